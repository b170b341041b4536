/*
 * Decides where downloaded media files go and reports storage status for the disks listed in
 * WorkingDirectory. ROOT_PATHS[i], MEDIA_SAVE_PATHS[i] and DISK_NAMES[i] describe the same disk,
 * and the size queries treat index 0 as the SD card. The search methods look for an existing file
 * by name and exact byte size; findSaveDirectory also compares it with an MD5 taken from the plan.
 * spaceAllocation uses getSpace, which subtracts a reserve from free space, to map each resource
 * to a directory: SD when everything fits there, otherwise best fit across disks. The getDisksFor
 * methods build status entries for each existing root, and clearMedias empties the media
 * directories.
 */
package nova.android.playerapi.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.commonlibrary.storage.CloudStorageInfo;
import nova.android.commonlibrary.storage.DiskSizeBean;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.TransferInfo;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;
import nova.android.playerapi.programinfo.Planlist;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.StorageUtil;

/**
 * <p>功能说明：</p>
 * 1.空间分配
 * 2.空间查询
 */
public class DiskSpaceDivider {

    private static IBaseLogger logger = LoggerManager.getPlayerLogger("DiskSpaceDivider");
    /**
     * Fixed to false, so log() discards its output and only the direct logger calls are written.
     */
    private static final Boolean isLog = false;

    public static void log(String content) {
        if (isLog) {
            logger.debug(content);
        }
    }

    public interface RetrievalMediaListener {
        void didFind();
    }

    /**
     * 根据预留空间计算存储空间
     */
    public static final long sdReserveSize = 0;//sd不预留空间
    /**
     * Computed in int arithmetic and then widened. This fits because 300 MB (314,572,800) and 500
     * MB (524,288,000) are both below Integer.MAX_VALUE, but much larger factors would overflow
     * before the widening.
     */
    public static final long uReserveSize = 300 * 1024 * 1024;//U盘预留300M
    public static final long sdCriticalSize = 500 * 1024 * 1024;//阈值:500M

    /**
     * Labels chosen by whether a root path starts with SD_ROOT_DIR.
     */
    public static final String TYPE_LOCAL = "LOCAL";
    public static final String TYPE_EXTERNAL = "EXTERNAL";

    /**
     * 检索媒体
     * 根据移动sd卡，U盘位置，依次搜索媒体
     * 先搜索文件大小进行判断,然后再根据md5进行二次验证
     *
     * @param targetResource 目标资源对象
     * @return 是否找到有效的媒体
     */
    public static boolean findSaveDirectory(PlanItemRes targetResource, Planlist planlist) {
        logger.info("findSaveDirectory start");
        boolean findSource = false;
        String md5 = "";
        // Walks the disks in index order. The first disk holding a file with the right name and
        // size ends the search, whether or not its MD5 matches.
        for (int i = 0; i < WorkingDirectory.MEDIA_SAVE_PATHS.length; i++) {
            /**
             * 依次寻找每个目录看是存在该媒体
             */
            //执行该次循环时检查该磁盘是否存在
            if (checkDisk(WorkingDirectory.ROOT_PATHS[i])) {
                String path = WorkingDirectory.MEDIA_SAVE_PATHS[i];
                String name = targetResource.getFileName();

                //计划需要下载的文件中存在目标文件
                List<PlanItemRes> planItemResList = planlist.getResources();
                // The first plan entry with the same file name supplies the expected MD5; null
                // entries are skipped.
                if (planItemResList != null && planItemResList.size() > 0) {
                    for (int j = 0; j < planItemResList.size(); j++) {
                        if (planItemResList.get(j) != null && name.equals(planItemResList.get(j).getFileName())) {
                            md5 = planItemResList.get(j).getMd5();
                            break;
                        }
                    }
                }

                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                    continue;
                }
                File file = new File(path, name);
                // Size is compared first because it is cheap; the MD5 of the whole file is
                // computed only when the size already matches.
                if (file.exists() && file.length() == targetResource.getSize()) {
                    log(path + File.separator + name + " --- media is did find");
                    // A matching size with a different MD5 counts as not found, and the existing
                    // file is deleted before returning false.
                    if (!md5.equals(FileUtils.getMd5(file))) {
                        findSource = false;
                        logger.error("\u5a92\u4f53\u867d\u7136\u5b58\u5728\uff0c\u4f46\u662f\u5df2\u7ecf\u88ab\u7be1\u6539\uff0c\u5220\u9664\u5df2\u5b58\u5728\u7684\u65e0\u6548\u5a92\u4f53");
                        FileUtils.deleteFilesInDir(file);
                    } else {
                        findSource = true;
                    }
                    break;
                } else {
                    logger.info(path + File.separator + name + " --- media is did not find");
                }
            }
        }
        // True only when the first size-matching file also matched the plan's MD5.
        return findSource;
    }

    /**
     * 检索媒体
     * 根据移动sd卡，U盘位置，依次搜索媒体
     *
     * @param targetResource 要找的目标资源
     * @param listener       找到后的监听
     */
    public static void retrievalMedia(PlanItemRes targetResource, RetrievalMediaListener listener) {
        String name;
        // Same name-and-size test as findSaveDirectory, but with no disk check and no MD5. The
        // listener fires at most once, for the first matching directory, and is never called when
        // no file matches.
        for (String path : WorkingDirectory.MEDIA_SAVE_PATHS) {
            name = targetResource.getFileName();
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                continue;
            }
            File file = new File(path, name);
            if (file.exists() && file.length() == targetResource.getSize()) {
                logger.info("retrievalMedia,mediaPath = {},fileName:{} is downloaded", path, name);
                listener.didFind();
                return;
            }
        }
    }

    /**
     * 检索媒体目录
     * 在播放前根据文件名判断媒体是否存在，且文件大小正确
     *
     * @param savePath 存放路径
     * @param fileName 文件名称
     * @return 媒体存放路径+文件名称
     */
    public static String findMediaPath(String savePath, String fileName, long size) {
        // 设置一个默认值
        String mediaPath = WorkingDirectory.MEDIA_DIR + File.separator + fileName;
        // 根据存放路径查询文件是否存在
        List<String> search = new ArrayList<>();
        // Candidates are the configured media directories in order, with savePath last, so a file
        // in a standard directory wins over the caller's own path.
        for (String path : WorkingDirectory.MEDIA_SAVE_PATHS) {
            search.add(path);
        }
        if (!TextUtils.isEmpty(savePath)) {
            search.add(savePath);
        }
        for (String path : search) {
            logger.info("path = {}", path);
            File file = new File(path, fileName);
            // Requires the exact byte length; a file with the same name but a different size is
            // passed over.
            if (file.exists() && file.length() == size) {
                mediaPath = path + File.separator + fileName;
                logger.info(" did find file = {}", fileName);
                break;
            }
        }
        logger.info("findMediaPath end :{} ", mediaPath);
        // When nothing matched, this is still the MEDIA_DIR path set at the start, whether or not
        // the file exists there.
        return mediaPath;
    }

    /**
     * 空间分类分配:
     * 1、优先保存在sd卡上，若sd卡不够用：
     * 2、每个素材前往一个最合理的位置（剩余空间最小的可用磁盘）
     * 3、若找不到合理的位置：不作合理空间分配
     *
     * @param resources 需要下载的资源列表
     * @return 经过空间适配后的目录列表
     */
    public static List<String> spaceAllocation(List<PlanItemRes> resources) {
        // 初始化返回及对象的空白列表
        List<String> storagePathList = new ArrayList<>();
        // Null or empty input returns an empty list, never null.
        if (resources == null || resources.size() == 0) {
            logger.warn("resources is null");
            return storagePathList;
        }
        List<PlanItemRes> qualifiedResources = new ArrayList<>();
        // getSpace returns -1 when the SD root is missing, and then the comparison below fails for
        // any total, which sends the work to the multi-disk branch.
        long sdSpace = DiskSpaceDivider.getSpace(WorkingDirectory.SD_ROOT_DIR);
        long allSize = 0;//所有素材全部大小


        for (PlanItemRes resource : resources) {
            allSize += resource.getSize();
        }

        // If SD alone holds the total, every resource maps to MEDIA_DIR, and the list lines up
        // with resources index for index.
        if (sdSpace >= allSize) {
            logger.info("all media is save to SD disk");
            for (PlanItemRes resource : resources) {
                storagePathList.add(WorkingDirectory.MEDIA_DIR);
                qualifiedResources.add(resource);
            }
        } else {
            /**
             * 构建空间列表数量
             * 将各个磁盘可用空间添加到这个List
             */
            List<DiskItem> diskItems = new ArrayList<>();
            // Pairs each root with its media directory by index. A missing root (-1) is left out,
            // and so is a disk whose free space is below its reserve, because getSpace then
            // returns a negative value.
            int length = WorkingDirectory.ROOT_PATHS.length;
            long diskSizes = 0;
            for (int i = 0; i < length; i++) {
                long space = DiskSpaceDivider.getSpace(WorkingDirectory.ROOT_PATHS[i]);
                if (space < 0) {
                    continue;
                }
                diskSizes += space;
                DiskItem diskItem = new DiskItem(WorkingDirectory.MEDIA_SAVE_PATHS[i], space);
                diskItems.add(diskItem);
            }

            // Best fit is attempted only when the combined usable space covers the total;
            // otherwise the returned list stays empty.
            if (diskSizes >= allSize) {
                logger.info("need to space allocation from SD and U_DISK");

                // Each resource goes to the disk with the smallest non-negative leftover (disk
                // space minus resource size), and that disk's space is then reduced. Example:
                // disks with 1000 MB and 400 MB and a 300 MB file give leftovers of 700 and 100,
                // so the 400 MB disk is picked and drops to 100 MB.
                for (int i = 0; i < resources.size(); i++) {
                    /**
                     * 每个资源去占合适的位置
                     * 包括SD卡和U盘的占比
                     */
                    int bestSpace = -1;//最适合媒体的空间的下标
                    long minDiff = -1;//最小的差值
                    PlanItemRes resource = resources.get(i);
                    // A null resource adds no path, so the returned list is then shorter than
                    // resources and the indices no longer line up.
                    if (resource == null) {
                        logger.warn("targetResource is null");
                        continue;
                    }

                    for (int j = 0; j < diskItems.size(); j++) {
                        //每一块空间，计算与当前资源的差值
                        long surplus = diskItems.get(j).getSize() - resource.getSize();
                        if (surplus >= 0) {
                            //排除资源大于空间的情况
                            if (minDiff == -1 || minDiff > surplus) {
                                bestSpace = j;
                                minDiff = surplus;//记录最小的差值
                            }
                        }
                    }

                    // minDiff is still -1 when no disk can hold this resource. The loop stops, and
                    // later resources get no path, so the list holds only the paths assigned so
                    // far.
                    if (minDiff < 0) {
                        //若找不到合适的地方则退出
                        break;
                    } else {
                        //bestSpace就是最合适空间
                        DiskItem diskItem = diskItems.get(bestSpace);
                        if (diskItem != null) {
                            storagePathList.add(diskItem.getPath());
                            qualifiedResources.add(resource);
                            logger.info("one media is already belonged ,path = {},file name = {},disk size = {},media size = {}",
                                    diskItem.getPath(), resource.getFileName(), diskItem.getSize() / (1024 * 1024), resource.getSize() / (1024 * 1024));
                            // Shrinks the chosen disk's remaining space so that later resources
                            // see only what is left.
                            diskItems.get(bestSpace).setSize(diskItem.getSize() - resource.getSize());//这个空间被减去媒体的大小
                        }

                    }
                }
            }


        }

        logger.debug("resources size ={} ", resources.size());
        logger.debug("qualifiedResources size = {} ", qualifiedResources.size());
        // Completeness is judged by count alone: equal sizes mean every resource received a path.
        if (qualifiedResources.size() == resources.size()) {
            logger.info("all space allocation finished");
        } else {
            logger.error("there is no reasonable space allocation");
        }

        logger.debug("list size = {}", storagePathList.size());
        // Paths are logged per index only when the list is complete, because only then does entry
        // i belong to resources[i].
        if (storagePathList.size() == resources.size()) {
            for (int i = 0; i < storagePathList.size(); i++) {
                if (resources.get(i) != null) {
                    logger.debug("final save path,i = {},list i name = {}, resources i name ={},filename = {}",
                            i, storagePathList.get(i), resources.get(i).getFileName());
                }

            }
        }
        return storagePathList;
    }

    /**
     * 按大小从大到小排序
     *
     * @param resources 要排序的列表
     */
    public static void sort(List<PlanItemRes> resources) {
        // In-place exchange sort, O(n²): after pass i, the largest remaining size sits at position
        // i. Equal sizes never cause a swap, and an empty or single-element list skips the loops.
        for (int i = 0; i < resources.size() - 1; i++) {
            for (int j = i + 1; j < resources.size(); j++) {
                //挨个比较大小，最大的放到开始
                if (resources.get(i).getSize() < resources.get(j).getSize()) {
                    PlanItemRes temp = resources.get(i);
                    resources.set(i, resources.get(j));
                    resources.set(j, temp);
                }
            }
        }
    }

    /**
     * @return 获取存储信息
     */
    public static List<CloudStorageInfo> getDisksForVnnox() {
        ArrayList<CloudStorageInfo> disks = new ArrayList<>();
        // Reports only roots that exist on the file system.
        for (int i = 0; i < WorkingDirectory.ROOT_PATHS.length; i++) {
            String path = WorkingDirectory.ROOT_PATHS[i];
            if (new File(path).exists()) {
                //类型
                String type = WorkingDirectory.DISK_NAMES[i];
                // 磁盘的实际大小
                long total;
                // 磁盘已使用大小
                long used;
                //媒体文件在磁盘已使用大小
                long mediaUsed = getMediaFileUsedStorage(path);
                //预留空间
                long totalLeft;
                // Index 0 reads SD totals with no reserve; every other index reads totals for its
                // own path and carries the 300 MB reserve.
                if (i == 0) {
                    total = StorageUtil.getSdTotalSizeBytes();
                    used = StorageUtil.getSdUsedSize();
                    totalLeft = 0;
                } else {
                    total = StorageUtil.getuDiskTotalSizeBytes(path);
                    used = StorageUtil.getuDiskUsedSize(path);
                    totalLeft = uReserveSize;
                }
                CloudStorageInfo SI = new CloudStorageInfo(type, total, used, mediaUsed, totalLeft, sdCriticalSize);
                logger.info("getDisksForVnnox:{} ", SI.toString());
                disks.add(SI);
            }
        }
        return disks;
    }

    public static List<TransferInfo.ResponseTransferData.DirectoryInfo> getDisksForPublish() {
        ArrayList<TransferInfo.ResponseTransferData.DirectoryInfo> disks = new ArrayList<>();
        for (int i = 0; i < WorkingDirectory.ROOT_PATHS.length; i++) {
            String rootPath = WorkingDirectory.ROOT_PATHS[i];
            if (new File(rootPath).exists()) {

                // LOCAL or EXTERNAL is chosen by the path prefix, while the StorageUtil methods
                // used below are chosen by whether the index is 0.
                String type = rootPath.startsWith(WorkingDirectory.SD_ROOT_DIR) ? TYPE_LOCAL : TYPE_EXTERNAL;
                long total;
                long free;
                long totalLeft;
                if (i == 0) {
                    total = StorageUtil.getSdTotalSizeBytes();
                    free = StorageUtil.getSdAvailableSize();
                    totalLeft = 0;
                } else {
                    total = StorageUtil.getuDiskTotalSizeBytes(rootPath);
                    free = StorageUtil.getuDiskAvailableSize(rootPath);
                    totalLeft = uReserveSize;
                }

                //文件存储路径

                String mediaPath = WorkingDirectory.MEDIA_SAVE_PATHS[i];
                String targetPath = "";
                if (!TextUtils.isEmpty(mediaPath)) {
                    // Turns the absolute media path into a relative one by removing every "/mnt"
                    // and then the first character. For example, "/mnt/usb/media" becomes
                    // "/usb/media" and then "usb/media". An empty media path gives an empty
                    // target.
                    targetPath = mediaPath.replace("/mnt", "").substring(1);//去掉/mnt和开头的/
                }
                TransferInfo.ResponseTransferData.DirectoryInfo di = new TransferInfo.ResponseTransferData.DirectoryInfo(type, targetPath, total, free, totalLeft, sdCriticalSize);
                logger.info("getDisksForPublish: {}", di.toString());
                disks.add(di);

                // The media directory is created only on external disks, after the entry has been
                // added to the list.
                if (!TextUtils.isEmpty(type) && type.equals(TYPE_EXTERNAL)) {
                    //如果是外部存储，则创建媒体存储目录
                    createDirectory(mediaPath);
                }
            }
        }
        return disks;
    }


    /**
     * 创建目录
     *
     * @param directoryPath 指定目录
     */
    private static void createDirectory(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return;
        }

        File file = new File(directoryPath);
        logger.debug("createDirectory directoryPath = {}", directoryPath);
        // mkdirs also creates missing parent directories; a false result is only logged.
        if (!file.exists()) {
            boolean mkdirsResult = file.mkdirs();
            logger.debug("createDirectory,path= {},result = {}", directoryPath, mkdirsResult);
        } else {
            logger.warn("createDirectory is already exist,paht = {}", directoryPath);
        }
    }


    /**
     * 监控 获取存储信息
     *
     * @return DiskSizeBean.StorageInfo
     */
    public static List<DiskSizeBean.StorageInfo> getDisksForMonitoring() {
        ArrayList<DiskSizeBean.StorageInfo> disks = new ArrayList<>();
        for (int i = 0; i < WorkingDirectory.ROOT_PATHS.length; i++) {
            String path = WorkingDirectory.ROOT_PATHS[i];
            // Same per-disk selection as getDisksForPublish, reporting free space but without a
            // media path or directory creation.
            if (new File(path).exists()) {

                String type = path.startsWith(WorkingDirectory.SD_ROOT_DIR) ? TYPE_LOCAL : TYPE_EXTERNAL;
                long total;
                long free;
                long totalLeft;
                if (i == 0) {
                    total = StorageUtil.getSdTotalSizeBytes();
                    free = StorageUtil.getSdAvailableSize();
                    totalLeft = 0;
                } else {
                    total = StorageUtil.getuDiskTotalSizeBytes(path);
                    free = StorageUtil.getuDiskAvailableSize(path);
                    totalLeft = uReserveSize;
                }

                DiskSizeBean.StorageInfo di = new DiskSizeBean.StorageInfo(type, total, free, totalLeft, sdCriticalSize);
                logger.info("getDisksForMonitoring:{} ", di.toString());
                disks.add(di);
            }
        }
        return disks;
    }


    /**
     * @param rootPath 磁盘的根路径
     * @return 根据路径查询文件大小
     */
    private static long getMediaFileUsedStorage(String rootPath) {
        // Adds up the sizes of the cloud, program and media subdirectories under the root's
        // terminal folder.
        String baseDir = rootPath + File.separator + WorkingDirectory.NOVA_VIPLEX_TERMINAL + File.separator;
        String cloudDir = baseDir + "cloud";
        String playDir = baseDir + "program";//节目
        String mediaDir = baseDir + "media";//媒体
        long mediaSize = FileUtils.getFolderSize(cloudDir);
        mediaSize += FileUtils.getFolderSize(playDir);
        mediaSize += FileUtils.getFolderSize(mediaDir);
        return mediaSize;
    }

    /**
     * @param path 路径
     * @return 检查磁盘是否可用
     */
    public static boolean checkDisk(String path) {
        // True only for a non-empty path that exists. Only existence is tested, not whether the
        // disk is writable.
        File file = new File(path);
        boolean checkSuccess = false;
        //媒体路径
        if (TextUtils.isEmpty(path)) {
            checkSuccess = false;
        } else {
            if (file.exists()) {
                checkSuccess = true;
                logger.info("disk is exist path = {} ", path);
            } else {
                logger.warn("disk is not exist path = {} ", path);
                checkSuccess = false;
            }
        }

        return checkSuccess;
    }

    /**
     * @param path 路径
     * @return 获取磁盘路径空间
     */
    public static long getSpace(String path) {
        // -1 marks an empty path or a missing file; spaceAllocation skips any negative value.
        if (TextUtils.isEmpty(path)) return -1;
        long space = -1;
        long left;
        File file = new File(path);
        if (file.exists()) {
            // Free space minus the reserve: zero under SD_ROOT_DIR, 300 MB elsewhere. A USB disk
            // with 1 GB free reports 1,073,741,824 − 314,572,800 = 759,169,024 bytes (724 MB), and
            // the result goes negative when free space is below the reserve.
            if (path.startsWith(WorkingDirectory.SD_ROOT_DIR)) {
                left = sdReserveSize;
                space = file.getFreeSpace() - left;
            } else {
                //U盘和移动盘
                left = uReserveSize;
                space = file.getFreeSpace() - left;
            }
            logger.info("get space {} is exist,the size ={} ", path, space / (1024 * 1024));
        } else {
            logger.info("get space {} disk is not exist", path);
        }
        return space;
    }

    /**
     * 清空所有媒体
     */
    public static void clearMedias() {
        // Empties each media directory that exists, then the lost and changed-file directories.
        // Only the media deletions have their result logged.
        for (String path : WorkingDirectory.MEDIA_SAVE_PATHS) {
            //媒体路径
            if (checkDisk(path)) {
                boolean delAll = FileUtils.deleteFilesInDir(path);
                logger.info("delete media from:{} is {}", path, delAll);
            }
        }
        // 清除丢失目录
        if (checkDisk(WorkingDirectory.LOST_DIR))
            FileUtils.deleteFilesInDir(WorkingDirectory.LOST_DIR);

        // 清除篡改文件目录
        if (checkDisk(WorkingDirectory.CHANGED_FILE_DIR))
            FileUtils.deleteFilesInDir(WorkingDirectory.CHANGED_FILE_DIR);
    }

    /**
     * Mutable working copy of one disk's media path and remaining bytes, used during
     * spaceAllocation's best-fit pass.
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

}
