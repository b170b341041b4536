/*
 * Groups a device serial number with one brightness read result and one sensor read result.
 */
package nova.android.monitorservice.external.bean.autoresult;

public class AutoReadResultData
{
    public String SN = "";

    public AutoGetBrightInfo AutoBrightInfo = new AutoGetBrightInfo();
    public AutoGetSensorInfo AutoSensorInfo = new AutoGetSensorInfo();
}
