package novj.platform.vxkit.common.bean.apn;

/**
 * One APN entry as the carriers table holds it, with whether the user defined it and whether it
 * is the one in use.
 */
public class APNInfo {
    private String id;
    private String name;
    private String apn;
    private String type;
    private String mcc;
    private String mnc;
    private String proxy;
    private String port;
    private String mmsproxy;
    private String mmsport;
    private String user;
    private String server;
    private String password;
    private String mmsc;
    private String authtype;
    private String protocol;
    private String roaming_protocol;
    private String current;
    private boolean isUserDefined;
    private boolean isUsed;
}
