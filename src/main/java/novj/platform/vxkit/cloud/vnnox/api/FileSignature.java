/*
 * Posts a list of file paths to /Rest/fileSignature through CloudRequestUtil's shared instance and
 * hands the listener either a String array of results or an ErrorDetail.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import java.util.List;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.VnnoxUtil;
import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 文件签名
 */
public class FileSignature {

    /**
     * 文件签名
     * @param filePathList
     * @param listener
     */
    public void fileSignature(List<String> filePathList, OnResultListener<String[], ErrorDetail> listener) {
        // Sends VnnoxUtil's shared header map with the path list as the body, and passes two
        // boolean flags ahead of the listener.
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0,
            "/Rest/fileSignature", RequestMethod.POST, VnnoxUtil.getInstance().getHeaderMap(),
            filePathList, true, true, listener);
    }
}
