package com.vallelin.lianzi.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SkyDatabase$SkyDBHelper extends SQLiteOpenHelper
{

	public SkyDatabase$SkyDBHelper(Context context)
	{
		// Raising this version number makes SQLiteOpenHelper run onUpgrade on existing installs.
		super(context, "sky_media.db3", null, 6);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SkyDatabase.DB_CREATE_HISTORY);
		db.execSQL(SkyDatabase.DB_CREATE_FAVORITE);
		db.execSQL(SkyDatabase.DB_CREATE_TV_FAVORITE);
		db.execSQL(SkyDatabase.DB_TABLE_CATEGORY);
	}

	/**
	 * Any version change drops all four tables, losing history and favorites, then recreates them
	 * empty.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS history_info");
		db.execSQL("DROP TABLE IF EXISTS favorite_info");
		db.execSQL("DROP TABLE IF EXISTS favorite_tv");
		db.execSQL("DROP TABLE IF EXISTS category_info");
		onCreate(db);
	}
}
