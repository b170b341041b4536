package nova.android.sysadvancecontroller.bean

/**
 * @Description: 包名信息实体对象
 */
class PackageInfo(val packageName: String?)
