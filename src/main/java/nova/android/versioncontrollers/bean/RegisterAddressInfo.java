package nova.android.versioncontrollers.bean;

/**
 * The register address, as the alias commands nest it.
 */
public class RegisterAddressInfo {
    private String address;

    /**
     * The address is stored as given; nothing here checks its form.
     */
    public RegisterAddressInfo(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address can be replaced after construction.
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
