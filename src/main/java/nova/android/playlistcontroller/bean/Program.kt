package nova.android.playlistcontroller.bean

import nova.android.programtransferservice.external.bean.ProgramInfo

/**
 * 这是播放列表控制器中的数据bean，包含节目信息及其渠道标识
 */

data class Program(var programPlan: ProgramInfo, var channelTag: String)
