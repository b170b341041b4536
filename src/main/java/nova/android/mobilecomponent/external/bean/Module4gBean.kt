package nova.android.mobilecomponent.external.bean

/**
 * The inherited command is left null by this constructor.
 */
class Module4gBean(
    var vId:String,//模块提供商id
    var pId:String,//模块id
    var name:String,//模块名称
    var type:Int,//模块类型
):CmdBean()
