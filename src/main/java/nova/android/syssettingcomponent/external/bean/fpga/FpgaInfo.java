/*
 * Plain data holder for FPGA metadata, with public mutable fields set directly by callers and a
 * toString that prints every field for logging.
 */
package nova.android.syssettingcomponent.external.bean.fpga;

import java.util.Arrays;

public class FpgaInfo {
    public String created;
    public String versionName;
    public int versionCode;
    public int encryption;
    public String manufacturer;
    public String vender;
    /**
     * May be null; toString passes it through Arrays.toString, which prints the elements in
     * brackets or the word null rather than the array's identity.
     */
    public String[] supportedProducts;
    public String tags;

    @Override
    public String toString() {
        return "FpgaInfo{" +
                "created='" + created + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", encryption=" + encryption +
                ", manufacturer='" + manufacturer + '\'' +
                ", vender='" + vender + '\'' +
                ", supportedProducts=" + Arrays.toString(supportedProducts) +
                ", tags='" + tags + '\'' +
                '}';
    }
}
