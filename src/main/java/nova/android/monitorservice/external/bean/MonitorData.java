/*
 * Flat record of five public string fields, each defaulting to an empty string.
 */
package nova.android.monitorservice.external.bean;

public class MonitorData {
    public String Identifier = "";
    public String IdentifierClass = "";
    public String Timestamp = "";
    public String SequenceNumber = "";
    public String DataPointCollection = "";
}
