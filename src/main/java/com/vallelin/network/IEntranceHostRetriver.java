package com.vallelin.network;

public interface IEntranceHostRetriver {
    /**
     * get host corresponding to the server
     */
    String getHost(String mSERVER_HOST);

}
