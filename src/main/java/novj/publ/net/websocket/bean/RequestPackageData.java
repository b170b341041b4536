/*
 * Bundles a request's url, RequestHeader, method string and typed body into one object set by the
 * constructor; only the url is read back through a getter.
 */
package novj.publ.net.websocket.bean;

public class RequestPackageData<T> {
	private String url;
	private RequestHeader header;
	private String method;
	private T body;
	
	public RequestPackageData(String url, RequestHeader header, String method, T body) {
		super();
		this.url = url;
		this.header = header;
		this.method = method;
		this.body = body;
	}
	
	public String getUrl() {
		return url;
	}
	
}
