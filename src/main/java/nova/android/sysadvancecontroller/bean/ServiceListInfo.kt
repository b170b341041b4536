package nova.android.sysadvancecontroller.bean

import nova.android.advanceservice.external.bean.ServiceInfo

/**
 * @Description: 服务信息列表实体对象
 */
class ServiceListInfo(val serviceInfos: List<ServiceInfo>)
