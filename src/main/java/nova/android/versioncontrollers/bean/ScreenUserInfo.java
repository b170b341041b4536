/*
 * Carries an alias name and a RegisterAddressInfo. The version module parses it from the JSON of
 * the modify request. The no-argument constructor leaves both fields null, to be filled through
 * the setters.
 */
package nova.android.versioncontrollers.bean;

public class ScreenUserInfo {
    private String aliasName;
    private RegisterAddressInfo registerAddress;

    public ScreenUserInfo() {
    }

    public ScreenUserInfo(String aliasName, RegisterAddressInfo registerAddress) {
        this.aliasName = aliasName;
        this.registerAddress = registerAddress;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public RegisterAddressInfo getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(RegisterAddressInfo registerAddress) {
        this.registerAddress = registerAddress;
    }
}
