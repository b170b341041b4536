package nova.android.monitorservice.external.bean.autoresult;

/**
 * Result of an automatic brightness read; isSucceed must be checked before brightValue is trusted.
 */
public class AutoGetBrightInfo
{
    //Whether obtain brightness value successfully
    public boolean isSucceed = false;

    /**
     * Stays -1 until a read succeeds, so -1 marks no value.
     */
    public int brightValue = -1;
}
