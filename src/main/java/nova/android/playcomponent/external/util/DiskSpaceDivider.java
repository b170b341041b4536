/*
 * Decides where plan media files live across internal storage and attached disks. It finds
 * existing copies and checks them by size and MD5, splits a resource list over disks by free
 * space, reports disks for publishing, and clears stored media. Disk and media directory lists
 * come from DiskSpaceManager.INSTANCE. Several methods treat getDiskPaths and getMediaPaths as
 * index-aligned, and getDisksForPublish treats index 0 as internal storage. getSpace measures free
 * space after a fixed reserve: 500 MB on the SD card path and 300 MB elsewhere.
 */
package nova.android.playcomponent.external.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.TransferInfo;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;
import nova.android.playcomponent.external.bean.programinfo.Planlist;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.StorageUtil;

public class DiskSpaceDivider {
    private static IBaseLogger logger = LoggerManager.getPlayerLogger(DiskSpaceDivider.class.getSimpleName());

    /**
     * Debug output appears only when isLog is true.
     */
    public static void log(String text) {
        if (isLog) {
            logger.debug(text);
        }
    }

    /**
     * Searches each media directory in order and returns at the first copy whose size matches the
     * resource. It returns true if that copy's MD5 matches the one listed for the same file name
     * in the plan; otherwise it removes the copy and returns false. It also returns false when no
     * directory holds a size match.
     */
    public static boolean findSaveDirectory(PlanItemRes resource, Planlist planlist) {
        logger.info("findSaveDirectory start");
        List<String> mediaPaths = DiskSpaceManager.INSTANCE.getMediaPaths();
        for (int i = 0; i < mediaPaths.size(); i++) {
            String savePath = mediaPaths.get(i);
            File file = new File(savePath);

            // Missing directories are skipped before any lookup.
            if (!file.exists()) {
                continue;
            }
            String targetResourceName = resource.getFileName();

            String md5 = "";
            // The expected MD5 is taken from the first plan resource that has the same file name.
            List<PlanItemRes> resourceList = planlist.getResources();
            if (resourceList != null && resourceList.size() > 0) {

                for (int k = 0; k < resourceList.size(); k++) {
                    PlanItemRes res = resourceList.get(k);
                    if (res != null && targetResourceName.equals(res.getFileName())) {
                        md5 = res.getMd5();
                        break;
                    }
                }

            }

            if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(targetResourceName)) {
                continue;
            }
            File media = new File(savePath, targetResourceName);
            // Size is compared first, so the MD5 is only computed for a file of the expected
            // length.
            if (media.exists() && media.length() == resource.getSize()) {
                log(savePath + File.separator + targetResourceName + " --- media is did find");
                boolean isValid = md5.equals(FileUtils.getMd5(media));
                if (!isValid) {
                    logger.error("媒体虽然存在，但是已经被篡改，删除已存在的无效媒体");
                    FileUtils.deleteFilesInDirectory(media);
                }
                // Returns here even on a mismatch, so later directories are not searched.
                return isValid;
            } else {
                logger.info(savePath + File.separator + targetResourceName + " --- media is did not find");
            }
        }
        return false;
    }

    public interface RetrievalMediaListener {
        void didFind();
    }

    /**
     * Notifies the listener at most once, for the first media directory holding a file of matching
     * name and size. No MD5 check is made, and nothing happens when no directory matches.
     */
    public static void retrievalMedia(PlanItemRes resource, RetrievalMediaListener retrievalMediaListener) {
        List<String> mediaPaths = DiskSpaceManager.INSTANCE.getMediaPaths();
        for (String savePath : mediaPaths) {
            String targetResourceName = resource.getFileName();

            if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(targetResourceName)) {
                continue;
            }
            File media = new File(savePath, targetResourceName);
            if (media.exists() && media.length() == resource.getSize()) {
                logger.info("retrievalMedia,mediaPath = {},fileName:{} is downloaded", savePath, targetResourceName);
                retrievalMediaListener.didFind();
                break;
            }
        }
    }

    /**
     * 本方法只负责查询，不负责其他任何逻辑操作
     */
    public static String findMediaPath(String savePath, String fileName, long size) {
        // The default result is the file under WorkingDirectory.MEDIA_DIR; it is returned when no
        // candidate matches, whether or not that file exists.
        String mediaPath = WorkingDirectory.MEDIA_DIR + File.separator + fileName;
        List<String> paths = new ArrayList<>();
        List<String> mediaPaths = DiskSpaceManager.INSTANCE.getMediaPaths();
        for (String path : mediaPaths) {
            paths.add(path);
        }
        if (!TextUtils.isEmpty(savePath)) {
            // The caller's savePath is tried last, after every configured media directory.
            paths.add(savePath);
        }
        for (String path : paths) {
            logger.info("path = {}", path);
            File f = new File(path, fileName);
            // The first directory holding a file of exactly the given size wins; a matching name
            // alone is not enough.
            if (f.exists() && f.length() == size) {
                mediaPath = path + File.separator + fileName;
                logger.info(" did find file = {}", fileName);
                break;
            }
        }
        logger.info("findMediaPath end :{} ", mediaPath);
        return mediaPath;
    }

    /**
     * Pairs a media directory with its remaining usable bytes, which are reduced as resources are
     * assigned to it.
     */
    private static class DiskItem {
        String path;
        long size;

        DiskItem(String path, long size) {
            this.path = path;
            this.size = size;
        }

        String getPath() {
            return path;
        }

        long getSize() {
            return size;
        }

        void setPath(String path) {
            this.path = path;
        }

        void setSize(long size) {
            this.size = size;
        }
    }

    private static final Boolean isLog = false;

    /**
     * Returns one target directory per placed resource, in resource order. If the SD card alone
     * can hold the total size, every resource goes to its media directory. Otherwise resources are
     * placed one by one onto the disk that fits each most tightly, stopping at the first one that
     * fits nowhere. A list shorter than the input means not every resource was placed.
     */
    public static List<String> spaceAllocation(List<PlanItemRes> resources) {
        List<String> finalRes = new ArrayList<>();
        List<PlanItemRes> qualifiedResources = new ArrayList<>();
        if (resources == null || resources.size() == 0) {
            logger.warn("resources is null");
            return finalRes;
        }
        //计算
        long totalSize = 0;
        for (PlanItemRes res : resources) {
            totalSize += res.getSize();
        }

        // getSpace returns -1 for a missing path and has already subtracted the reserve.
        long sdcardFreeSpace = getSpace(DiskSpaceManager.INSTANCE.getSdcardPath());
        if (sdcardFreeSpace >= totalSize) {
            logger.info("all media is save to SD disk");
            for (PlanItemRes res : resources) {
                finalRes.add(DiskSpaceManager.INSTANCE.getMediaPath(DiskSpaceManager.INSTANCE.getSdcardPath()));
                qualifiedResources.add(res);
            }
        } else {
            List<DiskItem> diskItemList = new ArrayList<>();
            List<String> diskPaths = DiskSpaceManager.INSTANCE.getDiskPaths();
            long totalFreeSpace = 0;
            for (int i = 0; i < diskPaths.size(); i++) {
                String path = diskPaths.get(i);
                long freeSpace = getSpace(path);
                // Disks that are missing or below their reserve give a negative value and are left
                // out.
                if (freeSpace >= 0) {
                    totalFreeSpace += freeSpace;
                    // Pairs the disk's free space with the media directory at the same index, so
                    // both lists must line up.
                    diskItemList.add(new DiskItem(DiskSpaceManager.INSTANCE.getMediaPaths().get(i), freeSpace));
                }
            }
            // Nothing is placed unless the combined free space covers the total; in that case the
            // result stays empty.
            if (totalFreeSpace >= totalSize) {
                logger.info("need to space allocation from SD and U_DISK");
                for (int j = 0; j < resources.size(); j++) {
                    PlanItemRes targetResource = resources.get(j);
                    if (targetResource == null) {
                        logger.warn("targetResource is null");
                        continue;
                    }
                    long resultSize = -1;
                    int index = -1;
                    // Best fit: keeps the disk with the smallest leftover after this resource.
                    // Example: disks with 1000 MB and 400 MB free and a 300 MB resource leave 700
                    // and 100, so the 400 MB disk is chosen.
                    for (int i = 0; i < diskItemList.size(); i++) {
                        DiskItem diskItem = diskItemList.get(i);
                        long size = diskItem.getSize() - targetResource.getSize();
                        if (size >= 0) {
                            if (resultSize == -1 || resultSize > size) {
                                resultSize = size;
                                index = i;
                            }
                        }
                    }
                    if (resultSize >= 0) {
                        DiskItem diskItem = diskItemList.get(index);
                        if (diskItem != null) {
                            finalRes.add(diskItem.getPath());
                            qualifiedResources.add(targetResource);
                            logger.info("one media is already belonged ,path = {},file name = {},disk size = {},media size = {}",
                                    diskItem.getPath(), targetResource.getFileName(), diskItem.getSize() / 1024 / 1024, targetResource.getSize() / 1024 / 1024);
                            // Reserves the space, so later resources see the reduced capacity (100
                            // MB in the example above).
                            diskItemList.get(index).setSize(diskItem.getSize() - targetResource.getSize());
                        }
                    } else {
                        // Placement stops at the first resource that fits on no single disk, even
                        // if smaller resources after it would fit.
                        break;
                    }
                }
            }
        }
        logger.debug("resources size ={} ", resources.size());
        logger.debug("qualifiedResources size = {} ", qualifiedResources.size());
        if (qualifiedResources.size() == resources.size()) {
            logger.info("all space allocation finished");
        } else {
            logger.error("there is no reasonable space allocation");
        }
        logger.debug("list size = {}", finalRes.size());

        if (finalRes.size() == resources.size()) {
            for (int i = 0; i < finalRes.size(); i++) {
                if (resources.get(i) != null) {
                    logger.debug("final save path,i = {},list i name = {}, resources i name ={},filename = {}", i, finalRes.get(i), resources.get(i).getFileName());

                }
            }
        }
        return finalRes;
    }

    /**
     * Orders resources in place by descending size. Each position is compared with every later one
     * and swapped when the later item is larger; for example, sizes 5, 9, 7 become 9, 7, 5.
     */
    public static void sort(List<PlanItemRes> resources) {
        PlanItemRes temp;
        for (int i = 0; i < resources.size() - 1; i++) {
            for (int j = i + 1; j < resources.size(); j++) {
                if (resources.get(i).getSize() < resources.get(j).getSize()) {
                    temp = resources.get(i);
                    resources.set(i, resources.get(j));
                    resources.set(j, temp);
                }
            }
        }
    }

    /**
     * Describes each existing disk for publishing: type LOCAL when the path starts with the SD
     * card path, otherwise EXTERNAL, along with total, free, reserve and used sizes. It also makes
     * sure each external disk's media directory exists.
     */
    public static List<TransferInfo.ResponseTransferData.DirectoryInfo> getDisksForPublish() {
        List<TransferInfo.ResponseTransferData.DirectoryInfo> resultList = new ArrayList<>();
        List<String> diskPaths = DiskSpaceManager.INSTANCE.getDiskPaths();
        for (int i = 0; i < diskPaths.size(); i++) {
            String path = diskPaths.get(i);
            File disk = new File(path);
            if (!disk.exists()) {
                continue;
            }
            String type = path.startsWith(DiskSpaceManager.INSTANCE.getSdcardPath()) ? "LOCAL" : "EXTERNAL";
            // Index 0 is read as internal storage through the external-memory helpers; other
            // indexes use the per-path disk helpers.
            long totalSize = i == 0 ? StorageUtil.getTotalExternalMemorySize() : StorageUtil.getuDiskTotalSizeBytes(path);
            long freeSize = i == 0 ? StorageUtil.getAvailableExternalMemorySize() : StorageUtil.getuDiskAvailableSize(path);
            // The reserve is 0 for index 0 and 300 MB for the others, while the used size is a
            // fixed 500 MB for every disk.
            long reserveSize = i == 0 ? 0 : 300 * 1024 * 1024;
            long usedSize = 500 * 1024 * 1024;
            String mediaPath = DiskSpaceManager.INSTANCE.getMediaPaths().get(i);
            String displayName = "";
            if (!TextUtils.isEmpty(mediaPath)) {
                // The display name drops every "/mnt" and then the first remaining character; for
                // example, /mnt/usb0/media gives usb0/media.
                String prefix = "/mnt";
                String replace = mediaPath.replace(prefix, "");
                displayName = replace.substring(1);
            }
            TransferInfo.ResponseTransferData.DirectoryInfo directoryInfo = new TransferInfo.ResponseTransferData.DirectoryInfo(type, displayName, totalSize, freeSize, reserveSize, usedSize);
            logger.info("getDisksForPublish: {}", directoryInfo.toString());
            resultList.add(directoryInfo);
            if (!TextUtils.isEmpty(type) && type.equals("EXTERNAL")) {
                createDirectory(mediaPath);
            }
        }
        return resultList;
    }

    /**
     * Creates the directory and any missing parents; it returns at once for an empty path and only
     * logs when the directory already exists.
     */
    private static void createDirectory(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return;
        }
        File file = new File(directoryPath);
        logger.debug("createDirectory directoryPath = {}", directoryPath);

        if (!file.exists()) {
            boolean success = file.mkdirs();
            logger.debug("createDirectory,path= {},result = {}", directoryPath, success);
        } else {
            logger.warn("createDirectory is already exist,paht = {}", directoryPath);
        }
    }

    //获取媒体使用情况之和
    private static long getMediaFileUsedStorage(String mediaPath) {
        long usedSize;

        // Adds up the sizes of the cloud, program and media folders under the
        // WorkingDirectory.NOVA_VIPLEX_TERMINAL folder of the given path.
        usedSize = FileUtils.getFolderSize(mediaPath + File.separator + WorkingDirectory.NOVA_VIPLEX_TERMINAL + File.separator + "cloud")
                + FileUtils.getFolderSize(mediaPath + File.separator + WorkingDirectory.NOVA_VIPLEX_TERMINAL + File.separator + "program")
                + FileUtils.getFolderSize(mediaPath + File.separator + WorkingDirectory.NOVA_VIPLEX_TERMINAL + File.separator + "media");
        return usedSize;
    }

    /**
     * True only for a non-empty path that exists on disk.
     */
    public static boolean checkDisk(String path) {
        File disk = new File(path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!disk.exists()) {
            logger.warn("disk is not exist path = {} ", path);
            return false;
        } else {
            logger.info("disk is exist path = {} ", path);
            return true;
        }

    }

    /**
     * Returns usable bytes after a reserve of 500 MB for paths under the SD card and 300 MB
     * otherwise, or -1 for an empty or missing path. The result can be negative: 400 MB free on an
     * external disk gives -100 MB.
     */
    public static long getSpace(String path) {

        long freeSpace = -1;

        if (TextUtils.isEmpty(path)) {
            return freeSpace;
        }

        File disk = new File(path);
        if (!disk.exists()) {
            logger.info("get space {} disk is not exist", path);
            return freeSpace;
        }
        long reservedSpace;
        if (path.startsWith(DiskSpaceManager.INSTANCE.getSdcardPath())) {
            reservedSpace = 500 * 1024 * 1024;
            freeSpace = disk.getFreeSpace() - reservedSpace;
        } else {
            reservedSpace = 300 * 1024 * 1024;
            freeSpace = disk.getFreeSpace() - reservedSpace;
        }
        logger.info("get space {} is exist,the size ={} ", path, freeSpace / 1024 / 1024);
        return freeSpace;
    }

    /**
     * Empties every existing media directory, then the lost-file and changed-file working
     * directories, skipping any that are missing.
     */
    public static void clearMedias() {
        List<String> mediaPaths = DiskSpaceManager.INSTANCE.getMediaPaths();
        for (String path : mediaPaths) {
            if (!checkDisk(path)) {
                continue;
            }
            boolean success = FileUtils.deleteFilesInDirectory(new File(path));
            logger.info("delete media from:{} is {}", path, success);
        }

        if (checkDisk(WorkingDirectory.LOST_DIR)) {
            FileUtils.deleteFilesInDirectory(new File(WorkingDirectory.LOST_DIR));
        }
        if (checkDisk(WorkingDirectory.CHANGED_FILE_DIR)) {
            FileUtils.deleteFilesInDirectory(new File(WorkingDirectory.CHANGED_FILE_DIR));
        }
    }
}
