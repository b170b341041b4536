/*
 * Holds one disk's storage figures as public, mutable fields that are filled in all at once by the
 * constructor and rendered as a single line by toString for logging.
 */
package nova.android.commonlibrary.storage;

/**
 * Bean for cloud storage info
 */
public class CloudStorageInfo {

    public String diskName;
    public long diskSize;
    public long diskUsed;
    public long mediaUsed;
    public long reserveSize;
    public long criticalSize;

    /**
     * Arguments map one-to-one onto the fields in declaration order, and nothing is checked, so a
     * used value larger than diskSize is stored as given.
     */
    public CloudStorageInfo(String diskName, long diskSize, long diskUsed, long mediaUsed, long reserveSize,
                            long criticalSize) {
        this.diskName = diskName;
        this.diskSize = diskSize;
        this.diskUsed = diskUsed;
        this.mediaUsed = mediaUsed;
        this.reserveSize = reserveSize;
        this.criticalSize = criticalSize;
    }

    @Override
    public String toString() {
        return "StorageInfo{" +
                "diskName='" + diskName + '\'' +
                ", diskSize='" + diskSize +
                ", diskUsed=" + diskUsed +
                ", mediaUsed=" + mediaUsed +
                ", reserveSize=" + reserveSize +
                ", criticalSize=" + criticalSize +
                '}';
    }
}
