package com.vallelin.network;

public interface NetworkEventProvider {

    // add listener
    void addListener(Listener listener);

    // del listener
    void delListener(Listener listener);

    public interface Listener {
        /**
         * network change event. 
         * @param connected true means conn is connected
         * false means not
         */
        void onNetworkChange(boolean connected);
    }
}
