package nova.android.versioncontrollers.bean

/**
 * The installed version of each asked package, in the asked order.
 */
class SoftwareBean {
    lateinit var result: ArrayList<SoftwareResult>

    class SoftwareResult(var packageName: String, var versionName: String?, var versionCode: Int)
}
