/*
 * Drives the library's WebLogic startup classes and its log appender and checks what they print.
 * The stdout helper catches System.out while an action runs, and the benchmark test also uses it.
 * The first test runs the example end to end: log4j and Hibernate are both configured, and the
 * default Hibernate holder then has a session factory. The other tests check that a missing
 * Hibernate file fails, and how each log4j level is printed.
 */
package com.dalmevel.bea;

import static org.junit.Assert.*;

import com.dalmevel.bea.hibernate.HibernateConfigurator;
import com.dalmevel.bea.log.WeblogicLogAppender;
import com.dalmevel.example.WeblogicStartupExample;
import com.dalmevel.hibernate.SessionFactoryHolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import net.sf.hibernate.HibernateException;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.junit.After;
import org.junit.Test;

/** The startup classes and the appender, called as WebLogic calls them (the example plays WebLogic). */
public class WeblogicStartupTest
{
	/**
	 * Clears the log4j configuration after each test, so the appender added in one test and the
	 * setup done by the example don't reach other tests.
	 */
	@After
	public void resetLog4j()
	{
		LogManager.resetConfiguration();
	}

	public interface Action
	{
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for an autoflushing buffer and restores it in finally, even if the action
	 * throws. The exception still propagates, and in that case nothing is returned.
	 */
	public static String stdout(Action action) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			action.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void startupClassesConfigureLog4jAndBuildTheFactory() throws Exception
	{
		String out = stdout(() -> WeblogicStartupExample.main(new String[0]));
		assertTrue(out, out.contains("Log4jConfigurator initialized log4j with "));
		assertTrue(out, out.contains("HibernateConfigurator initialized hibernate"));
		// The example's info line must come out through the configured appender, in WebLogic's
		// bracketed form.
		assertTrue(out, out.contains("<Info> <Log4JBridge> <INFO com.dalmevel.example.WeblogicStartupExample - info message>"));
		assertNotNull(SessionFactoryHolder.getInstance("/hibernate.cfg.xml").getSessionFactory());
	}

	@Test(expected = HibernateException.class)
	public void hibernateStartupFailsWithoutItsConfiguration() throws Exception
	{
		Hashtable args = new Hashtable();
		args.put("configFile", "/no-such.cfg.xml");
		// The configFile names a resource that doesn't exist, so startup is expected to fail with
		// HibernateException.
		new HibernateConfigurator().startup("HibernateStartup", args);
	}

	@Test
	public void appenderMapsEachLevel() throws Exception
	{
		Logger logger = Logger.getLogger("levels");
		logger.setLevel(Level.ALL);
		logger.addAppender(new WeblogicLogAppender("Test", new PatternLayout("%m")));
		String out = stdout(() -> {
			logger.trace("t");
			logger.debug("d");
			logger.info("i");
			logger.warn("w");
			logger.error("e");
			logger.fatal("f", new IllegalStateException("boom"));
		});
		// The expected text fixes the mapping. Trace and warn print as Warning, debug as Debug and
		// info as Info, while error and fatal both print as Error. A throwable's stack trace
		// follows its line.
		assertTrue(out, out.startsWith("<Warning> <Test> <t>\n<Debug> <Test> <d>\n<Info> <Test> <i>\n"
			+ "<Warning> <Test> <w>\n<Error> <Test> <e>\n<Error> <Test> <f>\njava.lang.IllegalStateException: boom"));
	}
}
