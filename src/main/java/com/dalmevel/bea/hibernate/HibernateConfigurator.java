/*
 * WebLogic startup hook. When the server calls startup, it reads a configuration key from the
 * startup arguments and calls getSessionFactory on the SessionFactoryHolder instance for that key,
 * discarding the result. setServices ignores the services handle.
 */
package com.dalmevel.bea.hibernate;

import com.dalmevel.hibernate.SessionFactoryHolder;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.common.T3ServicesDef;
import weblogic.common.T3StartupDef;

public class HibernateConfigurator implements T3StartupDef {
	public void setServices(T3ServicesDef _t3service) {
	}

	public String startup(String _configurationName, Hashtable _args) throws Exception {
		LOG.debug("Startup class invoked - " + _configurationName);

		String configkey;
		// A missing configFile entry falls back to SessionFactoryHolder.DEFAULT_RESOURCE; the
		// entry must be a String or the cast fails.
		if ((configkey = (String)_args.get("configFile")) == null) {
			configkey = SessionFactoryHolder.DEFAULT_RESOURCE;
		}

        SessionFactoryHolder.getInstance(configkey).getSessionFactory();
		return "HibernateConfigurator initialized hibernate";
	}

    private static final Log LOG = LogFactory.getLog(HibernateConfigurator.class);
}
