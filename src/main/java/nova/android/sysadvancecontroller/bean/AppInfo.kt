package nova.android.sysadvancecontroller.bean

import nova.android.advanceservice.external.bean.AppPackageInfo

/**
 * @Description: APP列表信息实体对象
 */
class AppInfo(val appInfos: List<AppPackageInfo>)
