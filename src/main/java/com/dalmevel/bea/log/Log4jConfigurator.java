/*
 * WebLogic startup hook that configures log4j from the properties file named by the
 * configurationFile startup argument and returns a message naming that file; setServices does
 * nothing.
 */
package com.dalmevel.bea.log;

import java.util.Hashtable;

import org.apache.log4j.PropertyConfigurator;

import weblogic.common.T3ServicesDef;
import weblogic.common.T3StartupDef;

public class Log4jConfigurator implements T3StartupDef {
	public void setServices(T3ServicesDef _t3service) {
	}

	public String startup(String _configurationName, Hashtable _args) throws Exception {
		System.out.println("Startup class invoked - " + _configurationName);

        String configurationFileName = (String)_args.get("configurationFile");
		PropertyConfigurator.configure(configurationFileName);
		return "Log4jConfigurator initialized log4j with " + configurationFileName;
	}
}
