/*
 * Stand-in for the maker's pooled connection (com.powerbos, not available): a plain JDBC
 * connection opened from conf/db/dbconnection.properties (the shared H2 database).
 */
package com.powerbos.framework.database.pool;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DBConnection {

	private static final String CONFIG = "conf/db/dbconnection.properties";

	private Connection conn;

	public boolean isConnection() {
		try {
			return conn != null && !conn.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public void doConn() throws Exception {
		Properties props = new Properties();
		InputStream in = DBConnection.class.getClassLoader().getResourceAsStream(CONFIG);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		Class.forName(props.getProperty("driver"));
		conn = DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"),
				props.getProperty("password"));
	}

	/**
	 * The data rows of the query, each column as a string; no row gives length 0. Each ? of the
	 * query takes the value of the same place in params.
	 */
	public String[][] getArr(String sql, Object... params) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			ResultSet rs = stmt.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows.toArray(new String[rows.size()][]);
		} finally {
			stmt.close();
		}
	}

	public void closeConn() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			// already closed
		}
		conn = null;
	}
}
