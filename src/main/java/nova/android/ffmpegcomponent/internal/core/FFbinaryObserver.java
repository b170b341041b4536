/*
 * A Runnable that can also be cancelled.
 */
package nova.android.ffmpegcomponent.internal.core;

public interface FFbinaryObserver extends Runnable{
    void cancel();
}
