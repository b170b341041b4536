/*
 * Serializable record for one block of a file transfer. It holds the block's index, size, loaded
 * byte count and read/write range, plus the whole file's tag, URL, path, total size and finished
 * flag, so each block record carries its file's details. All fields are public and mutable. The
 * constructor sets every field, and toString prints them all.
 */
package nova.android.uploaddownloadlibrary;

import java.io.Serializable;

public class NvBlockPointInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after class changes that stay
     * compatible at field level.
     */
    private static final long serialVersionUID = 635365856594109891L;

    public long blockIndex; // 块索引（编号）
    public long blockSize; // 快大小
    /**
     * Holds a byte count within this block, alongside blockSize as the block's full length.
     */
    public long blockLoadedSize; // 块已下载量
    public String taskTag; // 文件tag
    public String taskUrl; // 文件url
    public long startPositon; // 文字读写起点
    public long endPosition; // 文件读写终点

    /**
     * These file-level fields are repeated in every block record of the same file.
     */
    public long fileTotalSize; // 文件总大小
    public String filePath; // 文件路径
    public boolean isFinished; // 是否下载完成

    @Override
    public String toString() {
        return "NvBlockPointInfo{" +
                "blockIndex=" + blockIndex +
                ", blockSize=" + blockSize +
                ", blockLoadedSize=" + blockLoadedSize +
                ", taskTag='" + taskTag + '\'' +
                ", taskUrl='" + taskUrl + '\'' +
                ", startPositon=" + startPositon +
                ", endPosition=" + endPosition +
                ", fileTotalSize=" + fileTotalSize +
                ", filePath='" + filePath + '\'' +
                ", isFinished=" + isFinished +
                '}';
    }

    public NvBlockPointInfo(long blockIndex, long blockSize, long blockLoadedSize, String taskTag, String taskUrl, long startPositon, long endPosition, long fileTotalSize, String filePath, boolean isFinished) {
        this.blockIndex = blockIndex;
        this.blockSize = blockSize;
        this.blockLoadedSize = blockLoadedSize;
        this.taskTag = taskTag;
        this.taskUrl = taskUrl;
        this.startPositon = startPositon;
        this.endPosition = endPosition;
        this.fileTotalSize = fileTotalSize;
        this.filePath = filePath;
        this.isFinished = isFinished;
    }
}
