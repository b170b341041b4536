package nova.android.timecontroller.bean

/**
 * 夏令时查询结果：是否使用夏令时及其偏移（秒），字段与 TimeParam 的同名字段一致
 */
class UseDayLightResponseParam(
    var isTimeOffsetEnable: Boolean,
    var timeOffsetValue: Int
)
