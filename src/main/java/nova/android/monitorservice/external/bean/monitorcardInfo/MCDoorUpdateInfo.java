/*
 * Monitor card door state; isDoorOpen is false until an update sets it.
 */
package nova.android.monitorservice.external.bean.monitorcardInfo;

public class MCDoorUpdateInfo extends MonitorCardElementUpdateInfo
{
    public boolean isDoorOpen = false;
}
