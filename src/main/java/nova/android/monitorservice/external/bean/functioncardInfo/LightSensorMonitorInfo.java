/*
 * Light sensor reading as a whole number of lux, 0 until set, plus the inherited device status.
 */
package nova.android.monitorservice.external.bean.functioncardInfo;

public class LightSensorMonitorInfo extends PeripheralMonitorBaseInfo
{
    public int lux = 0;
}
