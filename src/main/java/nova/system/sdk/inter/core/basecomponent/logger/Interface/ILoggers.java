/*
 * Declares a lookup that returns an IBaseLogger for a given name.
 */
package nova.system.sdk.inter.core.basecomponent.logger.Interface;

public interface ILoggers {
     IBaseLogger getLogger(String name);
}
