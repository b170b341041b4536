package novj.platform.vxkit.common.bean.login;

import novj.platform.vxkit.common.bean.programinfo.Source;

/**
 * Login request: serial number, user name, password, login type (0 terminal, 1 system, 2 test
 * tool, 3 LCT) and where it came from.
 */
public class LoginBean {
    private String sn;
    private String username;
    private String password;
    /**
     * No setters: loginType and the other fields are read-only through this class.
     */
    private int loginType;
    private Source source;

    public String getSn() {
        return sn;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getLoginType() {
        return loginType;
    }

    public Source getSource() {
        return source;
    }
}
