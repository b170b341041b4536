/*
 * Sets the sp field of a SystemErrorUpdateController to the ISharedPreference service from
 * NRouter. map registers this object under the controller's class name; inject then performs the
 * assignment on an instance passed in.
 */
package nova.android.systemerrorupdatecontroller;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.IAutoWiredSyringe;
import nova.android.moduleapi.NRouter;

public class NovaSystemErrorUpdateControllerAutowired implements IAutoWiredSyringe{
  public NovaSystemErrorUpdateControllerAutowired(){

  }

  @Override
  public void map() {
      NRouter.getInstance().registerAutoWiredProxy(SystemErrorUpdateController.class.getName(),this);
  }

  @Override
  public void inject(Object object) {
      SystemErrorUpdateController instance = (SystemErrorUpdateController) object;
          instance.sp = NRouter.getInstance().navigation(ISharedPreference.class);
  }
}
