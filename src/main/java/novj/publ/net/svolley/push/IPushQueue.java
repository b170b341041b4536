/*
 * Contract for dropping a pending push by its sequence number.
 */
package novj.publ.net.svolley.push;

public interface IPushQueue {
	public void cancel(int sequence);
}
