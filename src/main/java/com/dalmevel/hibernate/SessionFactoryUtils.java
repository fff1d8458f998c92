package com.dalmevel.hibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Interceptor;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers to open and close Hibernate sessions.
 * 
 * <p>Sessions are opened from a given <tt>SessionFactory</tt>, optionally with an 
 * <tt>Interceptor</tt>; on close they are flushed first and then closed in any case.</p>
 *
 *<br/><i>Note:</i> The only thing you have to be careful about in managing 
 * Hibernate is not to let any Session run into any <b>deadlocks</b>, 
 * and to close it (and release all database locks) in any case.
 * Please refer to the Hibernate documentation for more details.
 */
public class SessionFactoryUtils {
   /**
    * Open a Session from the given SessionFactory.
    *
    * @return the new Session, or null if it could not be opened.
    */
   public static Session getSession(SessionFactory sessionFactory) {
      return getSession(sessionFactory, null);
   }
   
   /**
    * A null sessionFactory throws NullPointerException, which is not caught. A HibernateException
    * is logged and null is returned.
    */
   public static Session getSession(SessionFactory sessionFactory, Interceptor interceptor) { 
      if (LOG.isDebugEnabled())
         LOG.debug("getSession");
      Session currentSession = null;
      try {
          if (interceptor == null)
             currentSession = sessionFactory.openSession();
          else
             currentSession = sessionFactory.openSession(interceptor);
      } 
      catch (HibernateException e) {
         LOG.warn("Couldn't open hibernate session", e);
      }
      return currentSession;
   }

   public static void closeSession(Session session) throws HibernateException {
      if (session != null) {
        if (LOG.isDebugEnabled())
           LOG.debug("closeSession");
        try {
           // The flush comes before close so that pending changes reach the database. The finally
           // block closes the session even when the flush fails.
           session.flush();
        }
        catch (HibernateException e) {
           LOG.warn("Couldn't flush hibernate session",e);
           // A flush failure is rethrown to the caller, but only after the finally block has tried
           // to close the session.
           throw e;
        }
        finally {
           try {
              session.close();
           }
           catch (HibernateException e) {
              // A close failure is only logged, so it never hides a flush exception that is
              // already being thrown.
              LOG.warn("Couldn't close hibernate session",e);
           }
        }
      }
   }

   ////////////////////////////////////////////////////////////
   // Instance attributes and methods
   ////////////////////////////////////////////////////////////

   /** Logger for this class. */
   public static Log  LOG = LogFactory.getLog(SessionFactoryUtils.class);
}
