package nova.android.versioncontrollers.bean

/**
 * The package names whose installed versions are asked for.
 */
class RequestPackageBean(val packageName: Array<String>?)
