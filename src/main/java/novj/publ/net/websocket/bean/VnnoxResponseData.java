/*
 * Typed reply whose status is an int array rather than a single code, plus a data payload.
 */
package novj.publ.net.websocket.bean;

public class VnnoxResponseData<T> {
	public int[] status;
	public T data;
}
