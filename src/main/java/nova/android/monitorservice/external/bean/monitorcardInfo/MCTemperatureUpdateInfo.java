/*
 * Monitor card temperature value, 0.0 until set, plus the inherited isUpdate flag.
 */
package nova.android.monitorservice.external.bean.monitorcardInfo;

public class MCTemperatureUpdateInfo extends MonitorCardElementUpdateInfo
{
    public float temprature = (float) 0.0;
}
