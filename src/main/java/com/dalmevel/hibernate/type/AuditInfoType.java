/*
 * Maps AuditInfo to four columns as a Hibernate UserType, two timestamps then two integers.
 * nullSafeGet reads each column through Hibernate's built-in types, and nullSafeSet writes them at
 * consecutive indexes. The value is mutable, so Hibernate relies on deepCopy and equals to take
 * snapshots and detect changes.
 */
package com.dalmevel.hibernate.type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.UserType;

public class AuditInfoType implements UserType
{
	/**
	 * The order must match names[0..3] in nullSafeGet and index..index+3 in nullSafeSet:
	 * lastUpdated, created, updatedBy, createdBy.
	 */
	private static final int[] SQL_TYPES = { java.sql.Types.TIMESTAMP,
			                                 java.sql.Types.TIMESTAMP,
			                                 java.sql.Types.INTEGER,
			                                 java.sql.Types.INTEGER };

	@Override
	public int[] sqlTypes()
	{
		return SQL_TYPES;
	}

	@Override
	public boolean isMutable()
	{
		return true;
	}

	public Class returnedClass()
	{
		return AuditInfo.class;
	}

	public boolean equals(Object x, Object y)
	{
		// Compares the fields one by one with Hibernate's type equality; a HibernateException from
		// those checks counts as unequal.
		if (x == y) return true;
		if (x == null || y == null) return false;
		AuditInfo aix = (AuditInfo) x;
		AuditInfo aiy = (AuditInfo) y;

		try
		{
			return Hibernate.TIMESTAMP.equals(aix.getLastUpdated(), aiy.getLastUpdated())
					&& Hibernate.TIMESTAMP.equals(aix.getCreated(), aiy.getCreated())
					&& Hibernate.INTEGER.equals(aix.getUpdatedBy(), aiy.getUpdatedBy())
					&& Hibernate.INTEGER.equals(aix.getCreatedBy(), aiy.getCreatedBy());
		}
		catch (HibernateException e)
		{
			return false;
		}
	}

	/*
	 * @see net.sf.hibernate.UserType#deepCopy(java.lang.Object)
	 */
	public Object deepCopy(Object value)
	{
		if (value == null) return null;

		AuditInfo ai = (AuditInfo) value;

		AuditInfo result = new AuditInfo();
		try
		{
			// Timestamps are mutable, so they are copied; Integers are immutable and are shared as
			// they are.
			result.setLastUpdated((Timestamp) Hibernate.TIMESTAMP.deepCopy(ai.getLastUpdated()));
			result.setCreated((Timestamp) Hibernate.TIMESTAMP.deepCopy(ai.getCreated()));
			result.setUpdatedBy(ai.getUpdatedBy());
			result.setCreatedBy(ai.getCreatedBy());
		}
		catch (HibernateException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * @see net.sf.hibernate.UserType#nullSafeGet(java.sql.ResultSet, java.lang.String[], java.lang.Object)
	 */
	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException
	{
		// Returns a new AuditInfo even when all four columns are null, so a loaded property is
		// never null; isNull reports that case.
		AuditInfo ai = new AuditInfo();
		ai.setLastUpdated((Timestamp) Hibernate.TIMESTAMP.nullSafeGet(rs, names[0]));
		ai.setCreated((Timestamp) Hibernate.TIMESTAMP.nullSafeGet(rs, names[1]));
		ai.setUpdatedBy((Integer) Hibernate.INTEGER.nullSafeGet(rs, names[2]));
		ai.setCreatedBy((Integer) Hibernate.INTEGER.nullSafeGet(rs, names[3]));
		return ai;
	}

	/*
	 * @see net.sf.hibernate.UserType#nullSafeSet(java.sql.PreparedStatement, java.lang.Object, int)
	 */
	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException
	{
		// Binds the four columns starting at index, in SQL_TYPES order; a null value binds four nulls.
		AuditInfo ai = value == null ? new AuditInfo() : (AuditInfo) value;
		Hibernate.TIMESTAMP.nullSafeSet(st, ai.getLastUpdated(), index);
		Hibernate.TIMESTAMP.nullSafeSet(st, ai.getCreated(), index+1);
		Hibernate.INTEGER.nullSafeSet(st, ai.getUpdatedBy(), index+2);
		Hibernate.INTEGER.nullSafeSet(st, ai.getCreatedBy(), index+3);		
	}
}
