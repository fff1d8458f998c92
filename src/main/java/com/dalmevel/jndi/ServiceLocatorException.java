/*
 * Wraps a lookup failure with its cause: the cause is kept in _rootCause and returned by getCause,
 * and the Throwable-only constructor reuses the cause's message.
 */
package com.dalmevel.jndi;

public class ServiceLocatorException extends Exception
{
	public ServiceLocatorException(Throwable rootCause)
	{
		this(rootCause.getMessage(), rootCause);
	}

	public ServiceLocatorException(String message)
	{
		super(message);
	}

	public ServiceLocatorException(String message, Throwable rootCause)
	{
		this(message);
		_rootCause = rootCause;
	}

	public Throwable getCause()
	{
		return _rootCause;
	}

	private Throwable _rootCause;
}
