/*
 * Holds two parsed connection settings, standalone and pool, and points connectionProperties at
 * the one chosen by the default-connection code. init must run first: it parses both sets, then
 * selects the default and loads its driver. After that, the getters read from whichever set is
 * selected.
 */
package com.dalmevel.jdbc;

import java.util.Properties;

public class ConnectionJDBCProperties implements IConnectionJDBCProperties {
	
	private Properties connectionProperties;
	private Properties poolConnection;
	private Properties standaloneConnection;
	
	public int _defaultJDBCConnection;
	
	
	public ConnectionJDBCProperties(int defaultJDBCConnection)
	{
		_defaultJDBCConnection = defaultJDBCConnection;
	}
	
	public void setDefaultConnection(int defaultConnection)
	{
		_defaultJDBCConnection = defaultConnection;
		// Only STANDALONE_JDBC_CONNECTION selects the standalone set; any other value selects the
		// pool set.
		connectionProperties = (_defaultJDBCConnection == STANDALONE_JDBC_CONNECTION)?
			standaloneConnection : poolConnection;
		
	}
	
	public Properties  getConnectionProperties()	
    {	
		return connectionProperties;	
	}
	
	public int getDefaultConnection()
	{
		return _defaultJDBCConnection;
	}
	
	public String getJdbcDriver()
	{
		return connectionProperties.getProperty(
   				ConnectionHelper.JDBC_DRIVER);
	}
	
	public Properties  getJdbcProps()
	{
		// Reads the nested Properties that ConnectionHelper stored with put under JDBC_PROPERTIES.
		return (Properties) 
   				connectionProperties.get(ConnectionHelper.JDBC_PROPERTIES);
	}
	public String getJdbcUrl()
	{
		return connectionProperties.getProperty(
   				ConnectionHelper.JDBC_URL);
	}
	public void init(Properties properties)
	{
		standaloneConnection = ConnectionHelper.getConnectionProperties(properties, STANDALONE_JDBC_CONNECTION_NAME);
		poolConnection = ConnectionHelper.getConnectionProperties(properties, POOL_JDBC_CONNECTION_NAME);
		initConnection(_defaultJDBCConnection);	
	}

	public void initConnection(int defaultConnection)
	{
		setDefaultConnection(defaultConnection);
		// Loads the driver of the selected set; a set without a driver passes null, which
		// loadDriver ignores.
		ConnectionHelper.loadDriver(connectionProperties.getProperty(
     				ConnectionHelper.JDBC_DRIVER));
    
	}
	
	
}
