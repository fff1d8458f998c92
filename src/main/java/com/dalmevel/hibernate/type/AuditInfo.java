/*
 * Holds two timestamps (created and last updated) and two Integer values (createdBy and updatedBy)
 * as a serializable bean that AuditInfoType maps to four columns. isNull is true only when all
 * four fields are null, and isNotNull is its negation.
 */
package com.dalmevel.hibernate.type;

import java.io.Serializable;
import java.sql.Timestamp;

public class AuditInfo implements Serializable
{

	private Timestamp _lastUpdated;
	private Timestamp _created;
	private Integer _updatedBy;
	private Integer _createdBy;

	public Timestamp getLastUpdated()
	{
		return _lastUpdated;
	}

	public void setLastUpdated(Timestamp lastUpdated)
	{
		_lastUpdated = lastUpdated;
	}

	public Timestamp getCreated()
	{
		return _created;
	}

	public void setCreated(Timestamp created)
	{
		_created = created;
	}

	public Integer getUpdatedBy()
	{
		return _updatedBy;
	}

	public void setUpdatedBy(Integer updatedBy)
	{
		_updatedBy = updatedBy;
	}

	public Integer getCreatedBy()
	{
		return _createdBy;
	}

	public void setCreatedBy(Integer createdBy)
	{
		_createdBy = createdBy;
	}

	public boolean isNotNull()
	{
		return ! isNull();
	}

	/**
	 * A partly filled instance, for example one with only created set, is not null.
	 */
	public boolean isNull()
	{
		return _lastUpdated == null && _created == null && _updatedBy == null && _createdBy == null;
	}
}
