package nova.android.websockettestservice.internal.bean

/**
 * Login body of the test terminal.
 */
class LoginInfo {
    /**
     * All fields are optional and start null.
     */
    var sn: String? = null
    var aliasName: String? = null
    var productName: String? = null
    var version: String? = null
}
