package nova.android.sysfilecontroller.bean

/**
 * @Description: 获取结果实体对象
 */
class ResultBean(var result: Int) // 0:否 ，1：是
