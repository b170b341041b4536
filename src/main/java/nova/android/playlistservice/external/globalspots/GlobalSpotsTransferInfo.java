/*
 * Groups three transfer data types for global spots; the request and response types add nothing to
 * their TransferInfo parents.
 */
package nova.android.playlistservice.external.globalspots;

import nova.android.commonlibrary.bean.Source;
import nova.android.playcomponent.external.bean.TransferInfo;

public class GlobalSpotsTransferInfo {

    public static class GsRequestTransferData extends TransferInfo.RequestTransferData {

    }

    public static class GsResponseTransferData extends TransferInfo.ResponseTransferData {

    }

    /**
     * Adds to the end-of-transfer data the same values GlobalSpotsPlanlistDownInfo holds, except
     * the plan.
     */
    public static class GsEndTransferData extends TransferInfo.EndTransferData {

        public String normalProgramStatus;  //普通节目正文播放模式
        public long delayTime; //多长时间后开始播放
        public long playTime;  //播放插播的持续时间
        public Source source; //插播源
        public String spotsType;   //播放的素材类型：插播/探针/图片/视频/流

    }


}
