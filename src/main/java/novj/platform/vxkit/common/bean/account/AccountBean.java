package novj.platform.vxkit.common.bean.account;

/**
 * Account operation request: the user name, its password and, for a change, the new password.
 */
public class AccountBean {
    private String username;
    private String password;
    /**
     * None of the three fields has a setter; the class only reads them back.
     */
    private String newPassword;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
