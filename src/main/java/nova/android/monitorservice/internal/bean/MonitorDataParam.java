/*
 * Carries one monitor data record as strings: the identifier and its class, a timestamp, a
 * sequence number and the data points, all null until set.
 */
package nova.android.monitorservice.internal.bean;

public class MonitorDataParam {
    public String Identifier = null;
    public String IdentifierClass = null;
    public String Timestamp = null;
    public String SequenceNumber = null;
    public String DataPointCollection = null;
}
