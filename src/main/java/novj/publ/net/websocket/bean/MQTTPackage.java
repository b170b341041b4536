/*
 * Holds one MQTT message: app name, request id, command, content type, typed content and the topic
 * it goes with, all assigned only in the constructor.
 */
package novj.publ.net.websocket.bean;

public class MQTTPackage<T> {

	private String app;
	private long requestId;
	private int command;
	private short contentType;
	private T content;
	private String topic;
	
	public MQTTPackage(String app, long requestId, int command, short contentType,
			T content, String topic) {
		super();
		this.app = app;
		this.requestId = requestId;
		this.command = command;
		this.contentType = contentType;
		this.content = content;
		this.topic = topic;
	}
	 
	
}
