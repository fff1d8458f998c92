package com.dalmevel.ejb.support;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * A {@link com.dalmevel.ejb.support.AbstractMessageDrivenBean} is an abstract implementation of a EJB that will have behavior
 * invoked without direct intervention by another EJB or a client program.
 * </p>
 * 
 * @see javax.ejb.MessageDrivenBean
 * @see com.dalmevel.ejb.support.AbstractEnterpriseBean
 */
public abstract class AbstractMessageDrivenBean extends AbstractEnterpriseBean implements MessageDrivenBean
{
   /**
    * <p>
    * Invoked by the container when it creates an instance of this bean. Delegates to {@link #onEjbCreate()}.
    * </p>
    * <p>
    * For cleaning up work, see {@link com.dalmevel.ejb.support.AbstractEnterpriseBean#onEjbRemove()}.
    * </p>
    */
   public void ejbCreate()
   {
      // Subclasses put their setup in onEjbCreate, which is abstract, so every concrete bean must
      // provide it even when it is empty.
      onEjbCreate();
   }
   
   /**
    * The container calls this before ejbCreate, so the context is set by the time onEjbCreate
    * runs.
    */
   public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext)
   {
      this.messageDrivenContext = messageDrivenContext;
   }
   
   /**
    * This is final so subclasses always see the context stored by the container. It returns null
    * if the container has not set it yet.
    */
   protected final MessageDrivenContext getMessageDrivenContext()
   {
      return messageDrivenContext;
   }
   
   //	-------------------------------------------------------------
   //	   protected methods
   //	-------------------------------------------------------------

    /**
     * Called by ejbCreate() to prevent forgotten calls to super.ejbCreate() to cause problems.
     * Subclasses should read the config from the environment and setup their resources.
     * You do not need to call super.ejbCreate().
     * @see #ejbCreate
     */
   protected abstract void onEjbCreate();
   
   //	=============================================================
   //	   attributes
   //	=============================================================
   private MessageDrivenContext messageDrivenContext;
   /**
    * Para el uso de logging. Disponible para el uso para las clases hijas. <br>
    */
   protected final Log log = LogFactory.getLog(getClass());
}
