/*
 * Monitor card smoke flag, false until set, plus the inherited isUpdate flag.
 */
package nova.android.monitorservice.external.bean.monitorcardInfo;

public class MCSmokeUpdateInfo extends MonitorCardElementUpdateInfo
{
    public boolean smoke = false;
}
