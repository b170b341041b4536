package novj.platform.vxkit.cloud.request;

/**
 * HTTP method of a cloud request.
 */
public enum RequestMethod {
    /**
     * Anything but PUT is sent as POST; name() goes into websocket packages.
     */
    POST, PUT
}
