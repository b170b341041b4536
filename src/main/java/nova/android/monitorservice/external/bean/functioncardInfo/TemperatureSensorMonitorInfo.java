/*
 * Temperature reading from a peripheral sensor, 0.0 until set, plus the inherited device status.
 */
package nova.android.monitorservice.external.bean.functioncardInfo;

public class TemperatureSensorMonitorInfo extends PeripheralMonitorBaseInfo
{
    public float temprature = (float) 0.0;
}
