/*
 * Holds the shared constants for global spots handling: string keys prefixed DB_, a stop code, a
 * player id, spots type names, control codes and normal-program status names.
 */
package nova.android.playlistservice.internal.contract

object GlobalSpotsContract {


    /**
     * Each DB_ key's value is its own name without the DB_ prefix, so either form can be found by
     * a text search.
     */
    const val DB_GLOBAL_SPOTS_INFO = "GLOBAL_SPOTS_INFO"

    const val DB_GLOBAL_SPOTS_CONTROL = "GLOBAL_SPOTS_CONTROL"
    const val DB_GLOBAL_SPOTS_CANCELED = "GLOBAL_SPOTS_CANCELED"

    const val DB_GLOBAL_SPOTS_TYPE = "GLOBAL_SPOTS_TYPE"
    const val DB_GLOBAL_SPOTS_SOURCE = "GLOBAL_SPOTS_SOURCE"
    const val DB_GLOBAL_SPOTS_STATE = "GLOBAL_SPOTS_STATE"
    const val DB_GLOBAL_SPOTS_PROGRAM_NAME = "GLOBAL_SPOTS_PROGRAM_NAME"
    const val DB_GLOBAL_SPOTS_PROGRAM_MD5 = "GLOBAL_SPOTS_PROGRAM_MD5"
    const val DB_GLOBAL_DELAY_SPOTS_DELAYED_TIME = "GLOBAL_DELAY_SPOTS_DELAYED_TIME"
    const val DB_GLOBAL_SPOTS_START_TIME = "GLOBAL_SPOTS_START_TIME"
    const val DB_GLOBAL_SPOTS_END_TIME = "GLOBAL_SPOTS_END_TIME"

    const val DB_GLOBAL_SPOTS_CURRENT_TIME = "GLOBAL_SPOTS_CURRENT_TIME"
    const val DB_GLOBAL_IS_SUPPORT_MD5_CHECKOUT = "GLOBAL_IS_SUPPORT_MD5_CHECKOUT" // 是否支持md5校验
    const val DB_GLOBAL_SPOTS_PLANLIST_PATH = "GLOBAL_SPOTS_PLANLIST_PATH"
    const val DB_GLOBAL_SPOTS_STATE_REPORTED = "GLOBAL_SPOTS_STATE_REPORTED"     // 已经上报的状态
    const val DB_GLOBAL_SPOTS_NORMAL_PROGRAM_STATUS = "GLOBAL_SPOTS_NORMAL_PROGRAM_STATUS"     // 插播前的普通节目的状态
    const val DB_NORMAL_PROGRAM_STATUS_FROM_SPOTS = "NORMAL_PROGRAM_STATUS_FROM_SPOTS"     // 记录插播前的普通节目状态



    //关闭所有的播放列表
    const val SOPTS_PLAY_STOP = 4


    //插播播放器id
    const val spotsPlayerId = 88888888

    // 插播类型
    const val SPOTS_TYPE_IMMEDIATELY = "IMMEDIATELY"
    /**
     * TIMING is also the type GlobalSpotsReportManager reports when no spots info is stored.
     */
    const val SPOTS_TYPE_TIMING = "TIMING"
    const val SPOTS_TYPE_DELAYED = "DELAYED"

    // 插播控制指令
    const val DO_WAITING = 0
    /**
     * DO_WAITING, DO_START and DO_END run from 0 to 2; DO_NOTHING is -1, outside that range.
     */
    const val DO_START = 1
    const val DO_END = 2
    const val DO_NOTHING = -1

    // 普通节目状态类别
    const val PROGRAM_STATUS_NORMAL = "NORMAL"
    /**
     * Each status value is its own name minus the PROGRAM_STATUS_ prefix.
     */
    const val PROGRAM_STATUS_PAUSE = "PAUSE"
    const val PROGRAM_STATUS_STOP = "STOP"
}
