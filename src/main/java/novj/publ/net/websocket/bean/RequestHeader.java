/*
 * Request header values: token, player identifier, identifier, version and an int compression
 * flag, all set through constructors. Only the two identifiers can be read back through getters.
 */
package novj.publ.net.websocket.bean;

public class RequestHeader {
	private String token;
	private String playerIdentifier;
	private String identifier;
	private String version;
	private int ENABLINGCOMPRESSION;
	
	public RequestHeader()
	{}
	/**
	 * ENABLINGCOMPRESSION keeps the int default 0 when this four-argument form is used.
	 */
	public RequestHeader(String token, String playerIdentifier, String identifier, String version) {
		this.token = token;
		this.playerIdentifier = playerIdentifier;
		this.identifier = identifier;
		this.version = version;
	}
	public RequestHeader(String token, String playerIdentifier, String identifier, String version,int ENABLINGCOMPRESSION) {
		this.token = token;
		this.playerIdentifier = playerIdentifier;
		this.identifier = identifier;
		this.version = version;
		this.ENABLINGCOMPRESSION = ENABLINGCOMPRESSION;
	}
	public String getPlayerIdentifier() {
		return playerIdentifier;
	}
	public String getIdentifier() {
		return identifier;
	}
	
}
