/*
 * Base class for the peripheral sensor readings; deviceStatus starts at 2 until a reading sets it.
 */
package nova.android.monitorservice.external.bean.functioncardInfo;

public class PeripheralMonitorBaseInfo
{
    public int deviceStatus = 2;
}
