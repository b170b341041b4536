package nova.android.netmangerservice;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import nova.priv.terminal.syssetting.ProgramHost;

/**
 * Runs a service call off the main thread, as the modules call the services, while the main
 * looper serves the SysSetting module's replies.
 */
final class OffMain {
    private OffMain() {
    }

    /**
     * result holds either the call's value or what it threw. A call that returns null times out in
     * await and fails assertNotNull.
     */
    static <T> T call(Callable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                result.set(e);
            }
        }).start();
        Object value = ProgramHost.await(result::get, 20000);
        assertNotNull(value);
        if (value instanceof Exception) {
            // An exception from the worker is rethrown on the test thread; otherwise it would be
            // lost with that thread.
            throw new AssertionError(value);
        }
        @SuppressWarnings("unchecked")
        T typed = (T) value;
        return typed;
    }
}
