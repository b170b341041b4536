/*
 * Collects integer result codes for the care service in two families: small status codes from 0 to
 * 18, and eight-digit record codes starting at 20000001. The small codes are not unique across
 * groups, so a code only has meaning together with the operation that produced it.
 */
package nova.android.careservice.external.contract

object CareContract {
    /*sync data status*/
    const val SYNCHRONIZED: Int = 0
    const val TERMINAL_NOT_SYNCHRONIZED: Int = 1
    const val CARE_NOT_SYNCHRONIZED: Int = 2
    const val MAC_EMPTY:Int = 9
    /*register care status*/
    const val SCREEN_REGISTERED_SUCCEED: Int = 3
    const val SCREEN_REGISTERED_FAILED: Int = 4
    /*query care info status*/
    const val SCREEN_NOT_EXIST: Int = 5
    const val SN_EMPTY:Int = 10
    /**
     * PROTOCOL_ERROR shares 0 with SYNCHRONIZED, and ACCOUNT_NOT_EXIST shares 1 with
     * TERMINAL_NOT_SYNCHRONIZED, so compare these only within one group.
     */
    const val PROTOCOL_ERROR: Int = 0
    const val HEART_BEAT_SUCCEED: Int = 6
    const val ACCOUNT_NOT_EXIST: Int = 1
    /*update screen basic info*/
    const val SCREEN_ALREADY_EXIST: Int = 2
    const val SCREEN_BASICINFO_UPDATE_SUCCEED: Int = 7
    const val SCREEN_BASICINFO_UPDATE_FAILED: Int = 8
    const val PUT_QUEUE_ERROR: Int = 12
    const val RE_REGISTER: Int = 11

    /*spot check data status*/
    const val UPLOAD_SPOT_CHECK_SUCCEED = 13
    const val UPLOAD_SPOT_CHECK_FAILED = 14
    const val NOT_SUPPORT_SUPPER_DISPLAY = 15
    /*color temperature status*/
    const val COLORTEMP_UPDATE_SUCCEED = 16
    const val COLORTEMP_UPDATE_FAILED = 17
    const val SCREEN_REGISTERED_BEYOND_AUTHORIZED = 18
    /*sync data*/
    const val PERIOD_SPOT_INSPECTION_CONFIG = 5
    const val BRIGHTNESS_CONFIG = 6

    /*record data status code*/
    /*upload spot check & brightness record
    * 上传点检记录
    * */
    const val UPLOAD_SPOTCHECK_FAILURE: Int = 20020101
    const val UPLOAD_BRIGHTNESS_FAILURE: Int = 20030101

    /* 注册 */
    const val SCREEN_REGISTER_FAIL: Int = 20010201
    const val MODIFY_SCREENCONF_FAIL: Int = 20010301
    const val SCREEN_BIND_FAIL: Int = 20010203
    const val SCREEN_ALREADY_EXISTS: Int = 20010101
    const val NOT_SUPPORT_SUPER_DISPLAY: Int = 20010202

    const val PRO_ERROR: Int = 20000001
    const val SCREEN_NOT_EXISTS: Int = 20000002
    const val USER_NOT_EXISTS: Int = 20000003

    const val SCREEN_UNBIND: Int = 20040001
}
