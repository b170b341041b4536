/*
 * Holds one cloud HTTP request's path, method, headers and generic body in public mutable fields,
 * filled directly or through the four-argument constructor.
 */
package novj.platform.vxkit.cloud.bean;

import java.util.Map;

import novj.platform.vxkit.cloud.request.RequestMethod;

public class CloudHttpParams<T> {

    public String path;
    public RequestMethod method;
    public Map<String, String> headerMap;
    public T body;

    public CloudHttpParams() {
    }

    public CloudHttpParams(String path, RequestMethod method, Map<String, String> headerMap, T body) {
        this.path = path;
        this.method = method;
        this.headerMap = headerMap;
        this.body = body;
    }
}
