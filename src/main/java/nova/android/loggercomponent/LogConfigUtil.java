/*
 * Reconfigures logback at runtime from XML given either as a file path or as a stream. Both
 * overloads take the logger context behind SLF4J, reset it, and then let a Joran configurator read
 * the XML. As a result, earlier appenders and logger settings are dropped before the new ones
 * load.
 */
package nova.android.loggercomponent;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.InputStream;

import org.slf4j.LoggerFactory;

public class LogConfigUtil {
    public static void loadLogbackConfig(String xmlFile) throws Exception {
        // assume SLF4J is bound to logback in the current environment
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        // The reset makes the new XML replace the current setup rather than add to it, so it must
        // come before doConfigure.
        context.reset();
        configurator.doConfigure(xmlFile);
        // Prints the context's status messages only when configuring produced a warning or an
        // error.
        StatusPrinter.printInCaseOfErrorsOrWarnings(context);
    }

    public static void loadLogbackConfig(InputStream inputStream) throws Exception {
        // assume SLF4J is bound to logback in the current environment
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        context.reset();
        configurator.doConfigure(inputStream);
        StatusPrinter.printInCaseOfErrorsOrWarnings(context);
    }
}
