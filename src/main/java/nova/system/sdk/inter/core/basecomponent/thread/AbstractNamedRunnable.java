/*
 * Wraps a task so that while it runs the executing thread carries the task's name and gets its
 * previous name back afterwards; subclasses put their work in execute().
 */
package nova.system.sdk.inter.core.basecomponent.thread;

public abstract class AbstractNamedRunnable implements Runnable {
    private final String defaultName = "thread";
    private String threadName;

    public AbstractNamedRunnable(String threadName) {
        this.threadName = threadName;
    }

    public String getName() {
        return this.threadName;
    }

    public void setName(String threadName) {
        this.threadName = threadName;
    }

    @Override     public void run() {
        String lastName = Thread.currentThread().getName();
        // A null or empty name falls back to "thread", and the fallback is stored, so getName()
        // returns it from then on.
        if (this.threadName == null || this.threadName.length() == 0) {
            this.threadName = "thread";
        }

        Thread.currentThread().setName(this.threadName);
        try {
            this.execute();
        } finally {
            // Restored in finally, so a pooled thread never keeps the task's name even when
            // execute() throws.
            Thread.currentThread().setName(lastName);
        }

    }

    public abstract void execute();

    public static String makeThreadName(CharSequence splitSequence, String... names) {
        StringBuilder builder = new StringBuilder();

        for (String name : names) {
            builder.append(name).append(splitSequence);
        }

        // Each name is followed by the separator and then the last character is dropped: ("_",
        // "a", "b") builds "a_b_" and returns "a_b".
        return builder.substring(0, builder.length() - 1);
    }

    public static String makeThreadName(String... names) {
        return makeThreadName("_", names);
    }
}
