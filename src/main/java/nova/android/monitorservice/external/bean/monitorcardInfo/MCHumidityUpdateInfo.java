/*
 * Monitor card humidity value, 0.0 until set, plus the inherited isUpdate flag.
 */
package nova.android.monitorservice.external.bean.monitorcardInfo;

public class MCHumidityUpdateInfo extends MonitorCardElementUpdateInfo
{
    public float humidity = (float) 0.0;
}
