package com.dalmevel.hibernate;

import java.sql.SQLException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Interfaz de call back.
 */
public interface HibernateCallback
{
   /**
   * Work to be done with the given Hibernate session.
   * 
   * @return the result of the work, may be null
   * @throws HibernateException if the Hibernate work fails.
   */
   public Object doInHibernate(Session session) throws HibernateException, SQLException;
}
