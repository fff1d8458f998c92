package com.dalmevel.ejb.support;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>
 * Base class providing basic behavior for session beans.
 * </p>
 * <p>
 * Stores the <code>SessionContext</code> given by the container and leaves <code>ejbPassivate</code> and
 * <code>ejbActivate</code> to subclasses.
 * </p>
 */

abstract class AbstractSessionBean extends AbstractEnterpriseBean implements SessionBean
{
   //  =============================================================
   //     configuration methods
   //  =============================================================
   /**
    * Store a reference to the context. You do not need to override this method.
    * @param ctx the reference to the context used by the bean.
    */
   public void setSessionContext(SessionContext ctx)
   {
      // The container calls this, and the field is private so subclasses reach the context only
      // through getSessionContext.
      sessionContext = ctx;
   }

   /**
    * <p>
    * Invoked by the container before the bean instance is passivated.
    * </p>
    * @throws EJBException 
    * @throws RemoteException 
    */
   public abstract void ejbPassivate() throws EJBException, RemoteException;
   /**
    * <p>
    * Invoked by the container after the bean instance is activated.
    * </p>
    * @throws EJBException 
    * @throws RemoteException 
    */
   public abstract void ejbActivate() throws EJBException, RemoteException;
   //	=============================================================
   //	   protected methods
   //	=============================================================
   /**
    * @return the context.
    */
   protected final SessionContext getSessionContext()
   {
      // This is final so subclasses cannot swap the stored context. It is null until the container
      // calls setSessionContext.
      return sessionContext;
   }
   //	=============================================================
   //	   private attributes
   //	=============================================================
   /**
    * privee pour que personne ne l'utilise hors de la classe.
    */
   private SessionContext sessionContext;
}
