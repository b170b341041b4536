/*
 * Maps a class name to an IBaseLogger; Loggers caches one logger per name.
 */
package nova.android.loggercomponent.loggerInterface;

/*
 * 管理门面
 */
public interface ILoggers {
    IBaseLogger getLogger(String className);
}
