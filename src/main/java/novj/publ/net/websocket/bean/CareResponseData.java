/*
 * Generic reply holder: an int status, an errorCode int array, and a typed data payload.
 */
package novj.publ.net.websocket.bean;

public class CareResponseData<T> {
	public int status;
	public int[] errorCode;
	public T data;
}
