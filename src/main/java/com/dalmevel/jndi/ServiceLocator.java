/*
 * Looks up container resources by JNDI name through one InitialContext and keeps the results in a
 * cache shared by the whole process. setup may supply environment properties, which the private
 * constructor reads once, when getInstance first builds the single instance. Most typed getters
 * check the cache first; on a miss they look the name up, cast the result to their type and store
 * it. Every getter wraps a NamingException in a ServiceLocatorException. refresh clears the cache
 * so that later calls look up again. EJB homes are narrowed through PortableRemoteObject, and
 * getStatelessEJB also creates a bean through its home.
 */
package com.dalmevel.jndi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import net.sf.hibernate.SessionFactory;

public class ServiceLocator
{
    private ServiceLocator() throws ServiceLocatorException
    {
		try
		{
			// Without properties, the InitialContext is built from the default environment.
			if (properties != null)
				context = new InitialContext(properties);
			else
				context = new InitialContext();
		}
		catch (NamingException ne)
		{
			throw new ServiceLocatorException("Exception in Constructor ",ne);
        }
	}
	
	public static void setup(Properties pProperties)
	{
		// Takes effect only before the first getInstance, because the context is built once, in
		// the constructor.
		properties = pProperties;
	}
	
	public void refresh()
	{
		// Clears the entries for all names and types, since the cache is static and shared.
		cache.clear();
	}

	public static ServiceLocator getInstance() throws ServiceLocatorException
	{
		// Created on the first call; if the constructor throws, instance stays null and a later
		// call tries again.
		if (instance == null)
		{
			instance = new ServiceLocator();
		}
		return instance;
	}

	public EJBHome getHome(String jndiName, Class clazz)
		throws ServiceLocatorException
	{
		EJBHome home = null;
		// The cache is keyed by name only, so a name already cached as another type makes this
		// cast throw ClassCastException.
		home = (EJBHome) cache.get(jndiName);

		if (home == null)
		{
			try
			{
				Object objref = context.lookup(jndiName);
				// narrow converts the looked-up remote stub to the requested home class, which
				// RMI-IIOP objects need in place of a plain cast.
				home = (EJBHome) PortableRemoteObject.narrow(objref,
					clazz);
				cache.put(jndiName, home);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException(
					"Exception when returning home", ne);
			}
		}
		return home;
	}

	public DataSource getDataSource(String jndiName)
		throws ServiceLocatorException
	{
		DataSource ds = null;
		ds = (DataSource) cache.get(jndiName);

		if (ds == null)
		{
			try
			{
				// A name bound to an object of another type fails here with ClassCastException
				// rather than ServiceLocatorException; the other typed getters behave the same
				// way.
				ds = (DataSource) context.lookup(jndiName);
				cache.put(jndiName, ds);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException(
					"NamingException in getDataSource", ne);
			}
		}
		return ds;
	}

	/**
	 * Only the home is cached; each call creates and returns a new bean reference.
	 */
	public EJBObject getStatelessEJB(String jndiName, Class homeClass,
		Class remoteClass) throws ServiceLocatorException
	{
		EJBHome ejbhome = getHome(jndiName, homeClass);
		EJBObject object;
		try
		{
			// Calls the home's public no-argument create method by reflection, because EJBHome
			// itself declares no create.
			Class[] parameterTypes = new Class[0];
			Object[] arguments = new Object[0];
			Method method =
				ejbhome.getClass().getMethod("create", parameterTypes);
			object = (EJBObject) method.invoke(ejbhome, arguments);
		}
		catch (NoSuchMethodException e) {
			throw (new ServiceLocatorException("Creation method doesn't exist", e));
		} catch (IllegalAccessException e) {
			throw (new ServiceLocatorException("Error accessing the create method", e));
		} catch (InvocationTargetException e) {
			// This exception carries whatever the create method itself threw.
			throw (new ServiceLocatorException("Error invoking the create method", e));
		}
		catch (ClassCastException e)
		{
			throw new ServiceLocatorException(
					" is not an EJBObject", e);
		}
		catch (RuntimeException e)
		{	
			throw new ServiceLocatorException(
				"Couldn't get remote interface ", e);
		}

		// now get stub from object we got

		if (object != null)
		{
			try
			{
				Class objectClass = object.getClass();
				// Narrowed first to its own runtime class and then to remoteClass, which throws
				// ClassCastException if the bean does not implement that interface.
				object =
					(EJBObject) PortableRemoteObject.narrow(object, objectClass);
				object = 
				   (EJBObject) PortableRemoteObject.narrow(object,remoteClass);
			}

			catch (ClassCastException e)
			{
				throw new ServiceLocatorException(
					"Remote interface is not of type " + "javax.ejb.EJBObject",
					e);
			}
			catch (RuntimeException e)
			{
				throw new ServiceLocatorException(
					"Couldn't get remote interface for ", e);
			}
		}
		return object;
    }

    public TopicConnectionFactory getTopicConnectionFactory(String jndiName)
	    throws ServiceLocatorException
    {
        TopicConnectionFactory topicConnectionFactory = null;
	    topicConnectionFactory = (TopicConnectionFactory) cache.get(jndiName);

	    if (topicConnectionFactory == null)
	    {
		    try
		    {
			    topicConnectionFactory = (TopicConnectionFactory) context.lookup(jndiName);
			    cache.put(jndiName, topicConnectionFactory);
		    }
		    catch (NamingException ne)
	     	{
		    	throw new ServiceLocatorException(
				"unable to getTopicConnection ",
				ne);
		    }
	    }
	    return topicConnectionFactory;
    }

    public QueueConnectionFactory getQueueConnectionFactory(String jndiName)
	    throws ServiceLocatorException
    {
        QueueConnectionFactory queueConnectionFactory = null;
	    queueConnectionFactory = (QueueConnectionFactory) cache.get(jndiName);

	    if (queueConnectionFactory == null)
	    {
		    try
		    {
			    queueConnectionFactory = (QueueConnectionFactory) context.lookup(jndiName);
			    cache.put(jndiName, queueConnectionFactory);
		    }
		    catch (NamingException ne)
		    {
			    throw new ServiceLocatorException(
				"unable to getQueueConnectionFactory ",
				ne);
		    }
	    }
	    return queueConnectionFactory;
    }
	
    public Topic getTopic(String jndiName)
	    throws ServiceLocatorException
    {
        Topic topic = null;
	    topic = (Topic) cache.get(jndiName);

	    if (topic == null)
	    {
		    try
		    {
			    topic = (Topic) context.lookup(jndiName);
			    cache.put(jndiName, topic);
		    }
		    catch (NamingException ne)
		    {
			    throw new ServiceLocatorException(
				"unable to getTopic ",
				ne);
		    }
	    }
	    return topic;
    }

    public Queue getQueue(String jndiName)
	    throws ServiceLocatorException
    {
        Queue queue = null;
	    queue = (Queue) cache.get(jndiName);

	    if (queue == null)
	    {
		    try
		    {
			    queue = (Queue) context.lookup(jndiName);
			    cache.put(jndiName, queue);
		    }
		    catch (NamingException ne)
		    {
			    throw new ServiceLocatorException(
				"unable to getQueue ",
				ne);
		    }
	    }
	    return queue;
    }

	public EJBLocalHome getLocalHome(
		String name,
		Class clazz,
		boolean fromCache)
		throws ServiceLocatorException
	{
		EJBLocalHome localHome = null;
		// Shares the cache with the remote lookups, so a name cached earlier by another getter is
		// returned from there.
		localHome = (EJBLocalHome) cache.get(name);

		if (localHome == null)
		{
			try
			{
				Object objref = context.lookup(name);
				localHome =
					(EJBLocalHome) PortableRemoteObject.narrow(objref, clazz);
				cache.put(name, localHome);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException(
					"Exception when returning localhome",
					ne);
			}
		}
		return localHome;
	}

	public URL getURL(String jndiName) throws ServiceLocatorException
	{
		URL url = null;
		url = (URL) cache.get(jndiName);
		if (url == null)
		{
			try
			{
				url = (URL) context.lookup(jndiName);
				cache.put(jndiName, url);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException(
					"Naming Exception thrown in getURL()",
					ne);
			}
		}
		return url;
	}

	public boolean getBoolean(String jndiName, boolean fromCache)
		throws ServiceLocatorException
	{
		Boolean bool = null;
		bool = (Boolean) cache.get(jndiName);

		if (bool == null)
		{
			try
			{
				bool = (Boolean) context.lookup(jndiName);
				cache.put(jndiName, bool);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException(
					"getBoolean failed with NamingException",
					ne);
			}
		}
		// Unboxes the cached or looked-up Boolean to return a primitive value.
		return bool;
	}

	public String getString(String jndiName) throws ServiceLocatorException
	{
		String envEntry = null;
		envEntry = (String) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (String) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getString failed", ne);
			}
		}
		return envEntry;
	}

	public Character getCharacter(String jndiName)
		throws ServiceLocatorException
	{
		Character envEntry = null;
		envEntry = (Character) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Character) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getCharacter failed", ne);
			}
		}
		return envEntry;
	}

	public Byte getByte(String jndiName) throws ServiceLocatorException
	{
		Byte envEntry = null;
		envEntry = (Byte) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Byte) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getByte failed", ne);
			}
		}
		return envEntry;
	}

	public Short getShort(String jndiName) throws ServiceLocatorException
	{
		Short envEntry = null;
		envEntry = (Short) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Short) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getShort failed", ne);
			}
		}
		return envEntry;
	}

	public Integer getInteger(String jndiName, boolean fromCache)
		throws ServiceLocatorException
	{
		Integer envEntry = null;
		envEntry = (Integer) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Integer) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getInteger failed", ne);
			}
		}
		return envEntry;
	}

	public Long getLong(String jndiName) throws ServiceLocatorException
	{
		Long envEntry = null;
		envEntry = (Long) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Long) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getLong failed", ne);
			}
		}
		return envEntry;
	}

	public Double getDouble(String jndiName) throws ServiceLocatorException
	{
		Double envEntry = null;
		envEntry = (Double) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Double) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getDouble failed", ne);
			}
		}
		return envEntry;
	}

	public Float getFloat(String jndiName) throws ServiceLocatorException
	{
		Float envEntry = null;
		envEntry = (Float) cache.get(jndiName);

		if (envEntry == null)
		{
			try
			{
				envEntry = (Float) context.lookup(jndiName);
				cache.put(jndiName, envEntry);
			}
			catch (NamingException ne)
			{
				throw new ServiceLocatorException("getFloat failed", ne);
			}
		}
		return envEntry;
	}
	public UserTransaction getUserTransaction(String jndiName) throws ServiceLocatorException
		{
			UserTransaction userTransaction = null;
			userTransaction = (UserTransaction) cache.get(jndiName);
			if (userTransaction == null)
			{
				try
				{
					userTransaction = (UserTransaction) context.lookup(jndiName);
					// Cached like the other results, so every caller asking for this name gets the
					// same UserTransaction object.
					cache.put(jndiName, userTransaction);	
				}
				catch(NamingException ne) 
				{
					throw new ServiceLocatorException("getUserTransaction failed", ne);
				}
			}
			return userTransaction;
		}
		
	public SessionFactory getHibernateSessionFactory(String jndiName) throws ServiceLocatorException
	{
		SessionFactory sessionFactory = null;
		
		sessionFactory = (SessionFactory) cache.get(jndiName);
		if (sessionFactory == null)
		{
			try
			{
				// The factory found is returned but not put into the cache, so each call with this
				// name repeats the lookup.
				sessionFactory = (SessionFactory) context.lookup(jndiName);			
			} 
			catch(NamingException ne) 
			{
				throw new ServiceLocatorException("getHibernateSessionFactory failed", ne);
			}
		}
		return sessionFactory;
	}


	/**
	 * Environment for the InitialContext, set by setup; null means the default environment.
	 */
	private static Properties properties = null;
	private static ServiceLocator instance;
	/**
	 * Static and assigned by the constructor, so every getter uses the context of the single
	 * instance.
	 */
	private static InitialContext context = null;
	/**
	 * Maps each JNDI name to its looked-up object across all result types; each get and put is
	 * synchronized on its own.
	 */
	private static Map cache = Collections.synchronizedMap(new HashMap());
}
