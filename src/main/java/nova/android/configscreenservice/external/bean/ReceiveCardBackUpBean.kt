/*
 * Backup or recovery input: a resolve type and path, plus parameter files.
 */
package nova.android.configscreenservice.external.bean

class ReceiveCardBackUpBean {
    var resolveType : Int =0
    var resolvePath : String? =null
    var rcParamBackUpList :ArrayList<ReceiveCardParamFileBean>? = null
}
