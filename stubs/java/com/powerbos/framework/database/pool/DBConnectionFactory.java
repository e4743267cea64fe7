/*
 * Stand-in for the maker's connection pool factory (com.powerbos, not available): hands out a
 * DBConnection that opens the shared H2 database on doConn(). Creating it does not connect.
 */
package com.powerbos.framework.database.pool;

public class DBConnectionFactory {

	public static DBConnection getConnection() {
		return new DBConnection();
	}
}
