/*
 * Gives JMS message-driven beans Hibernate sessions from the factory held for the default
 * resource. A subclass opens a session with getSession, uses it, then passes it to closeSession,
 * which flushes before closing and turns a flush failure into an EJBException.
 */
package com.dalmevel.ejb.support.hibernate;

import com.dalmevel.ejb.support.AbstractJmsMessageDrivenBean;
import com.dalmevel.hibernate.SessionFactoryHolder;
import com.dalmevel.hibernate.SessionFactoryUtils;

import javax.ejb.EJBException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Interceptor;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

/**
 * Extension de concrete de AbstractJmsMessageDrivenBean que introduce capacidades de acceso a datos con Hibernate.
 */
public abstract class BaseMessageDrivenBean extends AbstractJmsMessageDrivenBean
{
    /**
     * Left empty so subclasses need no create hook, though they may override it.
     */
    protected void onEjbCreate()
    {

    }

    /**
     * A failed build is logged and returned as null; the holder retries the build on the next
     * call.
     */
    private SessionFactory getSessionFactory()
    {
        SessionFactory factory = null;
        try
        {
            factory = sessionFactoryHolder.getSessionFactory();
        }
        catch (HibernateException e)
        {
            log.warn(e);
        }
        return factory;
    }

    protected Session getSession()
    {
        return getSession(null);
    }

    protected Session getSession(Interceptor interceptor)
    {
        Session session = null;
        if (log.isDebugEnabled())
            log.debug("getSession");
        try
        {
            SessionFactory sessionFactory = getSessionFactory();
            // EJBException is not a HibernateException, so a missing factory escapes the catch
            // below, while a failed openSession is only logged and yields null.
            if (sessionFactory == null)
                throw new EJBException("No fue posible obtener la sesion de Hibernate");

            if (interceptor == null)
            {
                session = sessionFactory.openSession();
            }
            else
            {
                session = sessionFactory.openSession(interceptor);
            }
        }
        catch (HibernateException e)
        {
            log.warn("Couldn't open hibernate session", e);
        }
        return session;
    }

    /**
     * A null session is ignored, and the thrown EJBException drops the flush failure's cause.
     */
    protected void closeSession(Session session)
    {
        try
        {
            SessionFactoryUtils.closeSession(session);
        }
        catch (HibernateException e)
        {
            throw new EJBException("No fue posible guardar los cambios realizados");
        }
    }

    private static final SessionFactoryHolder sessionFactoryHolder = SessionFactoryHolder.getInstance();

}
