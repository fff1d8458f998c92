/*
 * Builds a Hibernate criterion from an example object. Each non-association property that the
 * selector accepts, except the version property, becomes a condition: equality or LIKE for
 * non-null values, and NullExpression for nulls. toSqlString renders the SQL and getTypedValues
 * the bind values; both walk the same metadata arrays with the same skip test, so conditions and
 * values line up. The fluent ignoreCase, enableLike and setPropertySelector calls change shared
 * state, so they take effect only if made before the criterion is rendered.
 */
package com.dalmevel.hibernate.expression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.engine.SessionFactoryImplementor;
import net.sf.hibernate.engine.TypedValue;
import net.sf.hibernate.expression.AbstractCriterion;
import net.sf.hibernate.expression.Criterion;
import net.sf.hibernate.expression.EqExpression;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.LikeExpression;
import net.sf.hibernate.metadata.ClassMetadata;
import net.sf.hibernate.type.Type;

public class QueryByExample extends AbstractCriterion
{

    /**
     * Replaces the default not-null selector; toSqlString and getTypedValues both consult the
     * selector, so they stay consistent.
     */
    public QueryByExample setPropertySelector(Example.PropertySelector selector) 
    {
        _selector = selector;
        return this;
    }
    
    /**
     * Makes string comparisons case-insensitive; getTypedValues lowers string values to match.
     */
    public QueryByExample ignoreCase() 
    {
    	isIgnoreCaseEnabled = true;
        return this;
    }
    
    /**
     * String properties are then matched with LIKE and their values wrapped in %; non-string
     * values still use equality.
     */
    public QueryByExample enableLike() 
    {
        isLikeEnabled = true;
        return this;
    }
		/**
		 * Starts with the not-null selector, so properties left null on the example are ignored; a
		 * null example throws at once.
		 */
		public static QueryByExample create(Object exampleEntity) 
			{
    	    if (exampleEntity == null) 
    	    	{
    	    		throw new NullPointerException("null QueryByExample");
    	    	}
        		return new QueryByExample(exampleEntity, NOT_NULL);
    		}
	
			
	protected QueryByExample(Object entity, Example.PropertySelector selector) 
		{
	    	_entity = entity;
	    	_selector = selector;
	    }
		
    	public String toString() 
    		{
    			return _entity.toString();
	        }
    
    	/**
    	 * Associations are never compared, whatever the selector returns.
    	 */
    	private boolean isPropertyIncluded(Object value, String name, Type type) 
    		{
    	    	return !type.isAssociationType() && _selector.include(value, name, type);
        	}
    	
		/**
		 * Walks the class metadata in property order and passes the prefix and alias map through
		 * to each sub-criterion.
		 */
		public String toSqlString(SessionFactoryImplementor factory, Class clazz, String prefixIgnored, Map aliasesIgnored) throws HibernateException 
			{
    	    	final StringBuffer buf = new StringBuffer();
    	    	final ClassMetadata meta = factory.getClassMetadata(clazz);

    	    	final String[] propertyNames = meta.getPropertyNames();
    	    	final Type[] propertyTypes = meta.getPropertyTypes();
    	    	final Object[] propertyValues = meta.getPropertyValues(_entity);
    	    	for (int i = 0; i < propertyNames.length; i++) 
    	    		{
    	    			final Object propertyValue = propertyValues[i];
    	    			final String propertyName = propertyNames[i];

    	    			// The version property is never part of the example.
    	    			if (i==meta.getVersionProperty() || !isPropertyIncluded(propertyValue, propertyName, propertyTypes[i])) 
    	    				{
    	    					continue;
    	    				}
    	        
    	    			// Joins conditions with " and "; if no property is included the result is
    	    			// 1=1, which matches every row.
    	    			if (buf.length() > 0) buf.append(" and ");
    	    			
						Criterion crit;
    	    			if (propertyValue != null) 
    	    				{
    	    					// Case folding applies only to strings, so an Integer property
    	    					// keeps a plain equality even when ignoreCase is on.
    	    					boolean isString = propertyValues[i] instanceof String;

    	    					// With LIKE enabled, a String name "smith" becomes a
    	    					// LikeExpression, while an Integer age 30 still becomes an
    	    					// EqExpression.
    	    					crit = (isLikeEnabled && isString) ? 
    	    							new LikeExpression(propertyName, propertyValue, isIgnoreCaseEnabled) :
    	    							new EqExpression(propertyName, propertyValue, isIgnoreCaseEnabled && isString);
    	    				} 
    	    			else 	
    	    				{
    	    					// Reached only when a custom selector accepts a null value; the
    	    					// default selector never does.
    	    					crit = new NullExpression(propertyName);
    	    				}
    	    				buf.append(crit.toSqlString(factory, clazz, prefixIgnored, aliasesIgnored));
    	    		}
    	    	return buf.length() > 0 ? buf.toString() : "1=1";
    		}
    	
    		/**
    		 * Bind values come in the same property order as the conditions from toSqlString; null
    		 * values add nothing to the list.
    		 */
    		public TypedValue[] getTypedValues(SessionFactoryImplementor factory, Class clazz, Map aliasesIgnored) throws HibernateException 
    			{
						final ClassMetadata meta = factory.getClassMetadata(clazz);
    					final String[] propertyNames = meta.getPropertyNames();
    					final Type[] propertyTypes = meta.getPropertyTypes();
    					final Object[] values = meta.getPropertyValues(_entity);
    					final List list = new ArrayList();
    					for (int i = 0; i < propertyNames.length; i++) 
    						{
    							// Uses the same skip test as toSqlString so that each value
    							// matches its condition.
    							if (i==meta.getVersionProperty() || !isPropertyIncluded(values[i], propertyNames[i], propertyTypes[i])) 
    								{
    									continue;
								    }

    							Object value = values[i];
    							if (value != null) 
	    							{
    								//for Strings with like enabled, suffix/prefix the value with % if not already suffixed/prefixed by a %
    								if (value instanceof String) 
	    								{
		    								String str = (String) value;
		    								// Wraps strings in '%', e.g. "abc" becomes "%abc%" and
		    								// "%abc" stays "%abc%"; an empty string becomes "%".
		    								// Equality conditions keep the value as it is.
		    								if (isLikeEnabled && (str.length() == 0 || str.charAt(0) != WILDCARD)) 
		    									{
		    										str = WILDCARD + str;
		    										value = str;
		    									}
		    								// The short-circuit skips charAt when LIKE is off, and
		    								// when it is on the step above has already made an
		    								// empty string "%", so the last index exists.
		    								if (isLikeEnabled && str.charAt(str.length() - 1) != WILDCARD) 
		    									{
		    										str = str + WILDCARD;
		    										value = str;
		    									}
		    								// The SQL lowers the column when ignoring case, so the
		    								// bound value is lowered too.
		    								if (isIgnoreCaseEnabled)
		    									{
		    										// Lowers str, so a LIKE value keeps its wrapping:
		    										// "Abc" becomes "%abc%".
		    										value = str.toLowerCase();
		    									}
		    							}	
										// Non-string values are bound unchanged with the
										// property's Hibernate type.
										list.add(new TypedValue(propertyTypes[i], value));
    							}
							}
    						return (TypedValue[]) list.toArray(TYPED_VALUES);
    			}

    			/**
    			 * An empty TypedValue array, used only to give toArray its element type.
    			 */
    			private static final Object[] TYPED_VALUES = new TypedValue[0];
    			private static final Example.PropertySelector NOT_NULL = new NotNullPropertySelector();
    			private static final char WILDCARD = '%';

    			private Object _entity;
    			private boolean isLikeEnabled;
    			private Example.PropertySelector _selector;
    			private boolean isIgnoreCaseEnabled;
    			
    			/**
    			 * The default selector keeps a property only when its value on the example is
    			 * non-null.
    			 */
    			static final class NotNullPropertySelector implements Example.PropertySelector 
    			{
    				public boolean include(Object object, String propertyName, Type type) 
    					{
    						return object!=null;
    					}
    			}
}
