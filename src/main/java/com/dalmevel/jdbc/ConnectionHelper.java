/*
 * Turns one configuration property into JDBC connection settings. The named property holds
 * comma-separated name=value pairs (url, driver and props), and props itself holds
 * semicolon-separated driver properties. getConnectionProperties returns these under JDBC_URL,
 * JDBC_DRIVER and JDBC_PROPERTIES, loadDriver loads the driver class, and getConnection opens a
 * connection with auto-commit turned off.
 */
package com.dalmevel.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

/* Helper methods for the management of JDBC connections from a pool or standalone.
* @see IConnectionJDBCProperties
 * 
*/
public class ConnectionHelper 
{
	public static final String JDBC_PROPERTIES = "jdbcProperties"; 
	public static final String JDBC_DRIVER = "jdbcDriver"; 
	public static final String JDBC_URL = "jdbcUrl";
	/**
	 * @param properties
	 * @param propName (POOL_JDBC_CONNECTION_NAME or STANDALONE_JDBC_CONNECTION_NAME)
	 * @throws IllegalStateException
	 */
	public static Properties getConnectionProperties(Properties properties, String propName) 
	{
		
		String val = properties.getProperty(propName);
		if (val == null)
		{
			// A missing or empty configuration entry is reported as an IllegalStateException, not
			// as a null result.
			throw new IllegalStateException("Unable to find property \"" + propName + " in WLS properties file"); 
		}
		Properties conProps = splitToProperties(val, ",");
		
		String url = conProps.getProperty("url");
		if (url == null)
		{
			throw new IllegalStateException("Missing url in property \"" + propName + " in WLS properties file"); 
		}
		String driver = conProps.getProperty("driver");
		
		String propsStr = conProps.getProperty("props");
		if (propsStr == null)
		{
			propsStr = "";
		}
		/*
		 * jdbcUrl : jdbc url
		 * jdbcDriver : jdbc driver class name (if needed)
		 * jdbcProperties : other properties of the driver (password, user name, etc.)
		 */
		Properties connectionProperties = new Properties();	
		connectionProperties.setProperty(JDBC_URL,
		url);

		if (driver != null)
		{
			connectionProperties.setProperty(
				JDBC_DRIVER,
				driver);
		}
		
		// Stored with put as a nested Properties object, so readers must use get, because
		// getProperty returns null for values that are not strings.
		connectionProperties.put(
				JDBC_PROPERTIES,
				splitToProperties(propsStr, ";"));
		return connectionProperties;
	}
	public Connection getConnection(String jdbcUrl, Properties jdbcProps) throws SQLException, IllegalStateException
	{
		Connection con = DriverManager.getConnection(jdbcUrl, jdbcProps);
		// With auto-commit off, work done on the returned connection is kept only after an
		// explicit commit.
		con.setAutoCommit(false);
		return con;
	}
	private static Properties splitToProperties(String text, String delimiter) {
		StringTokenizer toker = new StringTokenizer(text, delimiter);
		String token = null,
			name = null,
			value = null;
		int index = -1;
		Properties properties = new Properties();
		while (toker.hasMoreElements()) {
			token = toker.nextToken();
			// Splits at the first '=', so a value may itself contain '='; a token with no '=' or
			// with an empty name (index 0) is dropped.
			index = token.indexOf("=");
			if (index > 0) {
				name = token.substring(0, index);
				value = token.substring(index+1);
				properties.setProperty(name, value);
			}
		}
		return properties;
	}
	public static void loadDriver(String driver) throws IllegalStateException
	{
		if (driver != null)
		{
			try 
			{
				// Class.forName loads and initialises the driver class, which is how older JDBC
				// drivers register with DriverManager; a null driver skips this step.
				Class.forName(driver);
			} 
			catch (Exception ex)
			{
				throw new IllegalStateException("Unable to load JDBC driver " + driver + 
					": " + ex.toString());
			}
		}
	}
	
		public void shutdown(Connection con) {
			if(con!=null) {
				try {
					con.close();
					con = null;
				} catch(SQLException e) {
					System.err.println("Error: "+e.getErrorCode());
				}
			}
		}
	
}
