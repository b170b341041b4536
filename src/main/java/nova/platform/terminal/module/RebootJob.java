package nova.platform.terminal.module;

import org.quartz.Job;

/**
 * Quartz Job markers that declare no members of their own.
 */
public class RebootJob {

    public static class RebootLoaclJob implements Job {
    }

    public static class RebootServerJob implements Job {
    }
}
