/*
 * Holds the probed properties of the video stream and the audio stream of one media file.
 */
package nova.android.ffmpegcomponent.external.bean;

public class MediaInfo {
    //视频属性
    public Stream video;
    //音频属性
    public Stream audio;
}
