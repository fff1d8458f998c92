/*
 * Parses JDBC settings from the poolConfig and standaloneConfig properties, switches between the
 * two, and opens an HSQLDB connection through ConnectionHelper. It also checks that a missing
 * entry, a missing url or a driver that can't be loaded makes init fail.
 */
package com.dalmevel.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/** JDBC settings parsed from poolConfig / standaloneConfig, with HSQLDB as the driver. */
public class ConnectionJDBCPropertiesTest
{
	/**
	 * Each entry is a comma-separated list of key=value pairs. Inside props the pairs are
	 * separated by semicolons, so "password=" stands for an empty password.
	 */
	private static Properties settings()
	{
		Properties p = new Properties();
		p.setProperty("poolConfig", "url=jdbc:hsqldb:mem:pool,driver=org.hsqldb.jdbcDriver,props=user=sa;password=");
		p.setProperty("standaloneConfig", "url=jdbc:hsqldb:mem:standalone,driver=org.hsqldb.jdbcDriver,props=user=sa;password=");
		return p;
	}

	@Test
	public void parsesSwitchesAndOpensAConnection() throws Exception
	{
		// The constructor's selector picks poolConfig, and init reads the values from it.
		ConnectionJDBCProperties settings = new ConnectionJDBCProperties(IConnectionJDBCProperties.POOL_JDBC_CONNECTION);
		settings.init(settings());
		assertEquals("jdbc:hsqldb:mem:pool", settings.getJdbcUrl());
		assertEquals("org.hsqldb.jdbcDriver", settings.getJdbcDriver());
		assertEquals("sa", settings.getJdbcProps().getProperty("user"));
		assertEquals("", settings.getJdbcProps().getProperty("password"));

		// initConnection switches the same object over to the standalone entry.
		settings.initConnection(IConnectionJDBCProperties.STANDALONE_JDBC_CONNECTION);
		assertEquals("jdbc:hsqldb:mem:standalone", settings.getJdbcUrl());

		ConnectionHelper helper = new ConnectionHelper();
		Connection con = helper.getConnection(settings.getJdbcUrl(), settings.getJdbcProps());
		// Connections from the helper start with autocommit off.
		assertFalse(con.getAutoCommit());
		// HSQLDB evaluates the expression and returns 42.
		ResultSet rs = con.createStatement().executeQuery("CALL 6*7");
		rs.next();
		assertEquals(42, rs.getInt(1));
		helper.shutdown(con);
		// shutdown closes the connection it is given.
		assertTrue(con.isClosed());
	}

	@Test
	public void missingOrBadSettingsAreRefused()
	{
		Properties noStandalone = settings();
		noStandalone.remove("standaloneConfig");
		Properties noUrl = settings();
		noUrl.setProperty("poolConfig", "driver=org.hsqldb.jdbcDriver");
		Properties badDriver = settings();
		badDriver.setProperty("poolConfig", "url=jdbc:x:y,driver=no.such.Driver");
		// The cases are a missing standaloneConfig even when pool is selected, a poolConfig
		// without url, and a driver class that can't be loaded. Each must make init throw
		// IllegalStateException, and the failure message names the case index.
		Properties[] cases = { noStandalone, noUrl, badDriver };
		for (int i = 0; i < cases.length; i++)
		{
			try
			{
				new ConnectionJDBCProperties(IConnectionJDBCProperties.POOL_JDBC_CONNECTION).init(cases[i]);
				fail("case " + i);
			}
			catch (IllegalStateException expected)
			{
			}
		}
	}
}
