/*
 * Storage and delivery operations the log classes call: open a SQLite database, create tables, run
 * SQL, insert rows, query and send a named log. Callers read query results as HashMap rows keyed
 * by column name.
 */
package com.obbetia.webSDK.log;

import java.util.List;

public abstract interface ILogSdk
{
	abstract public void createSqlite(String dbName);
    abstract public void createTable(String tableName, String columns);
	abstract public void delete(String paramString);
    abstract public void exec(String sql);
	abstract public void insert(String tableName, Object[] args);
	abstract public void log(String logName, String content);
	abstract public List query(String sql);
}
