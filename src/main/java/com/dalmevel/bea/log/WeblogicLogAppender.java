package com.dalmevel.bea.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Priority;
import org.apache.log4j.TTCCLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

import weblogic.logging.NonCatalogLogger;

public class WeblogicLogAppender extends AppenderSkeleton {

    /**
     * WeblogicLogAppender - default constructor. Calls main constructor with null/null parameters
     * to instantiate with default parameters
     */
    public WeblogicLogAppender() {
        this(null, null);
    }

    /**
     * WeblogicLogAppender - source constructor. Calls main constructor with null layout. Pass a
     * String to instantiate the logger to the specified Weblogic log Source.
     *
     * @param source the Weblogic log Source to use for the logger
     */
    public WeblogicLogAppender(String source) {
        this(source,null);
    }

    /**
     * WeblogicLogAppender - layout constructor. Calls main constructor with null source.
     * Pass a Layout to instantiate the appender to a custom log layout.
     *
     * @param layout the Layout to use to output to the Weblogic log
     */
    public WeblogicLogAppender(Layout layout) {
        this(null,layout);
    }

    /**
     * WeblogicLogAppender - main constructor. Sets up layout and instantiates NonCatalogLogger with
     * either the source passed in or the default source
     *
     * @param source
     * @param layout
     */
    public WeblogicLogAppender(String source, Layout layout) {
        // Without a source the logger uses "Log4JBridge", and without a layout a TTCCLayout is
        // installed. This way append always has a layout to format with when built through these
        // constructors.
        if (source == null) source = "Log4JBridge";
        if (layout == null)
            this.layout = new TTCCLayout();
        else
            this.layout = layout;

        _wlogger = new NonCatalogLogger(source);
    }

    /**
     * requiresLayout - Opt-in to having the framework make a Layout available for this Appender.
     * WeblogicLogAppender uses the layout to generate output messages.
     * @return boolean value of true.
     */
    public boolean requiresLayout() {
        // Returning true tells log4j this appender formats through its layout. append calls
        // layout.format on every event.
        return true;
    }

    /**
     * append - this is the primary method. When <code>Category.log()</code> is called, <code>doAppend()</code> will
     * ultimately call this method if the <code>LoggingEvent</code> passes through any filters associated with
     * this <code>Appender</code>.
     *
     * @param event the event to append to the log.
     */
    protected void append(LoggingEvent event) {
        // The layout output goes through a StringWriter, and the writer is closed before its text
        // is read. Every branch logs the same formatted string.
        StringWriter  sw_writer = new StringWriter();
        PrintWriter   pw_writer = new PrintWriter(sw_writer);

        pw_writer.print(layout.format(event));
        pw_writer.close();

        ThrowableInformation throwableInformation = event.getThrowableInformation();

        // DEBUG maps to debug, INFO to info and WARN to warning, while ERROR and FATAL both map to
        // error. Any other level falls through to warning. The throwable is passed along only when
        // the event carries one.
        if (event.getLevel().equals(Priority.DEBUG)) {
            if (throwableInformation != null)
                _wlogger.debug(sw_writer.toString(),throwableInformation.getThrowable());
            else
                _wlogger.debug(sw_writer.toString());
        }
        else if (event.getLevel().equals(Priority.INFO)) {
            if (throwableInformation != null)
                _wlogger.info(sw_writer.toString(), throwableInformation.getThrowable());
            else
                _wlogger.info(sw_writer.toString());
        }
        else if (event.getLevel().equals(Priority.WARN)) {
            if (throwableInformation != null)
                _wlogger.warning(sw_writer.toString(), throwableInformation.getThrowable());
            else
                _wlogger.warning(sw_writer.toString());
        }
        else if (event.getLevel().equals(Priority.ERROR) || event.getLevel().equals(Priority.FATAL)) {
            if (throwableInformation != null)
                _wlogger.error(sw_writer.toString(),throwableInformation.getThrowable());
            else
                _wlogger.error(sw_writer.toString());
        }
        else { // Default to WARNING if we don't recognize the level
            if (throwableInformation != null)
                _wlogger.warning(sw_writer.toString(),throwableInformation.getThrowable());
            else
                _wlogger.warning(sw_writer.toString());
        }

    }

    /**
     * close - Closes the appender, freeing any resources it may be holding. Nothing to do
     * for th non-catalog Weblogic logger.
     */
    public void close() {

    }

    /**
     * This field is assigned only in the two-argument constructor, which every other constructor
     * delegates to.
     */
    private NonCatalogLogger _wlogger = null;
}
