package com.obbetia.deservice;

/**
 * Base for the old stack's named services (CommandService, SkyInput, InfoService, SkySensor,
 * AliveService). It is its connector's listener; each received datagram is copied and handed to
 * onProcessData, which the subclasses override to read their own messages. Liveness is the
 * AliveService's job, so this class runs no check of its own.
 */
public class SRTDEService implements SRTDEConnector.SRTDEConnectorListener {

	public SRTDEConnector connector = null;
	protected SRTDEServiceListener listener;
	private int bufferSize = 1024 * 5;
	boolean serviceIsActive = false;
	private boolean singleMode = false;
	private String serviceName;
	String target;

	public SRTDEService(String serviceName) {
		super();
		this.serviceName = serviceName;
	}

	/**
	 * 服务通道监听接口
	 */
	public interface SRTDEServiceListener {
		void onServiceActived(SRTDEService service, String target);

		void onServiceDeactived(SRTDEService deservice, String address);
	}

	public void exit() {
		if (connector != null) {
			connector.disconnect();
			connector = null;
		}
	}

	public SRTDEConnector getConnector() {
		// In single mode the connector is hidden from callers.
		return singleMode ? null : connector;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isActive() {
		return serviceIsActive;
	}

	public boolean isFree() {
		return connector != null;
	}

	@Override
	public void onConnect(String address) {
		serviceIsActive = true;
		target = address;
		onServiceActived(this, address);
	}

	public void onDisconnect() {
		onDisconnect(target);
	}

	@Override
	public void onDisconnect(String address) {
		serviceIsActive = false;
		onServiceDeactived(this, address);
		connector = null;
		target = "";
	}

	public void onProcessData(String target, byte[] pkg, int _size) {
	}

	@Override
	public void onReceiveBye(String address) {
	}

	@Override
	public void onReceiveData(String address, byte[] pkg, int _len) {
		// The connector reuses its buffer for the next datagram, so the bytes are copied first.
		byte[] data = new byte[_len];
		System.arraycopy(pkg, 0, data, 0, _len);
		onProcessData(address, data, _len);
	}

	public void onServiceActived(SRTDEService service, String address) {
		if (listener != null) {
			listener.onServiceActived(service, address);
		}
	}

	public void onServiceDeactived(SRTDEService service, String address) {
		if (listener != null) {
			listener.onServiceDeactived(service, address);
		}
	}

	protected void sendData(String target, byte[] pkg) {
		this.sendData(target, pkg, 0, pkg.length);
	}

	protected void sendData(String target, byte[] pkg, int _offset, int _size) {
		if (connector != null) {
			connector.send(target, pkg, _offset, _size);
		}
	}

	public void sendData(byte[] pkg) {
		this.sendData(pkg, 0, pkg.length);
	}

	protected void sendData(byte[] pkg, int _offset, int _size) {
		if (connector != null) {
			connector.send(pkg, _offset, _size);
		}
	}

	/**
	 * Any previous connector is disconnected first. conn must not be null.
	 */
	public void setConnector(SRTDEConnector conn) {
		if (connector != null) {
			connector.disconnect();
			connector = null;
		}
		connector = conn;
		if (bufferSize > 0) {
			connector.setBufferSize(bufferSize);
		}
		connector.setListener(this);
	}

	public void setListener(SRTDEServiceListener listener) {
		this.listener = listener;
	}

	public void setSingleMode(boolean mode) {
		singleMode = mode;
	}

	public void setTransferBufferSize(int size) {
		bufferSize = size;
	}
}
