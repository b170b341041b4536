package nova.android.commonlibrary

interface ResultCallBack<S>{
    /**
     * 接口返回结果
     * @param data
     * @param statusCode 数据可能返回失败，避免因为具体失败原因判断而增加额外的回调函数，使用此参数代替具体回调状态判断
     * @param errorDetail 错误信息
     */
    fun onCallBack(data:S?,statusCode:Short = 0,errorDetail:String?=null)
}
