/*
 * Records what is needed to resume a download: the task id, the source path, the bytes already
 * fetched, the total size and a finish type. Only the start position can change after
 * construction.
 */
package novj.platform.vxkit.cloud.vnnox.bean.download;

/**
 * 作用：恢复下载时，需记录信息
 */
public class RecordDownloadInfo {

    /** 任务ID */
    private int id;

    /** 源文件下载路径 */
    private String srcFilePath;

    /** 文件已经下载长度 */
    private long startPosition;

    /** 文件总大小 */
    private long totalSize;

    private int finishType;

    public RecordDownloadInfo(int id, String srcFilePath, long startPosition, long totalSize, int finishType) {
        this.id = id;
        this.srcFilePath = srcFilePath;
        this.startPosition = startPosition;
        this.totalSize = totalSize;
        this.finishType = finishType;
    }

    public int getId() {
        return id;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public long getStartPosition() {
        return startPosition;
    }

    /**
     * Move this forward as bytes arrive; for example, at 1024 of a 4096 total, 3072 bytes remain
     * to fetch.
     */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getFinishType() {
        return finishType;
    }

}
