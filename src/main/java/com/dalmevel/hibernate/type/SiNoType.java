/*
 * A character boolean type that stores true as "S" and false as "N" under the type name si_no.
 */
package com.dalmevel.hibernate.type;

import net.sf.hibernate.type.CharBooleanType;

public class SiNoType extends CharBooleanType
{
	public static final String TRUE = "S";
	public static final String FALSE = "N";
	
	protected String getTrueString()
	{
		return TRUE;
	}

	protected String getFalseString()
	{
		return FALSE;
	}

	public String getName() 
	{
		return "si_no";
	}
}
