package com.dalmevel.ejb.support;

import javax.ejb.EnterpriseBean;

/**
 * Esta clase es la clase de la que debean derivar todos los EJB como responsabilidades basicas el de proveer metodos
 * utilitarios como el de <code>ejbRemove</code>.<br/>
 * <br>
 * 
 * @see javax.ejb.EnterpriseBean
 */
abstract class AbstractEnterpriseBean implements EnterpriseBean
{
   /**
    * <p>
    * Invoked by the container to let a bean know it is being retired from service. This notification lets the bean to
    * liberate whatever resources it may have been holding (references to other EJBs, large memory structures, file
    * descriptors) and do overall bookkeeping.
    * </p>
    * <p>
    * From the bean's perspective, this is the equivalent of a finalizer or destructor. After <code>ejbRemove</code> is
    * ever invoked, the bean is in the <code>Does Not Exist</code> state.
    * </p>
    */
   public void ejbRemove()
   {
      // The container calls this, and subclasses override onEjbRemove instead, so cleanup still
      // runs when an override never calls super. The hook does nothing by default, so a subclass
      // with no resources need not override it.
      onEjbRemove();
   }

   //	-------------------------------------------------------------
   //	   protected methods
   //	-------------------------------------------------------------
   /**
    * Called by ejbRemove() to prevent forgotten calls to super.ejbRemove() to cause problems. <br>
    * Subclasses should release all their resources in this method.<br>
    * You do not need to call super.ejbRemove().
    */
   protected void onEjbRemove()
   {}
}
