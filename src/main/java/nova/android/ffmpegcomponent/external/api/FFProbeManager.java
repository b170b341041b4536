/*
 * Caches media probe results by file path. getVideoInfo returns a cached MediaInfo when one
 * exists. Otherwise it probes the file through FFprobeImpl, fills missing display dimensions from
 * the coded ones, and stores results that are not null.
 */
package nova.android.ffmpegcomponent.external.api;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.ffmpegcomponent.external.bean.MediaInfo;
import nova.android.ffmpegcomponent.internal.impl.FFprobeImpl;

public class FFProbeManager {
    private static FFprobeImpl FFProbe;
    //保存属性，方便下次调用
    private static final int MAX_SIZE = 50;
    private static ConcurrentHashMap<String, MediaInfo> cacheInfo;
    static { FFProbe = new FFprobeImpl(); }
    static { cacheInfo = new ConcurrentHashMap(MAX_SIZE); }
    public static MediaInfo getVideoInfo(String mediaFilePath) {
        //检测缓存信息，有则返回缓存信息
        if (cacheInfo.containsKey(mediaFilePath)) return cacheInfo.get(mediaFilePath);
        //获取媒体文件属性
        MediaInfo mediaInfo = FFProbe.getVideoInfo(mediaFilePath);
        //超出缓存容量，移除一条缓存
        if (cacheInfo.size() == MAX_SIZE) {
            Set<Map.Entry<String, MediaInfo>> entrySet = cacheInfo.entrySet();
            Iterator<Map.Entry<String, MediaInfo>> iterator = entrySet.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        //保存媒体属性到缓存
        if (mediaInfo !=null) {
            if (mediaInfo.video.getWidth() == null || "0".equals(mediaInfo.video.getWidth()))
                mediaInfo.video.setWidth(mediaInfo.video.getCoded_width());
            if (mediaInfo.video.getHeight() == null || "0".equals(mediaInfo.video.getHeight()))
                mediaInfo.video.setHeight(mediaInfo.video.getCoded_height());
            cacheInfo.put(mediaFilePath,mediaInfo);
        }
        return mediaInfo;
    }
}
