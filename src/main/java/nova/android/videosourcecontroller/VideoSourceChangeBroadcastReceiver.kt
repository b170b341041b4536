/*
 * Receiver created with the application context and the name "video_source_change", subscribing to
 * one source-switch action and two HDMI plug actions.
 */
package nova.android.videosourcecontroller

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.commonlibrary.bean.BaseApplication

class VideoSourceChangeBroadcastReceiver() :
    BaseBroadcastReceiver(BaseApplication.getAppContext(),"video_source_change") {
    companion object{
        const val ACTION_VIDEO_SOURCE_CHANGE = "com.android.hdmi.switch"
        const val ACTION_HDMI_PLUGIN = "nova.android.hdmi.plugin"
        const val ACTION_HDMI_PLUGOUT = "nova.android.hdmi.plugout"
    }

    /**
     * Builds a new list on every call, so a caller changing the returned list cannot affect later
     * calls.
     */
    override fun getAction(): MutableList<String> {
        val mList = mutableListOf<String>()
        mList.add(ACTION_VIDEO_SOURCE_CHANGE)
        mList.add(ACTION_HDMI_PLUGIN)
        mList.add(ACTION_HDMI_PLUGOUT)
        return mList
    }

}
