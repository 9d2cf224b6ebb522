/*
 * Runs the provider side of a UDP discovery protocol. listen joins a multicast group and hands
 * each datagram to handleMessage, which answers service queries and connection requests from
 * clients. broadcast advertises the provider's name, version and service names to the group. stop
 * closes the shared socket, which ends the receive loop. The mcsGroup address is assigned in
 * listen, so broadcast needs listen to have run first.
 */
package com.obbetia.deservice;

import android.util.Log;

import com.obbetia.deservice.SRTDECommandService.SRTDECmdListener;
import com.obbetia.deservice.SRTDEInfoService.SRTDEInfoListener;
import com.obbetia.deservice.data.DEDefine;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SRTDEUDPServiceProvider extends SRTDEServiceProvider{

	/**
	 * Shared by listen, listen2 and stop; closing it from stop is what makes the blocking receive
	 * loop end.
	 */
	private MulticastSocket server = null;

	InetAddress mcsGroup = null;

	public SRTDEUDPServiceProvider(String spName, int versionCode)
			throws IOException {
		super(spName, versionCode);
		
	}
	
	/**
	 * Datagrams arrive in a fixed 512-byte buffer, so only msg.getLength() bytes are parsed;
	 * anything longer was already truncated by the socket.
	 */
	private void handleMessage(DatagramPacket msg){
		SRTDEBCData data = new SRTDEBCData(msg.getData(), msg.getLength());
		String command = data.getStringValue("command");
		if (command.equals("SQ")) 
		{ //服务查询，看客户端请求的服务是否存在
			// Every requested name must be registered: for "A/B", a missing "B" makes the method
			// return without any reply, so a partial match is treated like no match.
			String[] qs = data.getStringValue("services").split("/");
			for (int i = 0; i < qs.length; i++)
			{
				if (!services.containsKey(qs[i]))
				{
					return;
				}
			}
			//service is matched, so send a SF msg
			data = new SRTDEBCData();
			data.addValue("command", "SF");
			data.addValue("name", spName);
			data.addValue("version", versionCode);
			String str = data.toString();
			Log.i("TCDE_C", "recv SQ, msg = " + str);
			// The SF reply goes back to the sender's address and port from a short-lived socket;
			// the finally block closes that socket even when send fails.
			DatagramPacket reply = new DatagramPacket(str.getBytes(), str.getBytes().length,
					msg.getAddress(), msg.getPort());
			DatagramSocket sk = null;
			try {
				sk = new DatagramSocket();
				sk.send(reply);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (sk != null)
					sk.close();
			}	
		}
		
		if("CONREQ".equals(command)){
			String client = data.getStringValue("client");
			// The service is looked up by name; an unknown name ends handling with no reply.
			SRTDEService srv = (SRTDEService) services.get(data.getStringValue("service"));
			if (srv == null)
				return;
			if (!services.containsKey(data.getStringValue("service")))
			{
				return;
			}
			// The connector is created on the first request and stored on the service, so later
			// requests for the same service reuse it.
			SRTDEUDPConnector con = (SRTDEUDPConnector)srv.getConnector();
			if (con == null)
			{
				con = new SRTDEUDPConnector();
				srv.setConnector(con);
			}
			data = new SRTDEBCData();
			data.addValue("response", "accepted");
			String resp = data.toString();
			DatagramPacket reply = new DatagramPacket(resp.getBytes(), 
					resp.length(),
					msg.getAddress(), msg.getPort());
			try {
				// The reply is sent through the connector's own socket, so its source port is the
				// connector's. The connect call runs only if the send succeeds.
				con.getSocket().send(reply);
				con.connect(client,msg.getAddress().getHostAddress(), msg.getPort());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public static void main(String[]args){		
		SRTDEUDPServiceProvider sp = null;
		try{
			// Starts a test provider with an info service and a command service whose listeners
			// only print; init is called last, after both services are registered.
			sp = new SRTDEUDPServiceProvider("PCTestClient", 100);
		}catch(IOException e){
			e.printStackTrace();
		}
		SRTDEInfoService is = new SRTDEInfoService();
		is.setListener(new SRTDEInfoListener() {
			
			@Override
			public void onServiceDeactived(SRTDEService service,
					String connName) {
			
			}
			
			@Override
			public void onServiceActived(SRTDEService service, String connName) {
				System.out.println("InfoProvider, Service activated");
				
			}
			
			@Override
			public void onReceiveInfo(String name, String info) {
	
				
			}
			
			@Override
			public String onQueryInfo(String name) {
				return "new String";
			}
		});
		SRTDECommandService cs = new SRTDECommandService();
		cs.setListener(new SRTDECmdListener() {
			
			@Override
			public void onServiceDeactived(SRTDEService service,
					String connName) {
			
			}
			
			@Override
			public void onServiceActived(SRTDEService service, String connName) {
				System.out.println("CommandProvider, Service activated");
			}
			
			@Override
			public void onExecCmd(String cmd, String par) {
				System.out.println("onExecCmd, command = " + cmd);
			}
		});
		sp.addService(is);
		sp.addService(cs);
		
		sp.init();
	}

	@Override
	protected void broadcast() {
		String serventcs = "";
		String[] serv = new String[services.size()];
		services.keySet().toArray(serv);
		for (int i = 0; i < serv.length; i++)
		{
			// Each name is prepended with a trailing slash, so the list is reversed: keys A then B
			// give "A/" and then "B/A/".
			serventcs = serv[i] + "/" + serventcs;
		}
		SRTDEBCData data = new SRTDEBCData();
		data.addValue("command", "BROADCAST");
		data.addValue("spname", spName);
		data.addValue("spversion", versionCode);
		data.addValue("services", serventcs);
		String con = data.toString();
		byte[] conBytes = con.getBytes();
		// The advertisement goes to the client port on the group, not the provider port, so other
		// providers do not receive it.
		DatagramPacket pack = new DatagramPacket(conBytes, conBytes.length, mcsGroup, DEDefine.CLIENT_PORT);
		DatagramSocket sk = null;
		try {
			sk = new DatagramSocket();
			sk.send(pack);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (sk != null)
				sk.close();
		}
	}

	@Override
	protected void listen() {
		try {
			server = new MulticastSocket(DEDefine.PROVIDER_PORT);
			server.setBroadcast(true);
			mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
			InetSocketAddress groupAdd = new InetSocketAddress(DEDefine.IP_ADDR, 
					DEDefine.PROVIDER_PORT);
			boolean ready = false; 
			Enumeration<NetworkInterface> enumInter =NetworkInterface.getNetworkInterfaces();
			// The interface is found by comparing each address's text form with curIp; both loops
			// stop at the first match.
			while (enumInter.hasMoreElements() && !ready)
			{
				NetworkInterface inter = enumInter.nextElement();
				Enumeration<InetAddress> ias = inter.getInetAddresses();
				String interName = inter.getName();
				
				while (ias.hasMoreElements() && !ready)
				{
					InetAddress addr = ias.nextElement();
					/*
					 * 根据网络设置的地址使用字符串匹配的方法来查找网络接口
					 * */
					Log.i("TCDE_C", interName+ " ... has addr " + addr);
					if (curIp != null && addr != null && 
							curIp.equals(addr.getHostAddress()))
					{
						Log.e("TCDE_C", "joinGroup, InetAddress = " + addr.toString());
						server.joinGroup(groupAdd, inter);
						ready = true;
					}
				}
			}
			if (!ready)
			{
				Log.i("TCDE_C", "joinGroup, default...");
				// If no interface address matches curIp, or curIp is null, the group is joined on
				// the default interface.
				server.joinGroup(
						mcsGroup);
			}
			
			// A TTL of 10 lets multicast packets from this socket cross routers; listen2 uses 1,
			// which keeps them on the local subnet.
			server.setTimeToLive(10);
			// After stop closes the socket, the blocked receive throws; the exception is logged,
			// and finally finds the socket already closed.
			while (!server.isClosed()) {
				byte[] buffer = new byte[512];
				DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
				server.receive(pack);
				handleMessage(pack);
			}
			server = null;
		} catch (Exception e) {
			Log.e("TCDE_C", "provider listen, exception = " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (server != null) {
				server.close();
				server = null;
			}
		}
	}
	
	/**
	 * Does the same as listen, but joins the group on the default interface and does not check
	 * curIp.
	 */
	protected void listen2() {
		try {
			server = new MulticastSocket(DEDefine.PROVIDER_PORT);
			server.setBroadcast(true);
			mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
			server.joinGroup(
					mcsGroup);
			server.setTimeToLive(1);
			Log.e("TCDE_C", "listen, InetAddress = " + server.getInterface().toString());
			while (!server.isClosed()) {
				byte[] buffer = new byte[512];
				DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
				server.receive(pack);
				handleMessage(pack);
			}
			server = null;
		} catch (Exception e) {
			Log.e("TCDE_C", "provider listen, exception = " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (server != null) {
				server.close();
				server = null;
			}
		}
	}

	@Override
	protected void stop() {
		// Does nothing if no listen call has opened a socket yet.
		if (server != null)
		{
			server.close();
		}
	}

	public void onServiceActived(SRTDEService service, String connName) {
		System.out
				.println("begin to receive data from " + connName);

	}

	public void onTextChanged(String text) {

		System.out.println(text);
	}

	public void onServiceDeactived(SRTDEService service, String realName) {
		System.out.println("disconnected");
	}

	/**
	 * Returns right away; move events are ignored.
	 */
	public void onRCMoveTo(float x, float y) {
		return;
		
	}

}
