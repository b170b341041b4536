package nova.android.monitorservice.external.bean.monitorcardInfo;

/**
 * Base for monitor card parts; isUpdate false means the part has not changed since last time.
 */
public class MonitorCardElementUpdateInfo
{
    /***
     * return the brief about whether the corresponding part is update successfully.
     * This field is used for indicating whether the data of the part is latest,
     * if this field is set to false, it represents that the corresponding part is not changed from last time
     */
    public boolean isUpdate = true;
}
