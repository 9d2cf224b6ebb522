/*
 * Records video playback events as rows of a local video_play_action table through the collector.
 * When playback ends it emits every stored row as a VideoPlayAction log, plus one
 * VideoPlayTimelong summary, and then empties the table. handleData splits incoming text and sends
 * it to VideoSeekLog or VideoPlayActionLog. Both of those first stop the previous video when the
 * resource name changes. The constructor closes any session still stored from an earlier run, and
 * getInstance keeps a single shared instance.
 */
package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.List;

public class VideoLogHandler extends ALogHandler {
	private static VideoLogHandler instance = null;
	private VideoLogHandler(String product, ILogSdk collector){
		super(product, collector);
		// current holds the event time in milliseconds and is the primary key, so two events with
		// the same timestamp cannot both be inserted.
		collector.createTable("video_play_action", "current BIGINT PRIMARY KEY, rs_id TEXT, rs_name TEXT, rs_url TEXT," +
				" action TEXT, begin NUMERIC, end NUMERIC, timelong NUMERIC");
		List<HashMap<String, Object>> list = collector.query("select * from video_play_action order by current desc");
		if(list.size() > 0){
			String rs_id = list.get(0).get("rs_id").toString();
			String rs_name = list.get(0).get("rs_name").toString();
			String rs_url = list.get(0).get("rs_url").toString();
			String lastTime = list.get(0).get("current").toString();
			List<HashMap<String, Object>> aliveList = collector.query("select * from keepalive order by current desc limit 1");
			// The end time is the last keepalive plus five minutes (300000 ms), or -1 when there
			// is no keepalive so the last action time wins. Example: keepalive 1000000 and last
			// action 1100000 give 1300000.
			long endTime = aliveList.size() > 0 ? Long.parseLong(aliveList.get(0).get("current").toString()) + 5*60*1000 : -1;
			long timeStamp = Math.max(endTime, Long.parseLong(lastTime));
			// The position is unknown when recovering, so -1 is logged as the stop position.
			videoEndAction(rs_id, rs_name, rs_url, LogConstants.VideoModuleAction.Stop, -1, timeStamp);
		}
	}

	/**
	 * After the first call the arguments are ignored and the existing instance is returned.
	 */
	public static VideoLogHandler getInstance(String product, ILogSdk collector){
		if(instance == null){
			instance = new VideoLogHandler(product, collector);
		}
		return instance;
	}

	/**
	 * Computes watched time backwards from current. It subtracts each pause length found among the
	 * Start/Pause rows, newest first, and stops at the most recent Start, whose time it also
	 * subtracts. Example: Start at 1000, then a Pause lasting 2000, then stop at 9000 gives 9000 -
	 * 2000 - 1000 = 6000.
	 */
	private void videoEndAction(String rs_id, String rs_name, String rs_url, 
			LogConstants.VideoModuleAction action, int pos, long current){
		long totalLong = current;
		List<HashMap<String, Object>> records = logCollector.query("select * from video_play_action where action=\'Start\' or action=\'Pause\' order by current desc");
		// With no Start or Pause rows, nothing is logged and the table is left unchanged.
		if(records.size() < 1) return ;
		String lastPlayTime = "";
		int lastPlayBegin = 0;
		for(HashMap<String, Object> record : records){
			String act = record.get("action").toString();
			if(act.equals("Start")){
				lastPlayTime = record.get("current").toString();
				lastPlayBegin = Integer.parseInt(record.get("begin").toString());
				totalLong -= Long.parseLong(lastPlayTime);
				break;
			}
			else if(act.equals("Pause")){
				long pauseLong = Long.parseLong(record.get("timelong").toString());
				// A pause that is still open (timelong 0 on the newest row) is counted up to the
				// stop time.
				if(pauseLong == 0 && record == records.get(0)){
					pauseLong = current - Long.parseLong(record.get("current").toString());
				}
				totalLong -= pauseLong;
			}
		}
		// Rows are replayed oldest first, so the submitted logs keep event order, and the stop
		// event follows them.
		List<HashMap<String, Object>> list = logCollector.query("select * from video_play_action order by current");
		if(list.size() <= 0 ) return;
		for(HashMap<String, Object> record : list){
			String log = formatLogData(new String[]{
					record.get("rs_id").toString(),
					record.get("rs_name").toString(),
					record.get("rs_url").toString(),
					record.get("action").toString(),
					record.get("begin").toString(),
					record.get("end").toString()
			}, record.get("current").toString());
			logCollector.log("VideoPlayAction", log);
			System.out.println("shenshu VideoPlayAction submit : " + log);
		}
		//end action
		String log = formatLogData(new String[]{
				rs_id, rs_name, rs_url, action.toString(), String.valueOf(pos), "0"
		}, String.valueOf(current));

		logCollector.log("VideoPlayAction", log);
		System.out.println("shenshu VideoPlayAction submit : " + log);

		// Summary fields: watched milliseconds, the position at the last Start, the stop position,
		// the Start time, and the stop time.
		String timelongLog = formatLogData(new String[]{
				rs_id,
				rs_name,
				rs_url,
				String.valueOf(totalLong),
				String.valueOf(lastPlayBegin),
				String.valueOf(pos),
				lastPlayTime,
				String.valueOf(current)
		});
		logCollector.log("VideoPlayTimelong", timelongLog);
		System.out.println("shenshu VideoPlayTimelong submit : " + timelongLog);
		// Clearing the table ends the session, so the next start or constructor run finds no
		// leftover rows.
		logCollector.exec("delete from video_play_action");
	}

	/**
	 * tm is a millisecond timestamp string, and the same value stamps every row and log produced
	 * by this call.
	 */
	public void VideoPlayActionLog(String rs_id, String rs_name, String rs_url,
			LogConstants.VideoModuleAction action, int pos, String tm){
		long current = Long.parseLong(tm);
		List<HashMap<String, Object>> list = logCollector.query("select * from video_play_action order by current desc limit 1");
		if(list.size() > 0){
			HashMap<String, Object> record = list.get(0);
			String lastRsName = record.get("rs_name").toString();
			if(!lastRsName.equals(rs_name)){
				String lastPos = null;
				// The last known position is the row's end when it is nonzero, otherwise its
				// begin.
				if(record.get("end").toString() != null && !"0".equals(record.get("end").toString())){
					lastPos = record.get("end").toString();
				}else{
					lastPos = record.get("begin").toString();
				}
				// A change of resource name first stops the previous video, with the same
				// timestamp, before handling the new action.
				VideoPlayActionLog(record.get("rs_id").toString(), 
						lastRsName, 
						record.get("rs_url").toString(), 
						LogConstants.VideoModuleAction.Stop, 
						Integer.parseInt(lastPos), tm);
			}
		}
		// Start and Pause store a row with end and timelong both 0. Stop flushes the session.
		// Resume and other actions store rows only as described below.
		switch(action){
		case Start:
			logCollector.insert("video_play_action", new String[] {
					String.valueOf(current),
					rs_id,
					rs_name,
					rs_url,
					action.toString(),
					String.valueOf(pos),
					"0",
					"0"
			});
			break;
		case Stop:
			videoEndAction(rs_id, rs_name, rs_url, action, pos, current);
			break;
		case Pause:
			logCollector.insert("video_play_action", new String[] {
					String.valueOf(current),
					rs_id,
					rs_name,
					rs_url,
					action.toString(),
					String.valueOf(pos),
					"0",
					"0"
			});
			break;
		// A Resume counts only when the newest row is a Pause. That row gets its pause length and
		// end position filled in before the Resume row is added; for example, a pause at 3000
		// resumed at 5000 gives a timelong of 2000.
		case Resume:
			if(list.size() > 0){
				if(list.get(0).get("action").toString().equals("Pause")){
					String timelong = String.valueOf(current - 
							Long.parseLong(list.get(0).get("current").toString()));
					logCollector.exec("update video_play_action set timelong="+timelong+", end="+pos+" where current=" + 
					list.get(0).get("current").toString());

					logCollector.insert("video_play_action", new String[] {
							String.valueOf(current),
							rs_id,
							rs_name,
							rs_url,
							action.toString(),
							String.valueOf(pos),
							"0",
							"0"
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A seek with a new resource name stops the old video and stores a Start row and a Seek row at
	 * the same time. With the same name, it only extends or follows an earlier Seek row. Nothing
	 * is stored when the table is empty or the newest row is not a Seek.
	 */
	public void VideoSeekLog(String rs_id, String rs_name, String rs_url,
			LogConstants.VideoModuleAction action, int begin, int end, String tm){
		long current = Long.parseLong(tm);
		List<HashMap<String, Object>> list = logCollector.query("select * from video_play_action order by current desc limit 1");
		if(list.size() > 0){
			HashMap<String, Object> record = list.get(0);
			String lastRsName = record.get("rs_name").toString();
			if(!lastRsName.equals(rs_name)){
				System.out.println("last rs name un equal");
				String lastPos = null;
				if(record.get("end").toString() != null && !"0".equals(record.get("end").toString())){
					lastPos = record.get("end").toString();
				}else{
					lastPos = record.get("begin").toString();
				}
				//stop last play action
				VideoPlayActionLog(record.get("rs_id").toString(),
						lastRsName,
						record.get("rs_url").toString(),
						LogConstants.VideoModuleAction.Stop,
						Integer.parseInt(lastPos), tm);
				//start action
				logCollector.insert("video_play_action", new String[] {
						String.valueOf(current),
						rs_id,
						rs_name,
						rs_url,
						LogConstants.VideoModuleAction.Start.toString(),
						String.valueOf(begin),
						"0",
						"0"
				});
				//seek action
				logCollector.insert("video_play_action", new String[] {
						String.valueOf(current),
						rs_id,
						rs_name,
						rs_url,
						action.toString(),
						String.valueOf(begin),
						String.valueOf(end),
						"0"
				});
			}else{
				String lastAct = record.get("action").toString();
				// unknown stored actions are treated as Other
				LogConstants.VideoModuleAction lastAction = LogConstants.VideoModuleAction.Other;
				try {
					// valueOf throws for names that are not constants, and that case leaves Other
					// in place.
					lastAction = LogConstants.VideoModuleAction.valueOf(lastAct);
				} catch (Exception e) {
				}
				switch(lastAction){
				case Seek:
					String current_id = record.get("current").toString();
					// Seeks starting at most 10 past the previous seek's end (including any
					// backward jump) are merged. Example: a previous end of 100 and a begin of 108
					// differ by 8, so only end is updated.
					if((begin - Integer.parseInt(record.get("end").toString())) <= 10){
						logCollector.exec("update video_play_action set end=" + end + " where current=" + current_id);
					}else{
						logCollector.insert("video_play_action", new String[] {
								String.valueOf(current),
								rs_id,
								rs_name,
								rs_url,
								action.toString(),
								String.valueOf(begin),
								String.valueOf(end),
								record.get("timelong").toString()
						});
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void handleData(String data) {
		// Fields are separated by the character with code 5. More than seven fields mark a seek
		// carrying begin, end and time. Exactly seven fields mark a play action whose time is the
		// sixth field.
		String[] dataArray = data.split(String.valueOf((char)5));
		if(dataArray.length < 7){
			System.out.println("shenshu CacheLog : rev data length error=" + dataArray.length);
			return;
		}
		String rs_id = dataArray[0];
		String rs_name = dataArray[1];
		String rs_url = dataArray[2];
		String actionStr = dataArray[3];
		String begin = dataArray[4];
		if(dataArray.length > 7){
			VideoSeekLog(rs_id, rs_name, rs_url, LogConstants.VideoModuleAction.valueOf(actionStr), 
					Integer.parseInt(begin), Integer.parseInt(dataArray[5]), dataArray[6]);
		}else{
			VideoPlayActionLog(rs_id, rs_name, rs_url, LogConstants.VideoModuleAction.valueOf(actionStr), 
				Integer.parseInt(begin), dataArray[5]);
		}
	}
}
