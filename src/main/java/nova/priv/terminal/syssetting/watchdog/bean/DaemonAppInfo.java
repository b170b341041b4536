/*
 * Immutable record of one watched app, holding its package name, whether it is watched as an
 * activity or a service, and the service action used to check and restart it.
 */
package nova.priv.terminal.syssetting.watchdog.bean;

public class DaemonAppInfo {

    private String packageName;
    private int packageType = 1;    // 1 activity  2 service
    private String serviceAction;


    public DaemonAppInfo(String packageName, int packageType, String serviceAction) {
        this.packageName = packageName;
        this.packageType = packageType;
        this.serviceAction = serviceAction;
    }



    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getServiceAction() {
        return serviceAction;
    }


}
