/*
 * Abstraction for a millisecond uptime source, so SystemClockProxy can swap the clock
 * implementation.
 */
package novj.publ.os;

public interface ISystemClock {
	public long uptimeMillis();
}
