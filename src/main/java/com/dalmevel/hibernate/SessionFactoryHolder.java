package com.dalmevel.hibernate;

import java.util.HashMap;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class holds one Hibernate <tt>SessionFactory</tt> per configuration resource, 
 * built lazily on first use.<br>
 * <br>
 * Here is simply how to use Hibernate to load 
 * your mapping file, find a specific business case object with a given ID, 
 * and then close the <tt>Session</tt> using this <tt>SessionFactoryHolder</tt> 
 * - that's it :<br>
 * <br>
 * <pre>
 * Session session = SessionFactoryHolder.getInstance().getSessionFactory().openSession();
 * try {
 *     YourPOJOClass pojo = (YourPOJOClass) session.load(YourPOJOClass.class, new Long(1234));
 *     // use your pojo here...
 * } catch (HibernateException e) {
 *     // exception handling here to reporting handle
 *     // any nested HibernateException or other java.sql.SQLException
 *     // thrown by the VM or your JDBC driver
 * } finally {
 *     // make sure to close session in any case
 *     if (session != null) {
 *         try { session.close(); }
 *         catch (HibernateException e) { ... } // see exception handling above
 *     }
 * }
 * </pre>
 * <br>
 *<br>
 * <i>Note:</i> The only things you have to be careful about in managing 
 * Hibernate is not to let any <tt>Session</tt> run into any <b>deadlocks</b>, 
 * and to close it (and release all database locks) in any case.<br>
 * Please refer to the Hibernate documentation for more details.
 *<br>
 */
public class SessionFactoryHolder {
   /** One instance of this class per configuration resource. */
   private static Map  instances = new HashMap();

   /** Default Hibernate configuration and mapping resource. */
   public static final String DEFAULT_RESOURCE = "/hibernate.cfg.xml";

    /** 
    * Retrieve the single instance using the default resource. 
    */
   public static SessionFactoryHolder getInstance() {
      return getInstance(DEFAULT_RESOURCE);
   }

    /** 
     * Retrieve the single instance using the given resource with the named config file. 
     * @param resource, the hibernate mapping to use (class-path is relative)
     */
   public static SessionFactoryHolder getInstance(final String resource) {
      // The map is locked during the check and insert, so concurrent callers with the same
      // resource get the same holder.
      synchronized(instances) {
         SessionFactoryHolder sfh = (SessionFactoryHolder) instances.get(resource);
         if (sfh == null) {
            // Only the holder is created here. The factory is built later, on the first call to
            // getSessionFactory.
            sfh = new SessionFactoryHolder(resource);
            instances.put(resource, sfh);
         }
         return sfh;
      }
   }

   protected SessionFactoryHolder() {
      resource = DEFAULT_RESOURCE;
   }
   
   protected SessionFactoryHolder(final String resource) {
      this.resource = resource;
   }

   /**
    * Use the Hibernate extension point to access the only one
    * SessionFactory.
    *
    * @return a new or existing Hibernate SessionFactory.
    * @exception HibernateException if the SessionFactory cannot be built
    */
   public synchronized SessionFactory getSessionFactory() throws HibernateException {
      // Synchronized, so two threads calling at the same time share one factory. If the build
      // fails, the field stays null and the next call tries again.
      if (sessionFactory == null) {
         // The resource path is resolved on the class path, as with DEFAULT_RESOURCE
         // "/hibernate.cfg.xml".
         sessionFactory = new Configuration().configure(resource).buildSessionFactory();
      }
      return sessionFactory;
   }

   ////////////////////////////////////////////
   // Instance attributes and methods
   ////////////////////////////////////////////

   /** Logger for this class. */
   protected final static Log   logger = LogFactory.getLog(SessionFactoryHolder.class);

   /** The Hibernate configuration resource. */
   private String resource;

   /** cached instance, built on first use */
   private SessionFactory sessionFactory;
}
