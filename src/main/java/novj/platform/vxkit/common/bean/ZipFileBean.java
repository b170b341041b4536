/*
 * Holds a file's name, content string and path as plain public fields.
 */
package novj.platform.vxkit.common.bean;

/**
 * 文件信息类.
 */
public class ZipFileBean {
    public String fileName;
    public String fileContent;
    public String filePath;
}
