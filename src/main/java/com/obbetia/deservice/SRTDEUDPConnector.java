/*
 * Sends and receives UDP datagrams on one DatagramSocket shared by all registered targets.
 * connect() records each target by its address string, creates the socket and a receive thread
 * when needed, and reports to connListener. run() receives datagrams, treats the bye datagram as
 * the end of the session and passes everything else on. disconnect() sends bye to the most
 * recently connected target and then tears the socket down. Targets stay registered after
 * teardown, so a later connect restores broadcasting to all of them.
 */
package com.obbetia.deservice;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;

public class SRTDEUDPConnector extends SRTDEConnector implements Runnable {
	private String target = null;
	private int port = 0;
	private Thread receiveThread;
	private DatagramSocket socket = null;
	private int bufferSize = 1024;
	private String targetNickName = null;
	private HashMap connTargets;

	public SRTDEUDPConnector() {
		try {
			// If this fails, socket stays null, isConnected() reports false, and the next
			// connect() tries to create it again.
			socket = new DatagramSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.connTargets = new HashMap();
	}

	private void clearSocket() {
		// Closing the socket makes a blocked receive() throw, which ends run(). The 200 ms pause
		// then gives that thread time to exit before it is interrupted.
		if ((this.receiveThread != null) && (this.receiveThread.isAlive())) {
			if (this.socket != null)
				try {
					this.socket.close();
					Thread.sleep(200L);
				} catch (Exception e) {
					Log.e("TCDE_C", "clearSocket, exception = "
							+ e.getMessage());
				}
			this.receiveThread.interrupt();
		}
		if (this.socket != null)
			this.socket.close();
		this.socket = null;
		this.connListener.onDisconnect(this.targetNickName);
	}

	public void connect(String nickName, String target, int port) {
		// connTargets is keyed by the target address, so reconnecting to the same address replaces
		// its nickname and port.
		if (this.connTargets.containsKey(target)) {
			this.connTargets.remove(target);
		}
		ConnTarget dst = new ConnTarget(nickName, target, port);
		this.connTargets.put(target, dst);
		// A disconnect or a received bye cleared the socket: a new one and a new receive thread
		// serve this connect.
		if (this.socket == null) {
			try {
				this.socket = new DatagramSocket();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			this.receiveThread = null;
		}
		// The receive thread and socket options are set up on the first connect on each socket.
		if (this.receiveThread == null) {
			this.receiveThread = new Thread(this, "receiveThread");
			try {
				this.socket.setSoTimeout(0);
				this.socket.setSendBufferSize(this.bufferSize);
			} catch (SocketException e) {
				e.printStackTrace();
			}
			this.receiveThread.start();
		}
		this.target = target;
		this.port = port;
		this.targetNickName = nickName;
		this.connListener.onConnect(nickName);
	}

	public void disconnect() {
		// Only the target, port and nickname from the last connect() are addressed. The 200 ms
		// pause lets the bye datagram leave before clearSocket closes the socket.
		if (isConnected()) {
			try {
				if (this.socket.isClosed()) {
					return;
				}
				DatagramPacket packet = new DatagramPacket(
						"@bye".getBytes(), "@bye".length(),
						InetAddress.getByName(this.target), this.port);
				this.socket.send(packet);
				Thread.sleep(200L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("TCDE_C", "disconnect, before clearSocket...");
			clearSocket();
		}
	}

	public DatagramSocket getSocket() {
		return this.socket;
	}

	public boolean isConnected() {
		return this.socket != null;
	}

	public void run() {
		// The buffer is sized once per thread (10 × 1024 = 10240 bytes by default) and reused for
		// every datagram, so listeners must copy data before returning. Longer datagrams are
		// truncated.
		byte[] buffer = new byte[this.bufferSize * 10];
		while (true) {
 			DatagramPacket packet = new DatagramPacket(
					buffer, buffer.length);
			try {
				this.socket.receive(packet);
				// "@bye" from the peer ends the session
				if ((packet.getLength() == 4)
						&& (buffer[0] == 64) && (buffer[1] == 98)
						&& (buffer[2] == 121) && (buffer[3] == 101)) {
					this.connListener.onReceiveBye(this.targetNickName);
					Log.i("TCDE_C", "run, before clearSocket...");
					clearSocket();
					return;
				}
				this.connListener.onReceiveData(packet
						.getAddress().getHostAddress(), buffer,
						packet.getLength());
			} catch (IOException e) {
				// Any receive failure, including one caused by closing the socket, ends the loop
				// without notifying the listener.
				return;
			}
		}
	}

	public void send(String dst, byte[] array, int start, int length) {
		try {
			DatagramPacket packet = new DatagramPacket(array,
					start, length);
			// dst must be the address string given to connect(). Any other value sends nothing.
			ConnTarget connTarget = (ConnTarget) this.connTargets.get(dst);
			if (connTarget != null) {
				packet.setAddress(InetAddress
						.getByName(connTarget.ip));
				packet.setPort(connTarget.port);
				this.socket.send(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send(byte[] array, int start, int length) {
		try {
			DatagramPacket packet = new DatagramPacket(array,
					start, length);
			// One packet is readdressed for each target. All sends share one try block, so an
			// exception on one target skips the remaining ones.
			Iterator iterator = this.connTargets.values().iterator();
			while (true) {
				if (!iterator.hasNext())
					break;
				ConnTarget connTarget = (ConnTarget) iterator.next();
				packet.setAddress(InetAddress
						.getByName(connTarget.ip));
				packet.setPort(connTarget.port);
				if (this.socket != null)
					this.socket.send(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	class ConnTarget {
		public String ip;
		public String nick;
		public int port;
		ConnTarget(String nick, String ip , int port){
			this.nick = nick;
			this.ip = ip;
			this.port = port;
		}
	}
}
