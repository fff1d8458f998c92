package com.dalmevel.ejb.support;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * <p>
 * A {@link com.dalmevel.ejb.support.AbstractJmsMessageDrivenBean} is an abstract implementation of a EJB that will
 * have behavior invoked without direct intervention by another EJB or a client program. It should be used by Message
 * Driven Beans processing JMS messages.
 * </p>
 * 
 * @see javax.jms.MessageListener
 * @see com.dalmevel.ejb.support.AbstractMessageDrivenBean
 */
public abstract class AbstractJmsMessageDrivenBean extends AbstractMessageDrivenBean implements MessageListener
{
   /**
    * <p>
    * This is called whenever a message is delivered to the bean. The implementation is generally in the charge of
    * translating the message and calling other service EJBs to execute the application logic.
    * </p>
    * 
    * @param message the delivered JMS message.
    */
   public abstract void onMessage(Message message);
}
