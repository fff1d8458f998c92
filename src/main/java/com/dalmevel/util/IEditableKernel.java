package com.dalmevel.util;

/**
* Implemented by kernels that support editing of their properties.
*/
public interface IEditableKernel {
	
	/**
	 * Provides the names of the properties that the user
	 * should be able to edit.
	 * 
	 * @return String[] of property names that the user can edit
	 */
	public String[] getEditablePropertyNames();

}
