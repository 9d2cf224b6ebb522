/*
 * Batches log strings into a LogPackByte packet and sends each full batch over a TCP socket. Once
 * the count reaches logCountLimit, the packet is copied, the original gets a new sequence number
 * and an empty list, and SubmitTask sends the copy on a new thread. The server address sits in
 * static fields shared by all instances, and ServerLookupTask may overwrite them.
 */
package com.vallelin.lianzi.log;

import com.obbetia.webSDK.utils.EntryPointEnum;
import com.vallelin.config.NetSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 类实现
 */
public class LogPackImpl {
    private static final char FIELD_SEPARATOR = 0x05;
    private static final char FIELD_END      = '\n';
    
	private int logCountLimit = 1;
    public static final String SVC_TYPE = "100";
    static String SERVER_IP = "logserver.example";
    static int SERVER_PORT = 50026;
    static boolean hasGet = false;

	/**
	 * Returns 0 for any input that does not parse, including null.
	 */
	public static int pasreInt(String str) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {

		}
		return i;
	}
	
	private void setIpAndPort() {
		new Thread(new ServerLookupTask(this)).start();
	}
	
	private LogPackByte.LogContent logContent;
	private LogPackByte logPack;
	
	public LogPackImpl(String name) {
		super();
		initLogPack(name);

		if(!hasGet){
			setIpAndPort();
		}
	}

	private void clearLogPack() {
		// Each batch takes its own number from the shared counter.
		logPack.client.uiSeq = logPack.getSeq();
		logPack.client.multiLogPack.logList.clear();
	}

	private void initLogPack(String name) {
		logPack = new LogPackByte();

		logPack.client.name = name;

		clearLogPack();
	}

	

	final void submit(LogPackByte logPackByte) {
		Socket socket = null;
		try {
			// Until the lookup answers, the log server's own address (settings logserver.host, .port).
			socket = hasGet ? new Socket(SERVER_IP,SERVER_PORT) : new Socket(NetSettings.get("logserver.host", SERVER_IP), NetSettings.getInt("logserver.port", SERVER_PORT));

			byte[] packBytes = logPackByte.client.encode();

			OutputStream os = socket.getOutputStream();
			os.write(packBytes);
			os.flush();
			os.close();

			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void log(String logContentString) {
		logContent = new LogPackByte.LogContent(logPack);
		logContent.setContent(logContentString);
		logPack.client.multiLogPack.logList.add(logContent);

		// With the default limit of 1, every call sends at once.
		if (logPack.client.multiLogPack.logList.size() >= logCountLimit) {
			LogPackByte logPackByte = new LogPackByte(logPack);

			clearLogPack();

			new Thread(new SubmitTask(this, logPackByte)).start();
		}
	}

	public  void log(String[] logArgs) {
		if(logArgs != null){
			StringBuffer sb = new StringBuffer();
			// For {"a","b"} this gives "a", 0x05, "b", 0x05, then EntryPointEnum.tvos and a
			// newline.
			for(int i=0; i<logArgs.length; ++i){
				sb.append(logArgs[i]);
				sb.append(FIELD_SEPARATOR);
			}
			sb.append(EntryPointEnum.tvos);
			sb.append(FIELD_END);
			log(sb.toString());
		}
	}
	
	public void setLogLimit(int limit) {
		// Only 1 to 99 is accepted; any other value leaves the limit unchanged.
		if (limit > 0 && limit < 100) {
			logCountLimit = limit;
		}
	}
}
