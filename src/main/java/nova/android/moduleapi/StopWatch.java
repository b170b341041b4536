/*
 * Times one interval with System.nanoTime. start records the start; stop computes the elapsed
 * nanoseconds, which read zero until stop runs. elapsedMillisec divides by one million.
 */
package nova.android.moduleapi;

public class StopWatch {

    private long startTime = 0;
    private long stopTime = 0;
    private long elapsed;

    public StopWatch() {
    }

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        stopTime = System.nanoTime();
        elapsed = stopTime - startTime;
    }

    public long elapsed() {
        return elapsed;
    }

    public float elapsedMillisec() {
        return (float) elapsed() / 1000.0F / 1000.0F;
    }


    public float elapsedNanoSec() {
        return elapsed();
    }
}
