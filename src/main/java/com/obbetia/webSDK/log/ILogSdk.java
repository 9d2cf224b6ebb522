package com.obbetia.webSDK.log;

import java.util.List;

/**
 * Storage and upload backend shared by all handlers. Callers cast each query row to a HashMap
 * keyed by column name.
 */
public abstract interface ILogSdk
{
	abstract public void createSqlite(String paramString);
    abstract public void createTable(String paramString1, String paramString2);
	abstract public void delete(String paramString);
    abstract public void exec(String paramString);
	abstract public void insert(String tableName, Object[] args);
	abstract public void log(String paramString1, String paramString2);
	abstract public List query(String paramString);
}
