/*
 * Request body for the MAC lookup, carrying the serial number in Sn.
 */
package novj.platform.vxkit.cloud.care.bean;

public class SnParam {

    public String Sn;

    public SnParam(String sn) {
        this.Sn = sn;
    }
}
