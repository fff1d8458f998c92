/*
 * Checks that Hibernate's second-level cache, backed by an in-process Coherence member, serves an
 * entity once its row is gone. It uses its own configuration and its own in-memory database. The
 * sequence is save, load in a new session so the entry is cached, delete the row through plain
 * JDBC, and then load again.
 */
package com.dalmevel.hibernate;

import static org.junit.Assert.*;

import com.tangosol.net.CacheFactory;

import java.sql.Connection;
import java.sql.DriverManager;

import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.junit.AfterClass;
import org.junit.Test;

/** Hibernate's second-level cache in an in-process Coherence member (coherence.cfg.xml). */
public class CoherenceCacheTest
{
	/**
	 * Stops the Coherence member after the class, so that it doesn't outlive the tests.
	 */
	@AfterClass
	public static void stop()
	{
		CacheFactory.shutdown();
	}

	@Test
	public void secondSessionIsServedFromCoherence() throws Exception
	{
		SessionFactory factory = SessionFactoryHolder.getInstance("/coherence.cfg.xml").getSessionFactory();
		Session session = SessionFactoryUtils.getSession(factory);
		// save returns the generated Long id, which the later loads use as the cache key.
		Long id = (Long) session.save(new Fruit("pear", "green", Boolean.TRUE, HibernateTest.audit(6)));
		SessionFactoryUtils.closeSession(session);

		session = SessionFactoryUtils.getSession(factory);
		assertEquals("pear", ((Fruit) session.load(Fruit.class, id)).getName());
		SessionFactoryUtils.closeSession(session);
		// Loading in a second session put the fruit into the cache region named after the Fruit
		// class, under its id.
		assertTrue(CacheFactory.getCache(Fruit.class.getName()).containsKey(id));

		// with the row gone from the database, only the cache can still give the fruit
		Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:coherence", "sa", "");
		// Deleting through JDBC passes Hibernate by, so the cache entry stays. Exactly one row
		// must go.
		assertEquals(1, con.createStatement().executeUpdate("DELETE FROM FRUIT"));
		con.close();
		session = SessionFactoryUtils.getSession(factory);
		assertEquals("green", ((Fruit) session.load(Fruit.class, id)).getColor());
		SessionFactoryUtils.closeSession(session);
	}
}
