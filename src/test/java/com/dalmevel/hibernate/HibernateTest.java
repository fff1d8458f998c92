/*
 * Covers the default SessionFactoryHolder, session closing through SessionFactoryUtils, and the
 * custom Boolean and AuditInfo mappings. It also covers QueryByExample against the Fruit table.
 * fill() resets the table to apple, banana and lime before the tests. Tests that add rows remove
 * them again, so row counts stay at three. Plain JDBC on the same in-memory database checks what
 * was actually written.
 */
package com.dalmevel.hibernate;

import static org.junit.Assert.*;

import com.dalmevel.hibernate.expression.QueryByExample;
import com.dalmevel.hibernate.type.AuditInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class HibernateTest
{
	/**
	 * The factory from the default holder, shared by every test in the class.
	 */
	private static SessionFactory factory;

	/**
	 * Builds audit data from one digit. For user 3, createdBy is 3 and updatedBy is 13, and the
	 * day of month in both timestamps is 03. The user must be a single digit so that the day keeps
	 * two digits.
	 */
	public static AuditInfo audit(int user)
	{
		AuditInfo ai = new AuditInfo();
		ai.setCreated(Timestamp.valueOf("2026-01-0" + user + " 10:00:00"));
		ai.setLastUpdated(Timestamp.valueOf("2026-02-0" + user + " 11:30:00"));
		ai.setCreatedBy(Integer.valueOf(user));
		ai.setUpdatedBy(Integer.valueOf(user + 10));
		return ai;
	}

	/**
	 * Opens the test database directly, bypassing Hibernate, to see the stored columns.
	 */
	static Connection jdbc() throws Exception
	{
		return DriverManager.getConnection("jdbc:hsqldb:mem:dalmevel", "sa", "");
	}

	/**
	 * Deletes every Fruit first, so rows left by other test classes don't change counts here.
	 * Lime's null color is what the selector test relies on.
	 */
	@BeforeClass
	public static void fill() throws Exception
	{
		factory = SessionFactoryHolder.getInstance().getSessionFactory();
		Session session = SessionFactoryUtils.getSession(factory);
		session.delete("from Fruit");
		session.save(new Fruit("apple", "red", Boolean.TRUE, audit(1)));
		session.save(new Fruit("banana", "yellow", Boolean.FALSE, audit(2)));
		session.save(new Fruit("lime", null, Boolean.FALSE, audit(3)));
		SessionFactoryUtils.closeSession(session);
	}

	/**
	 * Runs the example as a criteria query on Fruit. The session is closed in finally, even when
	 * the query fails.
	 */
	private static List query(QueryByExample qbe) throws Exception
	{
		Session session = SessionFactoryUtils.getSession(factory);
		try
		{
			return session.createCriteria(Fruit.class).add(qbe).list();
		}
		finally
		{
			SessionFactoryUtils.closeSession(session);
		}
	}

	/**
	 * Joins the names with commas, in the order the list holds them. An empty list gives "".
	 */
	private static String names(List fruits)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < fruits.size(); i++)
			b.append(i > 0 ? "," : "").append(((Fruit) fruits.get(i)).getName());
		return b.toString();
	}

	@Test
	public void oneFactoryPerResourceAndCloseFlushes() throws Exception
	{
		// The holder with no argument and the one for "/hibernate.cfg.xml" must be the same
		// object, with one factory each.
		assertSame(SessionFactoryHolder.getInstance(), SessionFactoryHolder.getInstance("/hibernate.cfg.xml"));
		assertSame(factory, SessionFactoryHolder.getInstance().getSessionFactory());

		Session session = SessionFactoryUtils.getSession(factory);
		session.save(new Fruit("cherry", "red", Boolean.TRUE, audit(4)));
		SessionFactoryUtils.closeSession(session);
		// closeSession closes the session, and the JDBC count below shows that it flushed the
		// cherry first.
		assertFalse(session.isOpen());

		Connection con = jdbc();
		ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM FRUIT WHERE NAME='cherry'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		con.createStatement().executeUpdate("DELETE FROM FRUIT WHERE NAME='cherry'");
		con.close();
	}

	@Test
	public void failedFlushIsRethrownAndTheSessionStillClosed() throws Exception
	{
		Session session = SessionFactoryUtils.getSession(factory);
		Long id = (Long) session.save(new Fruit("plum", "blue", Boolean.TRUE, audit(5)));
		SessionFactoryUtils.closeSession(session);

		session = SessionFactoryUtils.getSession(factory);
		// The plum is loaded, then its row is deleted behind Hibernate's back, and then it is
		// changed. Closing must flush an update of a missing row.
		Fruit plum = (Fruit) session.load(Fruit.class, id);
		Connection con = jdbc();
		con.createStatement().executeUpdate("DELETE FROM FRUIT WHERE NAME='plum'");
		con.close();
		plum.setColor("green");
		try
		{
			SessionFactoryUtils.closeSession(session);
			fail("the update of a deleted row must fail");
		}
		catch (HibernateException expected)
		{
			// Even when the flush fails, the session ends up closed.
			assertFalse(session.isOpen());
		}
	}

	@Test(expected = HibernateException.class)
	public void missingConfigurationFailsToBuild() throws Exception
	{
		// Building from a resource that doesn't exist fails with HibernateException.
		SessionFactoryHolder.getInstance("/missing.cfg.xml").getSessionFactory();
	}

	@Test
	public void booleanAsSiNoAndAuditInfoAsFourColumns() throws Exception
	{
		Connection con = jdbc();
		ResultSet rs = con.createStatement().executeQuery(
			"SELECT NAME, FRESH, CREATED, LAST_UPDATED, CREATED_BY, UPDATED_BY FROM FRUIT WHERE NAME IN ('apple','banana') ORDER BY NAME");
		rs.next();
		// The Boolean TRUE is stored as "S", and apple comes first because of ORDER BY NAME. Its
		// audit was built from user 1, so UPDATED_BY is 11.
		assertEquals("S", rs.getString("FRESH"));
		assertEquals(Timestamp.valueOf("2026-01-01 10:00:00"), rs.getTimestamp("CREATED"));
		assertEquals(Timestamp.valueOf("2026-02-01 11:30:00"), rs.getTimestamp("LAST_UPDATED"));
		assertEquals(1, rs.getInt("CREATED_BY"));
		assertEquals(11, rs.getInt("UPDATED_BY"));
		rs.next();
		assertEquals("N", rs.getString("FRESH"));
		con.close();

		Fruit banana = (Fruit) query(QueryByExample.create(new Fruit("banana", null, null, null))).get(0);
		assertEquals(Boolean.FALSE, banana.getFresh());
		assertEquals(Timestamp.valueOf("2026-01-02 10:00:00"), banana.getAudit().getCreated());
		// Banana was built from user 2, so updatedBy reads back as 12.
		assertEquals(Integer.valueOf(12), banana.getAudit().getUpdatedBy());
		assertTrue(banana.getAudit().isNotNull());
	}

	@Test
	public void nullAuditInfoIsStoredAsFourNullColumns() throws Exception
	{
		Session session = SessionFactoryUtils.getSession(factory);
		Long id = (Long) session.save(new Fruit("fig", null, null, null));
		SessionFactoryUtils.closeSession(session);
		session = SessionFactoryUtils.getSession(factory);
		Fruit fig = (Fruit) session.load(Fruit.class, id);
		// A null audit is stored as four null columns. It loads back as an AuditInfo that reports
		// isNull, not as a null reference.
		assertTrue(fig.getAudit().isNull());
		session.delete(fig);
		SessionFactoryUtils.closeSession(session);
	}

	@Test
	public void queryByExampleEqualityLikeAndIgnoreCase() throws Exception
	{
		assertEquals("apple", names(query(QueryByExample.create(new Fruit("apple", null, null, null)))));
		// By default a string matches only when it is equal. With enableLike, "ppl" finds apple,
		// but the match is case sensitive unless ignoreCase is also on.
		assertEquals("", names(query(QueryByExample.create(new Fruit("ppl", null, null, null)))));
		assertEquals("apple", names(query(QueryByExample.create(new Fruit("ppl", null, null, null)).enableLike())));
		assertEquals("", names(query(QueryByExample.create(new Fruit("PPL", null, null, null)).enableLike())));
		assertEquals("apple", names(query(QueryByExample.create(new Fruit("PPL", null, null, null)).enableLike().ignoreCase())));
		assertEquals("banana", names(query(QueryByExample.create(new Fruit("BANANA", null, null, null)).ignoreCase())));
		// Each non-null property adds a condition, and the null audit adds none.
		assertEquals("banana", names(query(QueryByExample.create(new Fruit("banana", "yellow", Boolean.FALSE, null)))));
	}

	@Test
	public void emptyExampleMatchesEveryRow() throws Exception
	{
		// With every property null there are no conditions, so all three rows come back.
		assertEquals(3, query(QueryByExample.create(new Fruit(null, null, null, null))).size());
	}

	@Test
	public void selectorLettingNullsThroughAddsANullTest() throws Exception
	{
		Fruit example = new Fruit(null, null, Boolean.FALSE, null);
		// fresh FALSE alone matches banana and lime.
		assertEquals(2, query(QueryByExample.create(example)).size());
		QueryByExample qbe = QueryByExample.create(example)
			.setPropertySelector((value, name, type) -> value != null || name.equals("color"));
		assertEquals("lime", names(query(qbe)));
	}
}
