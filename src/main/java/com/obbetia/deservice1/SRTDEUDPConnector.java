/*
 * Sends datagrams to a single target ip and port, and hands received datagrams to connListener
 * from a background thread. connect creates a new socket if disconnect has cleared the old one,
 * starts one receive thread per socket, and then sets the target. disconnect sends a DISCONNECTSP
 * command, waits, and closes the socket. The receive loop ends on a four-byte "@bye" packet or on
 * any exception, including the one raised when the socket is closed.
 */
package com.obbetia.deservice1;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP连接器
 *
 */
public class SRTDEUDPConnector extends SRTDEConnector implements Runnable
{
	class ConnTarget
	{
		public String nick;
		public String ip;
		public int port;
		
		ConnTarget(String nick, String ip, int port)
		{
			this.nick = nick;
			this.ip = ip;
			this.port = port;
		}
	}

	/**
	 * isConnected only checks this field, so "connected" means a socket exists, not that the peer
	 * has answered.
	 */
	private DatagramSocket socket=null;
	private String target;
	private int port;
	private String targetNickName;
	private Thread receiveThread;
	/**
	 * Used as the socket's send buffer size in connect; the receive buffer is ten times larger
	 * (1024 gives 10240 bytes), and setBufferSize only affects later connects and receive threads.
	 */
	private int bufferSize=1024;

	/**
	 * If the socket cannot be created, the error is printed and the field stays null, so the next
	 * connect tries again.
	 */
	public SRTDEUDPConnector()
	{
		try
		{
			socket = new DatagramSocket();
		}catch(Exception e)
		{
            e.printStackTrace();
		}
	}
	
	/**
	 * Closing the socket first makes the blocked receive throw so the thread leaves its loop;
	 * after 200 ms the thread is interrupted, and the field is then set to null.
	 */
	private void clearSocket()
	{
		if ((receiveThread !=null) && (socket !=null )&& receiveThread.isAlive())
		{
			socket.close();
			try
			{
				Thread.sleep(200);
			} catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			receiveThread.interrupt();
		}
		
		if (socket != null)
			socket.close();
		socket=null;
	}
	
	public void connect(String nickName, String ip, int port)
	{
		// A disconnect cleared the socket: a new one and a new receive thread serve this connect.
		if(socket==null)
		{
			try
			{
				socket = new DatagramSocket();
			}catch(SocketException e)
			{
				e.printStackTrace();
			}
			receiveThread = null;
		}
		// The receive thread starts once per socket. Later calls only retarget ip and port.
		if(receiveThread==null)
		{
		    receiveThread=new Thread(this,"receiveThread");

		    try
            {
		        // A timeout of 0 lets receive block with no time limit.
		        socket.setSoTimeout(0);
            	socket.setSendBufferSize(bufferSize);
            }catch(SocketException e)
            {
            	e.printStackTrace();
            }
            
        	receiveThread.start();
		}
		
        target = ip; 
        this.port = port;
        targetNickName = nickName;
        connListener.onConnect(nickName);
    }
	
	public void disconnect()
	{
		// The listener is told about the disconnect even when there is no socket.
		connListener.onDisconnect(targetNickName);
		
		if(isConnected())
		{
			SRTDEData data = new SRTDEData();
			data.addValue("type", "connect");
			data.addValue("cmd","DISCONNECTSP");
			data.addValue("param","");
			String info = data.toString();
			
			try
			{
				// An already closed socket returns here, before clearSocket runs.
				if(socket.isClosed())
					return;
				
				// The command text is encoded with the platform default charset.
				byte[] sendbuffer = info.getBytes();
				send(sendbuffer, 0, sendbuffer.length);
				// Pauses 200 ms after sending the command, before the socket is closed.
				Thread.sleep(200);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			clearSocket();
		}
    }
	
	public DatagramSocket getSocket()
	{
		return socket;
	}

	public boolean isConnected()
	{
		return (socket!=null);
	}

	@Override
	public void run()
	{		
		// One buffer is reused for every packet, so the bytes passed to onReceiveData are
		// overwritten by the next receive, and only the first getLength() bytes are valid.
		byte[] buffer = new byte[bufferSize*10];

		while(true)
		{
			DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            try
            {
	            socket.receive(dp);
            	// Only a packet of exactly four bytes spelling "@bye" ends the loop this way.
            	if((dp.getLength()==4)&&(buffer[0]=='@')&&(buffer[1]=='b')&&(buffer[2]=='y')&&(buffer[3]=='e'))
        		{
        			connListener.onReceiveBye(targetNickName);
        			return;
        		}
	            
	            connListener.onReceiveData(dp.getAddress().getHostAddress(),buffer,dp.getLength());
            }catch(IOException e)
            {
            	break;
            }catch(Exception e)
            {
            	e.printStackTrace();
            	break;
            }
		}
	}

	public void send(String to, byte[] data,int offset, int len)
	{
        // The to argument is not used; packets always go to the target stored by connect.
        try
        {
            DatagramPacket dp = new DatagramPacket(data, offset, len);
            dp.setAddress(InetAddress.getByName(target));
            dp.setPort(port);
            socket.send(dp);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public void send(byte[] data, int offset, int len)
	{
		try
        {
            DatagramPacket dp = new DatagramPacket(data, offset, len);
            // The target is resolved on every send; a failure is printed and that packet is
            // dropped.
            dp.setAddress(InetAddress.getByName(target));
            dp.setPort(port);
            socket.send(dp);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public void setBufferSize(int size)
	{
		bufferSize=size;
	}
}
