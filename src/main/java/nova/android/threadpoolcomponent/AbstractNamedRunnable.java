/*
 * Runnable base that renames the running thread to the task's name for the length of execute() and
 * then restores the previous name. Static helpers build such names by joining parts with a
 * delimiter.
 */
package nova.android.threadpoolcomponent;

import nova.android.toolscomponent.StringUtil;

/**
 *
 * (desc:)用于线程池可以给线程命名的runnable
 */
public abstract class AbstractNamedRunnable implements Runnable {

    private String threadName;
    private final  String defaultName = "thread";

    public AbstractNamedRunnable(String name) {
        threadName = name;
    }

    public String getName() {
        return threadName;
    }

    public abstract void execute();

    @Override
    public void run() {
        String oldName = Thread.currentThread().getName();
        // A null or empty name falls back to "thread". The fallback is written back into
        // threadName, so getName returns "thread" after the first run.
        if (StringUtil.isEmpty(threadName)) {
            threadName = defaultName;
        }
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restoring the name in finally stops a pooled thread from carrying this task's name
            // into later tasks, even when execute throws.
            Thread.currentThread().setName(oldName);
        }
    }

    public static String makeThreadName(CharSequence delimiter, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append(delimiter);
        }
        // Removes exactly one trailing character, which matches the one-character "_" used by the
        // overload. For example, ("_", "a", "b") builds "a_b_" and returns "a_b". At least one
        // name is required, because an empty builder makes substring(0, -1) throw.
        return sb.substring(0, sb.length() - 1); // 删除最后一个字符
    }

    public static String makeThreadName(String... names) {
        return makeThreadName("_", names);
    }
}
