/*
 * Holds the immutable per-app summary that the AppManageApi list queries return.
 */
package nova.android.advanceservice.external.bean

class AppPackageInfo(
    val packageName: String,
    val label: String,
    val versionName: String,
    val versionCode: Int
)
