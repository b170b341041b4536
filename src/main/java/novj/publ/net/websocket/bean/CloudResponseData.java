/*
 * Typed reply with public status and data. The private terminal_identifier is set only by the
 * three-argument constructor; the no-argument constructor leaves it null.
 */
package novj.publ.net.websocket.bean;

public class CloudResponseData<T> {
	public int status;
	public T data;
	private String terminal_identifier;
	
	public CloudResponseData()
	{}
	
	public CloudResponseData(int status, T data, String identifier) {
		super();
		this.status = status;
		this.data = data;
		this.terminal_identifier = identifier;
	}
	
}
