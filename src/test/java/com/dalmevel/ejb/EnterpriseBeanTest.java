/*
 * Drives the EJB base classes by hand, calling their lifecycle methods as a container would.
 * bind() builds an in-memory HSQLDB property table with one row. It binds the data source behind a
 * JNDI name held in a java:/comp/env entry. The session bean tests read properties through that
 * entry. The message-driven tests save and count a Fruit through Hibernate sessions from the base
 * classes.
 */
package com.dalmevel.ejb;

import static org.junit.Assert.*;

import com.dalmevel.ejb.support.AbstractStatelessSessionBean;
import com.dalmevel.ejb.support.hibernate.BaseMessageDrivenBean;
import com.dalmevel.ejb.support.hibernate.BaseStatelessSessionBean;
import com.dalmevel.hibernate.Fruit;
import com.dalmevel.hibernate.HibernateTest;
import com.dalmevel.hibernate.SessionFactoryHolder;
import com.dalmevel.hibernate.SessionFactoryUtils;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;

import org.hsqldb.jdbc.jdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/** The test plays the EJB container; JNDI is simple-jndi's in-memory context. */
public class EnterpriseBeanTest
{
	private static Context ctx;
	private static jdbcDataSource dataSource;

	/**
	 * Every context built from these properties shares one in-memory set of bindings. That is why
	 * bindings made here, or in ServiceLocatorTest, are visible to any other context built the
	 * same way.
	 */
	public static Properties jndi()
	{
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		p.put("org.osjava.sj.jndi.shared", "true");
		return p;
	}

	/**
	 * Creates the ods database from the classpath script, run as one statement, and inserts
	 * attribute x with its value, before any test looks it up.
	 */
	@BeforeClass
	public static void bind() throws Exception
	{
		dataSource = new jdbcDataSource();
		dataSource.setDatabase("jdbc:hsqldb:mem:ods");
		dataSource.setUser("sa");
		dataSource.setPassword("");
		Connection con = dataSource.getConnection();
		InputStream schema = EnterpriseBeanTest.class.getResourceAsStream("/ods_propiedades.sql");
		con.createStatement().execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
		PreparedStatement insert = con.prepareStatement("INSERT INTO ODS_PROPIEDADES (ATRIBUTO, VALOR) VALUES (?, ?)");
		insert.setString(1, "x");
		insert.setString(2, "valor de x");
		insert.executeUpdate();
		con.close();

		ctx = new InitialContext(jndi());
		// The env entry holds the JNDI name of the data source, not the data source itself. The
		// lookups by "miDS" pass only when that name is then looked up in turn.
		ctx.bind("java:/comp/env/miDS", "jdbc/ods");
		ctx.bind("jdbc/ods", dataSource);
	}

	/**
	 * Records whether the create and remove hooks ran. property(name) reads through the miDS
	 * entry, and the two-argument form lets a test choose another entry.
	 */
	static class PropertyBean extends AbstractStatelessSessionBean
	{
		boolean created, removed;

		protected void onEjbCreate() { created = true; }

		protected void onEjbRemove() { removed = true; }

		String property(String name) throws Exception { return property("miDS", name); }

		String property(String dataSourceName, String name) throws Exception { return getPropertyValue(ctx, dataSourceName, name); }
	}

	@Test
	public void statelessBeanLifecycleAndPropertyFromTheTable() throws Exception
	{
		PropertyBean bean = new PropertyBean();
		// A null session context is passed, so the bean must work without one.
		bean.setSessionContext(null);
		bean.ejbCreate();
		assertTrue(bean.created);
		assertEquals("valor de x", bean.property("x"));
		// An attribute with no row gives null, not an exception.
		assertNull(bean.property("y"));
		bean.ejbRemove();
		assertTrue(bean.removed);
	}

	@Test
	public void propertyQueryThatFailsClosesItsConnection() throws Exception
	{
		// A database with no property table, so the bean's query fails with SQLException.
		jdbcDataSource noTable = new jdbcDataSource();
		noTable.setDatabase("jdbc:hsqldb:mem:notable");
		noTable.setUser("sa");
		noTable.setPassword("");
		ctx.bind("java:/comp/env/noTableDS", "jdbc/notable");
		ctx.bind("jdbc/notable", noTable);
		Connection con = noTable.getConnection();
		try
		{
			new PropertyBean().property("noTableDS", "x");
			fail();
		}
		catch (SQLException expected)
		{
		}
		// After the failure the only session left is the test's own connection, which shows the
		// bean closed its connection when the query failed.
		ResultSet sessions = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
		sessions.next();
		assertEquals(1, sessions.getInt(1));
		con.close();
	}

	@Test(expected = IllegalStateException.class)
	public void statelessBeanIsNeverActivated() throws Exception
	{
		// A stateless bean is never activated, so ejbActivate must throw.
		new PropertyBean().ejbActivate();
	}

	/**
	 * Saves a Fruit named by the message text through the base class's session. onMessage can't
	 * declare checked exceptions, so they are wrapped in RuntimeException.
	 */
	static class FruitListener extends BaseMessageDrivenBean
	{
		public void onMessage(Message message)
		{
			Session session = getSession();
			try
			{
				session.save(new Fruit(((TextMessage) message).getText(), null, null, HibernateTest.audit(7)));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			closeSession(session);
		}
	}

	static class FruitCounter extends BaseStatelessSessionBean
	{
		protected void onEjbCreate() {}

		int count(String name) throws Exception
		{
			Session session = getSession();
			int n = session.find("from Fruit f where f.name = ?", name, Hibernate.STRING).size();
			closeSession(session);
			return n;
		}
	}

	@Test
	public void messageDrivenBeanSavesThroughItsHibernateSession() throws Exception
	{
		FruitListener listener = new FruitListener();
		listener.setMessageDrivenContext(null);
		listener.ejbCreate();
		// The proxy answers every method with "kiwi", so getText() returns "kiwi".
		TextMessage message = (TextMessage) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { TextMessage.class },
			(proxy, method, args) -> "kiwi");
		listener.onMessage(message);
		listener.ejbRemove();

		FruitCounter counter = new FruitCounter();
		counter.ejbCreate();
		// A separate bean's session sees exactly one kiwi, so closing the listener's session wrote
		// the row.
		assertEquals(1, counter.count("kiwi"));
		Session session = SessionFactoryUtils.getSession(SessionFactoryHolder.getInstance().getSessionFactory());
		// Removes the kiwi, so the Fruit table holds only what other tests put there.
		session.delete("from Fruit f where f.name = 'kiwi'");
		SessionFactoryUtils.closeSession(session);
	}
}
