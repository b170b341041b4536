/*
 * Composite key of a session IP string, which may be null, and an int csType. equals and hashCode
 * are both built from exactly these two fields, so the class can serve as a hash map key.
 */
package nova.platform.terminal.bean;

public class TypeAndIpKey {
    private String mSessionIp;
    private int csType;

    @Override
    public int hashCode() {
        // Adds csType, two constants and the IP's hash. For example, csType 2 with a null IP gives
        // 2+961+31+0=994, and equal keys always hash alike.
        return csType + 961 + 31 + ((mSessionIp == null) ? 0 : mSessionIp.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TypeAndIpKey)) {
            return false;
        } else {
            TypeAndIpKey typeAndIpkey = (TypeAndIpKey) obj;
            return this.csType == typeAndIpkey.csType && (this.mSessionIp == null
                    ? typeAndIpkey.mSessionIp == null
                    : this.mSessionIp.equals(typeAndIpkey.mSessionIp));
        }
    }

    public TypeAndIpKey(String ip, int csType) {
        this.mSessionIp = ip;
        this.csType = csType;
    }

    public int getCsType() {
        return csType;
    }
}
