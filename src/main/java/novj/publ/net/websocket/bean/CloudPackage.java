/*
 * Carries one cloud message made of an app name, a request id, a command code, a content type and
 * a typed content payload. All fields are assigned once in the constructor and are only read back
 * through getters.
 */
package novj.publ.net.websocket.bean;

public class CloudPackage<T> {
	private String app;
	private long requestId;
	private int command;
	private short contentType;
	private T content;
	
	public CloudPackage(String app, long requestId, int command, short contentType,
			T content) {
		super();
		this.app = app;
		this.requestId = requestId;
		this.command = command;
		this.contentType = contentType;
		this.content = content;
	}
	
	public String getApp() {
		return app;
	}
	public long getRequestId() {
		return requestId;
	}
	public int getCommand() {
		return command;
	}

	public short getContentType() {
		return contentType;
	}

	public T getContent() {
		return content;
	}
}
