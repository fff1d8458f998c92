package weblogic.common;

import java.util.Hashtable;

/**
 * Stand-in for WebLogic's T3StartupDef, which no registry serves: the interface of a startup class
 * that the server calls with its services, then with the entry's name and arguments.
 */
public interface T3StartupDef
{
	void setServices(T3ServicesDef services);

	String startup(String name, Hashtable args) throws Exception;
}
