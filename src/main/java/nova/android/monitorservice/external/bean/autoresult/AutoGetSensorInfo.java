package nova.android.monitorservice.external.bean.autoresult;

/**
 * Result of an automatic sensor read; check isSucceed before using sensorValue.
 */
public class AutoGetSensorInfo
{
    //Whether obtain sensor value successfully
    public boolean isSucceed = false;

    /**
     * Stays -1 until a read succeeds, so -1 marks no value.
     */
    public int sensorValue = -1;
}
