package com.obbetia.deservice1;

import com.obbetia.deservice1.api.Device;

/**
 * Told of each device that announces itself on the phone's announce port (ListenSpThread).
 */
public interface SPFoundListener {
	void findDevice(Device device);
}
