/*
 * Gives stateless session beans Hibernate sessions, either from the factory held for the default
 * resource or from one the caller passes, optionally with an interceptor. The single-argument and
 * no-argument getSession forms all funnel into the two-argument form. closeSession flushes before
 * closing and turns a flush failure into an EJBException.
 */
package com.dalmevel.ejb.support.hibernate;

import com.dalmevel.ejb.support.AbstractStatelessSessionBean;
import com.dalmevel.hibernate.SessionFactoryHolder;
import com.dalmevel.hibernate.SessionFactoryUtils;

import javax.ejb.EJBException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Interceptor;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

/**
 * Extension de concrete de AbstractStatelessSessionBean que introduce capacidades de acceso a datos con Hibernate.
 */
public abstract class BaseStatelessSessionBean extends AbstractStatelessSessionBean
{
   /**
    * Logs a failed build and returns null; the holder tries the build again on the next call.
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
      return getSession(getSessionFactory(), null);
   }

   protected Session getSession(SessionFactory sessionFactory)
   {
      return getSession(sessionFactory, null);
   }

   protected Session getSession(Interceptor interceptor)
   {
      return getSession(getSessionFactory(), interceptor);
   }

   protected Session getSession(SessionFactory sessionFactory, Interceptor interceptor)
   {
      Session session = null;
      if (log.isDebugEnabled())
         log.debug("getSession");
      try
      {
         // A null factory, whether passed in or from a failed build, raises EJBException, which
         // the catch does not trap. A failed openSession is only logged, so the caller gets null.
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
    * Does nothing for a null session. Close errors are only logged by the helper, and the thrown
    * EJBException carries no cause.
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

   /**
    * Static, so every instance uses one holder and its lazily built factory.
    */
   private static final SessionFactoryHolder sessionFactoryHolder = SessionFactoryHolder.getInstance();
}
