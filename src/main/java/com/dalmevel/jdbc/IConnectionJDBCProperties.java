/*
 * The two NAME constants are the keys read from the configuration properties, and 0 and 1 are the
 * codes that select pool or standalone.
 */
package com.dalmevel.jdbc;

import java.util.Properties;

public interface IConnectionJDBCProperties {
	public static final String POOL_JDBC_CONNECTION_NAME = "poolConfig";
	public static final String STANDALONE_JDBC_CONNECTION_NAME = "standaloneConfig";
	public static final int POOL_JDBC_CONNECTION = 0;
	public static final int STANDALONE_JDBC_CONNECTION = 1;
	/**get default JDBC connection
	 */
	int getDefaultConnection();

	void setDefaultConnection(int JDBCConnection);

	void initConnection(int JDBCConnection);

	Properties getConnectionProperties();
}
