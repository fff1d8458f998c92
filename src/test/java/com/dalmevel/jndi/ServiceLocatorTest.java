/*
 * Checks ServiceLocator over the shared in-memory JNDI context: typed lookups, caching until
 * refresh, the error for an unbound name, and creating an EJB through its home. Objects are
 * dynamic proxies bound through a context built from the same properties. setup must run before
 * getInstance. Because entries are cached, the caching test rebinds a name and sees the old value
 * until refresh.
 */
package com.dalmevel.jndi;

import static org.junit.Assert.*;

import com.dalmevel.ejb.EnterpriseBeanTest;

import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.jms.Queue;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import net.sf.hibernate.SessionFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/** ServiceLocator over simple-jndi's in-memory context. */
public class ServiceLocatorTest
{
	/**
	 * A minimal remote interface and home, so the locator has an EJB to create.
	 */
	public interface Greeter extends EJBObject
	{
		String greet();
	}

	public interface GreeterHome extends EJBHome
	{
		Greeter create();
	}

	private static Context ctx;

	/**
	 * create returns a Greeter proxy, and every other method returns "hello", so greet() gives
	 * "hello".
	 */
	static Object proxy(Class type)
	{
		return Proxy.newProxyInstance(ServiceLocatorTest.class.getClassLoader(), new Class[] { type },
			(p, method, args) -> method.getName().equals("create") ? proxy(Greeter.class) : "hello");
	}

	@BeforeClass
	public static void bind() throws Exception
	{
		// Uses the same properties as the locator, so names bound here can be seen by it.
		ctx = new InitialContext(EnterpriseBeanTest.jndi());
		ServiceLocator.setup(EnterpriseBeanTest.jndi());
		ctx.bind("locator/name", "first");
		ctx.bind("locator/flag", Boolean.TRUE);
		ctx.bind("locator/count", Integer.valueOf(7));
		ctx.bind("locator/home", proxy(GreeterHome.class));
	}

	@Test
	public void looksUpEachKindAndCachesUntilRefresh() throws Exception
	{
		// One proxy per resource type. Each typed getter must return the very object that was
		// bound.
		Object[] objects = { proxy(DataSource.class), proxy(Queue.class), proxy(TopicConnectionFactory.class),
			proxy(UserTransaction.class), proxy(SessionFactory.class) };
		for (int i = 0; i < objects.length; i++)
			ctx.bind("locator/object" + i, objects[i]);
		ServiceLocator locator = ServiceLocator.getInstance();
		assertSame(objects[0], locator.getDataSource("locator/object0"));
		assertSame(objects[1], locator.getQueue("locator/object1"));
		assertSame(objects[2], locator.getTopicConnectionFactory("locator/object2"));
		assertSame(objects[3], locator.getUserTransaction("locator/object3"));
		assertSame(objects[4], locator.getHibernateSessionFactory("locator/object4"));
		assertTrue(locator.getBoolean("locator/flag", true));
		assertEquals(Integer.valueOf(7), locator.getInteger("locator/count", true));

		assertEquals("first", locator.getString("locator/name"));
		ctx.rebind("locator/name", "second");
		// The locator still gives the cached "first" after the rebind, and it gives "second" only
		// after refresh.
		assertEquals("first", locator.getString("locator/name"));
		locator.refresh();
		assertEquals("second", locator.getString("locator/name"));
	}

	@Test
	public void unboundNameGivesServiceLocatorException() throws Exception
	{
		try
		{
			ServiceLocator.getInstance().getString("locator/missing");
			fail();
		}
		catch (ServiceLocatorException e)
		{
			// The locator's exception keeps the JNDI NameNotFoundException as its cause.
			assertTrue(e.getCause() instanceof NameNotFoundException);
		}
	}

	@Test
	public void statelessEjbIsCreatedThroughItsHome() throws Exception
	{
		// The locator looks up the home and calls create, which gives the Greeter proxy.
		EJBObject greeter = ServiceLocator.getInstance().getStatelessEJB("locator/home", GreeterHome.class, Greeter.class);
		assertEquals("hello", ((Greeter) greeter).greet());
		// Two getHome calls return the same object.
		assertSame(ServiceLocator.getInstance().getHome("locator/home", GreeterHome.class),
			ServiceLocator.getInstance().getHome("locator/home", GreeterHome.class));
	}
}
