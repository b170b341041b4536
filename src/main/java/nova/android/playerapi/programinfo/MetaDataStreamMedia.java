/*
 * Holds a stream source: its src string, protocol type, stream type and volume. Two fields have
 * explicit fastjson names, so their JSON keys are 'stream_media_protocol_type' and
 * 'stream_media_type' whatever the Java field names are. volume starts at -1 and keeps that value
 * when nothing sets it. equals, hashCode and toString all cover the same four fields.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 流媒体元数据类
 */
public class MetaDataStreamMedia {

    // 流媒体资源地址
    @JSONField(ordinal = 1)
    private String src;

    // 协议类型
    @JSONField(name = "stream_media_protocol_type", ordinal = 2)
    private String protocolType;

    // 流媒体的类型
    @JSONField(name = "stream_media_type", ordinal = 3)
    private String streamType;

    //音量
    @JSONField(ordinal = 4)
    private int  volume = -1;


    /**
     * Leaves src and both type strings null, and volume at -1.
     */
    public MetaDataStreamMedia() {

    }


    public String getSrc() {

        return src;
    }

    public void setSrc(String src) {

        this.src = src;
    }

    public String getProtocolType() {

        return protocolType;
    }

    public void setProtocolType(String protocolType) {

        this.protocolType = protocolType;
    }

    public String getStreamType() {

        return streamType;
    }

    public void setStreamType(String streamType) {

        this.streamType = streamType;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Checks volume first, then src, protocolType and streamType; a null string equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetaDataStreamMedia that = (MetaDataStreamMedia) o;

        if (volume != that.volume) return false;
        if (src != null ? !src.equals(that.src) : that.src != null) return false;
        if (protocolType != null ? !protocolType.equals(that.protocolType) : that.protocolType != null)
            return false;
        return streamType != null ? streamType.equals(that.streamType) : that.streamType == null;
    }

    /**
     * Combines the same four fields as equals, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = src != null ? src.hashCode() : 0;
        result = 31 * result + (protocolType != null ? protocolType.hashCode() : 0);
        result = 31 * result + (streamType != null ? streamType.hashCode() : 0);
        result = 31 * result + volume;
        return result;
    }

    /**
     * Prints src in full, along with the other three fields.
     */
    @Override
    public String toString() {
        return "MetaDataStreamMedia{" +
                "src='" + src + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", streamType='" + streamType + '\'' +
                ", volume=" + volume +
                '}';
    }
}
