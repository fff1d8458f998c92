package com.dalmevel.ejb.support;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements lifecycle specific to stateless session beans.<br>
 * Also reads properties stored in the ODS_PROPIEDADES database table.<br>
 * 
 * @see com.dalmevel.ejb.support.AbstractSessionBean
 */
public abstract class AbstractStatelessSessionBean extends AbstractSessionBean
{
   /**
    * Delegates to {@link #onEjbCreate()}, which subclasses implement to be notified as the bean is created. You do not
    * need to call super.ejbCreate().
    * 
    * @throws javax.ejb.CreateException if the initialization done by the subclass fails.
    */
   public void ejbCreate() throws CreateException
   {
      // A CreateException thrown by onEjbCreate reaches the container unchanged, so the bean is
      // not created.
      onEjbCreate();
   }

   /**
    * should never be invoked, as this is a stateless bean with clients who are not aware of instances, and as such can
    * not do this.
    */
   public void ejbActivate() throws EJBException
   {
      // A stateless bean holds no client state, so activation never happens to it. Reaching this
      // throws an unchecked exception rather than silently doing nothing.
      throw new IllegalStateException("ejbActivate must not be invoked on a stateless session bean");
   }

   /**
    * should never be invoked, as this is a stateless bean with clients who are not aware of instances, and as such can
    * not do this.
    */
   public void ejbPassivate() throws EJBException
   {
      throw new IllegalStateException("ejbPassivate must not be invoked on a stateless session bean");
   }

   //	-------------------------------------------------------------
   //	   protected methods
   //	-------------------------------------------------------------
   /**
    * Called by ejbCreate(); subclasses set up their resources here.
    */
   protected abstract void onEjbCreate() throws CreateException;

    /**
     * The entry under java:/comp/env/ holds the JNDI name of the data source, which is looked up in turn.
     */
   private Connection getDatabaseConnection(Context ctx, String dataSourceName) throws SQLException, NamingException
   {
      // The lookup takes two steps. For example, "miDS" resolves java:/comp/env/miDS to a String,
      // and that string is then looked up as the DataSource. A non-String entry fails with
      // ClassCastException.
      DataSource ds = (DataSource) ctx.lookup((String) ctx.lookup("java:/comp/env/" + dataSourceName));
      return ds.getConnection();
   }

   /**
     * Para obtener propiedades de la BDD dado el nombre<br>
     * @param ctx, contexto de naming.
     * @param dataSourceName, nombre del datasource donde debe buscarse.
     * @param name, nombre del atributo.
    */
   protected String getPropertyValue(Context ctx, String dataSourceName, String name) throws SQLException,
            NamingException
   {
      // If no row matches the attribute, the method returns null, and only the first matching row
      // is read.
      String result = null;
      Connection conn = getDatabaseConnection(ctx, dataSourceName);
      PreparedStatement stat = null;
      ResultSet rset = null;
      try
      {
         StringBuffer sql = new StringBuffer();
         sql.append("SELECT VALOR FROM ");
         sql.append("ODS_PROPIEDADES");
         sql.append(" WHERE ATRIBUTO=?");

         // The name is bound as a parameter, not joined into the SQL text.
         stat = conn.prepareStatement(sql.toString());
         stat.setString(1, name);

         rset = stat.executeQuery();
         if (rset.next())
         {
            result = rset.getString("VALOR");
         }
      }
      finally
      {
         // The result set, statement and connection are closed on every path, also when the query
         // or the read throws.
         if (rset != null)
            rset.close();
         if (stat != null)
            stat.close();
         conn.close();
      }

      return result;
   }

   //	=============================================================
   //	   attributes
   //	=============================================================
   /**
    * Para el uso de logging. Disponible para el uso para las clases hijas. <br>
    */
   protected final Log log = LogFactory.getLog(this.getClass());
}
