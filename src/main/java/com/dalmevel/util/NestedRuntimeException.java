/*
 * Wraps an optional root cause in an unchecked exception: getCause returns the stored cause,
 * getMessage appends the cause's toString to this message, and both printStackTrace overloads
 * print the cause's trace in place of this one whenever a cause is set.
 */
package com.dalmevel.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedRuntimeException extends RuntimeException
{
    private Throwable _rootCause;

    public NestedRuntimeException(String message)
    {
        super(message);
    }

    public NestedRuntimeException(String message, Throwable rootCause)
    {
        super(message);
        _rootCause = rootCause;
    }

    /**
     * No message is passed here, so getMessage gives "null; nested exception is:" followed by the
     * cause.
     */
    public NestedRuntimeException(Throwable rootCause)
    {
        _rootCause = rootCause;
    }

    public Throwable getCause()
    {
        return _rootCause;
    }

    public String getMessage()
    {
        if (_rootCause == null)
            return super.getMessage();

        return super.getMessage() + "; nested exception is: \n\t" + _rootCause.toString();
    }

    public void printStackTrace(PrintStream ps)
    {
        if (_rootCause == null)
            super.printStackTrace(ps);
        else
            _rootCause.printStackTrace(ps);
    }

    public void printStackTrace(PrintWriter pw)
    {
        if (_rootCause == null)
            super.printStackTrace(pw);
        else
            _rootCause.printStackTrace(pw);
    }
}
