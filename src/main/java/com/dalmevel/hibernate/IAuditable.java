package com.dalmevel.hibernate;

import com.dalmevel.hibernate.type.AuditInfo;

/**
 * Encoded information auditable.
 */
public interface IAuditable
{
   /**
   * Obtain auditable information.
   * 
   * @return la informacion de auditoria
   */
   public AuditInfo getInfoAuditoria();
}
