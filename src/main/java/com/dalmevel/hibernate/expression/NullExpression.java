/*
 * Renders a criterion that a property is null in SQL. toSqlString asks the base class for the
 * property's columns under the alias and writes one "column is null" test per column, joined by
 * "and". A property with several columns is wrapped in parentheses so that it stays one term
 * inside a larger where clause. getTypedValues returns an empty array because the SQL has no
 * parameters to bind.
 */
package com.dalmevel.hibernate.expression;

import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.engine.SessionFactoryImplementor;
import net.sf.hibernate.engine.TypedValue;
import net.sf.hibernate.expression.AbstractCriterion;

/**
 * Criterion "column is null" for every column of a property; it binds no value.
 */
public class NullExpression extends AbstractCriterion
{
	public NullExpression(String propertyName)
	{
		_propertyName = propertyName;
	}

	/**
	 * For columns a and b this gives "(a is null and b is null)". For the single column a it gives
	 * "a is null". If the property has no columns, the result is an empty string.
	 */
	public String toSqlString(SessionFactoryImplementor factory, Class clazz, String alias, Map aliasClasses) throws HibernateException
	{
		final String[] columns = getColumns(factory, clazz, _propertyName, alias, aliasClasses);
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < columns.length; i++)
		{
			if (i > 0) buf.append(" and ");
			buf.append(columns[i]).append(" is null");
		}
		// Parentheses are added only when there is more than one column, because a single test
		// needs no grouping.
		return columns.length > 1 ? "(" + buf + ")" : buf.toString();
	}

	public TypedValue[] getTypedValues(SessionFactoryImplementor factory, Class clazz, Map aliasClasses)
	{
		return NO_VALUES;
	}

	public String toString()
	{
		return _propertyName + " is null";
	}

	/**
	 * One shared empty array serves every call, since a zero-length array can't be changed.
	 */
	private static final TypedValue[] NO_VALUES = new TypedValue[0];

	private String _propertyName;
}
