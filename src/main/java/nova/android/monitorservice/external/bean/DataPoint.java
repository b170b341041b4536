/*
 * Key/value string pair with public fields that the constructor sets directly.
 */
package nova.android.monitorservice.external.bean;

public class DataPoint {
    public String Key = "";
    public String Value = "";

    public DataPoint(String key, String value) {
        this.Key = key;
        this.Value = value;
    }
}
