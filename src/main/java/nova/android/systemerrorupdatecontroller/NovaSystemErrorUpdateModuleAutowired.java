/*
 * Fills four fields of a SystemErrorUpdateModule from NRouter: the local socket service and client
 * APIs, the report configuration and the shared-preference store. map registers this object under
 * the module's class name, and inject assigns all four on the instance it receives.
 */
package nova.android.systemerrorupdatecontroller;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi;
import nova.android.localsessioncomponent.external.api.ILocalSocketServiceApi;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSystemErrorUpdateModuleAutowired implements IAutoWiredSyringe{
  public NovaSystemErrorUpdateModuleAutowired(){

  }

  @Override
  public void map() {
      NRouter.getInstance().registerAutoWiredProxy(SystemErrorUpdateModule.class.getName(),this);
  }

  @Override
  public void inject(Object object) {
      // The cast fails with ClassCastException for any object that is not a
      // SystemErrorUpdateModule.
      SystemErrorUpdateModule instance = (SystemErrorUpdateModule) object;
          instance.localSocketServiceApi = NRouter.getInstance().navigation(ILocalSocketServiceApi.class);
          instance.localSocketClientApi = NRouter.getInstance().navigation(ILocalSocketClientApi.class);
          instance.reportConfig = NRouter.getInstance().navigation(ReportConfigApi.class);
          instance.sp = NRouter.getInstance().navigation(ISharedPreference.class);
  }
}
