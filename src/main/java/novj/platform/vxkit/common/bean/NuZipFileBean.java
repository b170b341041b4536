/*
 * Pairs a source path with a destination path as public fields that are null by default.
 */
package novj.platform.vxkit.common.bean;

/**
 * 压缩文件信息类.
 */
public class NuZipFileBean {
    public String path;
    public String desPath;
}
