/*
 * Carries overall disk totals as doubles plus a list of per-storage entries whose figures are
 * longs in the nested StorageInfo class. The list is held by reference, so whoever builds it and
 * whoever reads it through getStorageInfos see the same object.
 */
package nova.android.commonlibrary.storage;

import java.util.List;

public class DiskSizeBean {

    private double diskTotalSize;
    private double diskAvailableSize;
    private List<StorageInfo> storageInfos;

    /**
     * With this constructor the sizes stay at 0.0 and storageInfos stays null until the setters
     * run, so readers must allow for a null list.
     */
    public DiskSizeBean() {
    }

    public DiskSizeBean(double diskTotalSize, double diskAvailableSize, List<StorageInfo> storageInfos) {
        this.diskTotalSize = diskTotalSize;
        this.diskAvailableSize = diskAvailableSize;
        this.storageInfos = storageInfos;
    }

    public double getDiskTotalSize() {
        return diskTotalSize;
    }

    public void setDiskTotalSize(double diskTotalSize) {
        this.diskTotalSize = diskTotalSize;
    }

    public double getDiskAvailableSize() {
        return diskAvailableSize;
    }

    public void setDiskAvailableSize(double diskAvailableSize) {
        this.diskAvailableSize = diskAvailableSize;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later additions to that list show up
     * here.
     */
    public void setStorageInfos(List<StorageInfo> storageInfos) {
        this.storageInfos = storageInfos;
    }

    public List<StorageInfo> getStorageInfos() {
        return storageInfos;
    }

    /**
     * Static nested entry for one storage type; only type and available size have getters, while
     * total, reserve and critical sizes are package-private fields with no accessor.
     */
    public static class StorageInfo {
        String type;
        long diskTotalSize;
        long diskAvailableSize;
        long diskReserveSize;
        long diskCriticalSize;

        public StorageInfo(String type, long diskTotalSize, long diskAvailableSize, long diskReserveSize, long diskCriticalSize) {
            this.type = type;
            this.diskTotalSize = diskTotalSize;
            this.diskAvailableSize = diskAvailableSize;
            this.diskReserveSize = diskReserveSize;
            this.diskCriticalSize = diskCriticalSize;
        }

        public long getDiskAvailableSize() {
            return diskAvailableSize;
        }

        public String getType() {
            return type;
        }
    }
}
