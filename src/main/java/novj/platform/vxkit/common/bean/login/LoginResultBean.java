/*
 * Record of a login result for a device serial number, holding the username, password, flags and
 * the usernames already logged in. Each field has a setter and none has a getter, so values are
 * only written through this class and are read elsewhere from the fields themselves.
 */
package novj.platform.vxkit.common.bean.login;

import java.util.List;

public class LoginResultBean {

    private String  sn;
    private String username;
    private String password;
    private boolean validation;
    private boolean logined;
    /**
     * The setter keeps the list reference it is given, so later changes to the caller's list show
     * up here.
     */
    private List<String> loginedUsernames;
    private String encrypt;
    /**
     * validition is a separate field from validation with its own setter; setting one leaves the
     * other unchanged.
     */
    private boolean validition;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setLoginedUsernames(List<String> loginedUsernames) {
        this.loginedUsernames = loginedUsernames;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setValidition(boolean validition) {
        this.validition = validition;
    }
}
