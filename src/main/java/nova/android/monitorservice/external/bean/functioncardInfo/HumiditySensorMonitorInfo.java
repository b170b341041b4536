/*
 * Humidity reading from a peripheral sensor, 0.0 until set, plus the inherited device status.
 */
package nova.android.monitorservice.external.bean.functioncardInfo;

public class HumiditySensorMonitorInfo extends PeripheralMonitorBaseInfo
{
    public float humidity = (float) 0.0;
}
