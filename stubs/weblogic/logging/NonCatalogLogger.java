package weblogic.logging;

/**
 * Stand-in for WebLogic's NonCatalogLogger, which no registry serves: writes one line per message,
 * with its severity, source and text, to standard out, as the server log would show it.
 */
public class NonCatalogLogger
{
	public NonCatalogLogger(String source)
	{
		_source = source;
	}

	public void debug(String message) { log("Debug", message, null); }

	public void debug(String message, Throwable t) { log("Debug", message, t); }

	public void info(String message) { log("Info", message, null); }

	public void info(String message, Throwable t) { log("Info", message, t); }

	public void warning(String message) { log("Warning", message, null); }

	public void warning(String message, Throwable t) { log("Warning", message, t); }

	public void error(String message) { log("Error", message, null); }

	public void error(String message, Throwable t) { log("Error", message, t); }

	private void log(String severity, String message, Throwable t)
	{
		// This stub prints to standard out, unlike WebLogic, whose NonCatalogLogger writes to the
		// server log.
		System.out.println("<" + severity + "> <" + _source + "> <" + message.trim() + ">");
		if (t != null)
			t.printStackTrace(System.out);
	}

	private String _source;
}
