package com.dalmevel.example;

import com.dalmevel.bea.hibernate.HibernateConfigurator;
import com.dalmevel.bea.log.Log4jConfigurator;

import java.io.File;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Plays WebLogic's part for the library's startup classes: calls them as the server calls the
 * startup-class entries Log4jStartup and HibernateStartup, then logs one line per level.
 */
public class WeblogicStartupExample
{
	public static void main(String[] args) throws Exception
	{
		Hashtable log4jArgs = new Hashtable();
		log4jArgs.put("configurationFile",
			new File(WeblogicStartupExample.class.getResource("/example/log4j.properties").toURI()).getPath());
		Log4jConfigurator log4j = new Log4jConfigurator();
		// There are no server services outside WebLogic, so the configurators must work with null.
		log4j.setServices(null);
		// startup returns a status message; WeblogicStartupTest looks for it in the output.
		System.out.println(log4j.startup("Log4jStartup", log4jArgs));

		Hashtable hibernateArgs = new Hashtable();
		// A classpath resource name, unlike the file path given to log4j.
		hibernateArgs.put("configFile", "/hibernate.cfg.xml");
		HibernateConfigurator hibernate = new HibernateConfigurator();
		hibernate.setServices(null);
		System.out.println(hibernate.startup("HibernateStartup", hibernateArgs));

		Logger log = Logger.getLogger(WeblogicStartupExample.class);
		log.debug("debug message");
		log.info("info message");
		log.warn("warn message");
		log.error("error message");
		// FATAL with a throwable, to show the stack trace going through the appender.
		log.fatal("fatal message", new IllegalStateException("example failure"));
	}
}
