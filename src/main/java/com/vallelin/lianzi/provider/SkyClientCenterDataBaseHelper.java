/*
 * Creates and migrates the app's local SQLite database, SkyMobile.db, through Android's
 * SQLiteOpenHelper. A new install gets every table at the current version from onCreate. An older
 * file is brought forward by onUpgrade, which applies one step per stored version in order. One
 * migration step reads the old history store through SkyDatabase using the saved Context.
 */
package com.vallelin.lianzi.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.video.db.SkyDatabase;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class SkyClientCenterDataBaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "SkyMobile.db";

	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file and calls onUpgrade
	 * with the old number when the stored one is lower.
	 */
	public static final int DATABASE_VERSION = 12;// 当数据库结构发生变动时，修改版本号，并修改upgrade方法

	/**
	 * Kept for loading drawable resources and for opening SkyDatabase during the version 8
	 * migration.
	 */
	private Context mContext;

	public SkyClientCenterDataBaseHelper(Context context) {
		// The helper opens the file lazily, so onCreate or onUpgrade runs on the first
		// getWritableDatabase or getReadableDatabase call, not here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	private byte[] getImageData(int id) {
		// The cast throws ClassCastException if the resource is not backed by a bitmap, for
		// example a vector or shape drawable.
		Bitmap dataBitmap = ((BitmapDrawable) mContext.getResources()
				.getDrawable(id)).getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output bytes.
		dataBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate builds the version 12 layout directly, so a fresh install never runs any
		// onUpgrade step, and each CREATE here must match what the upgrade chain produces.
		String functionInfoSql = "Create table functionInfo (functionId INTEGER,packageName TEXT,functionName TEXT, length INTEGER, isChecked INTEGER, iconPath TEXT,mainClass TEXT,startPara TEXT,updateUrl TEXT,updateDescription TEXT,icon BLOB,vsName TEXT,vsCode INTEGER,vsNote TEXT);";
		db.execSQL(functionInfoSql);

		String userSql = "Create table user (id INTEGER PRIMARY KEY,account TEXT,password TEXT, birthday TEXT,nickName TEXT,iconPath TEXT,address TEXT,app_type INTEGER DEFAULT 0,identifying TEXT,signature TEXT,degree INTEGER,token TEXT,expires INTEGER,session TEXT,sex INTEGER,icon BLOB,present INTEGER,accountId TEXT);";
		db.execSQL(userSql);

		String filmCategorySql = "Create table filmCategory (id INTEGER PRIMARY KEY,name TEXT,iconPath TEXT,icon BLOB);";
		db.execSQL(filmCategorySql);

		String msgSql = "Create table message (id INTEGER PRIMARY KEY,name TEXT,icon BLOB,date TEXT,type TEXT,message TEXT,circleId INTEGER,accountId INTEGER,isFailed INTEGER DEFAULT 0);";
		db.execSQL(msgSql);

		String circleSql = "Create table circleinfo (id INTEGER PRIMARY KEY,name TEXT,icon BLOB,content TEXT,circleId INTEGER,official INTEGER,accountId INTEGER,msgCount INTEGER DEFAULT 0);";
		db.execSQL(circleSql);

		String attentionSql = "Create table attention (id INTEGER PRIMARY KEY,name TEXT,icon BLOB,content TEXT,circleId INTEGER,accountId INTEGER);";
		db.execSQL(attentionSql);

		String attentionMsgSql = "Create table attentionMsg (id INTEGER PRIMARY KEY,name TEXT,icon BLOB,content TEXT,uri TEXT,accountId INTEGER,dateTime TEXT);";
		db.execSQL(attentionMsgSql);

		String videoDownSql = "Create table videoDown (_id INTEGER PRIMARY KEY,media TEXT,url TEXT,icon BLOB,progress INTEGER,status INTEGER,length INTEGER);";
		db.execSQL(videoDownSql);

		String homepageinfoSql = "Create table homepageinfo (id INTEGER PRIMARY KEY,icon BLOB,iconPath TEXT,type TEXT,mediaId TEXT);";
		db.execSQL(homepageinfoSql);

		String homepageitemdataSql = "Create table homepageitemdata (id INTEGER PRIMARY KEY,icon BLOB,media TEXT,mediaId TEXT,itemkey TEXT,position INTEGER);";
		db.execSQL(homepageitemdataSql);
		
		String reserveSql = "Create table UserReserve (_id INTEGER,accountId INTEGER, epgId TEXT,epg TEXT);";
		db.execSQL(reserveSql);
		
		String wifiConfig = "Create table dongleWifiConfig (ssid TEXT,password TEXT);";
		db.execSQL(wifiConfig);
		
		String historyD = "Create table history (_id INTEGER PRIMARY KEY,account_id TEXT,webUrl TEXT,vid TEXT ,title TEXT NOT NULL,currentTime INTEGER,duration INTEGER,count INTEGER,source TEXT,date TEXT,episode INTEGER,image TEXT);";
		db.execSQL(historyD);
		
		// The composite key means two rows with the same uid, vid and episode cannot coexist, and
		// _id is not an alias for the rowid, so it is not filled in automatically.
		String videoCollectData = "Create table video_collect (_id INTEGER,account_id TEXT,webUrl TEXT,title TEXT NOT NULL,image TEXT,vid TEXT ,uid TEXT ,episode INTEGER ,date TEXT ,source TEXT, PRIMARY KEY (uid,vid,episode));";
		db.execSQL(videoCollectData);

		String welcomeData = "Create table welcome (_id INTEGER PRIMARY KEY,version TEXT UNIQUE NOT NULL,download_url TEXT NOT NULL,icon BLOB);";
		db.execSQL(welcomeData);
}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block raises oldVersion by one, so one call runs every later step in sequence. For
		// example, a database at version 9 runs the blocks for 9, 10 and 11 and ends at 12.
		// SQLiteOpenHelper wraps the call in a transaction, so a failing statement rolls back the
		// whole upgrade.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE functionInfo ADD COLUMN vsNote TEXT");
			oldVersion++;
		}
		if (oldVersion == 2) {
			db.execSQL("ALTER TABLE message ADD COLUMN type TEXT");
			oldVersion++;
		}
		if (oldVersion == 3) {
			db.execSQL("ALTER TABLE user ADD COLUMN signature TEXT");
			db.execSQL("ALTER TABLE user ADD COLUMN degree INTEGER");
			oldVersion++;
		}
		if(oldVersion == 4){
			String reserveSql = "Create table UserReserve (_id INTEGER,accountId INTEGER, epgId TEXT,epg TEXT);";
			db.execSQL(reserveSql);
			oldVersion++;
		}
		if (oldVersion == 5) {
			db.execSQL("ALTER TABLE homepageinfo ADD COLUMN type TEXT");
			// Existing rows are cleared, so rows saved before the type column existed are removed
			// rather than left with a null type.
			db.execSQL("delete from homepageinfo");
			oldVersion++;
		}
		if (oldVersion == 6) {
			// Dropping the table discards all stored user rows, so any signed-in account must be
			// saved again after this step.
			db.execSQL("DROP TABLE user");
			String userSql = "Create table user (id INTEGER PRIMARY KEY,account TEXT,password TEXT, birthday TEXT,nickName TEXT,iconPath TEXT,address TEXT,app_type INTEGER DEFAULT 0,identifying TEXT,signature TEXT,degree INTEGER,token TEXT,expires INTEGER,session TEXT,sex INTEGER,icon BLOB,present INTEGER,accountId TEXT);";
			db.execSQL(userSql);
			oldVersion++;
		}
		if(oldVersion == 7){
			String wifiConfig = "Create table dongleWifiConfig (ssid TEXT,password TEXT);";
			db.execSQL(wifiConfig);
			oldVersion++;
		}
		if(oldVersion == 8){
			// In this layout webUrl is UNIQUE NOT NULL. An old record with a repeated or null URL
			// fails its insert, and SQLiteDatabase.insert then returns -1 instead of throwing.
			String historyD = "Create table history (_id INTEGER PRIMARY KEY,account_id TEXT,webUrl TEXT UNIQUE NOT NULL,title TEXT NOT NULL,currentTime INTEGER,duration INTEGER,count INTEGER,source TEXT,date TEXT);";
			db.execSQL(historyD);
			//transfer old history to new db 
			List<HistoryData> data = new SkyDatabase(mContext).getOldHistoryData();
			if (data != null) {
				int size = data.size();
				for (int i = 0; i < size; i++) {
					HistoryData history = data.get(i);
					ContentValues values = new ContentValues();
					values.put("webUrl", history.getUrl());
					values.put("title", history.getTitle());
					// The old records carry no usable date here, so every copied row is stamped
					// with the time of the migration.
					values.put("date", CommonUtil.currentDate());
					values.put("currentTime", history.getCurrentTime());
					values.put("source", history.getSource());
					db.insert("history", null, values);
				}
			}
			oldVersion++;
		}
		if(oldVersion == 9) {
			String videoCollectData = "Create table video_collect (_id INTEGER PRIMARY KEY,account_id TEXT,webUrl TEXT UNIQUE NOT NULL,title TEXT NOT NULL,source TEXT);";
			db.execSQL(videoCollectData);
			oldVersion++;
		}
		if(oldVersion == 10) {
			String welcomeData = "Create table welcome (_id INTEGER PRIMARY KEY,version TEXT UNIQUE NOT NULL,download_url TEXT NOT NULL,icon BLOB);";
			db.execSQL(welcomeData);
			oldVersion++;
		}
		if (oldVersion == 11){
			// This drops the history table created or copied at step 8 and the video_collect table
			// from step 9. Rows stored in either table do not survive an upgrade that reaches
			// version 12.
			db.execSQL("DROP TABLE IF EXISTS history");
			String historyD = "Create table history (_id INTEGER PRIMARY KEY,account_id TEXT,webUrl TEXT,vid TEXT NOT NULL,title TEXT NOT NULL,currentTime INTEGER,duration INTEGER,count INTEGER,source TEXT,date TEXT,episode INTEGER,image TEXT);";
			db.execSQL(historyD);
			db.execSQL("DROP TABLE IF EXISTS video_collect");
			String videoCollectData = "Create table video_collect (_id INTEGER ,account_id TEXT,webUrl TEXT,title TEXT NOT NULL,image TEXT,vid TEXT NOT NULL,uid TEXT ,episode INTEGER ,date TEXT ,source TEXT, PRIMARY KEY (uid,vid,episode));";
			db.execSQL(videoCollectData);
			oldVersion++;
		}
	}
}
