package nova.android.loggercomponent.desnsitize.contract

import nova.android.loggercomponent.desnsitize.bean.ReplaceTarget

// 按请求类型和命令字提供各日志标签对应的脱敏替换项
typealias SensitiveRequestProvider = (requestType: Int,commandType: Int) -> Map<String, Set<ReplaceTarget>>
