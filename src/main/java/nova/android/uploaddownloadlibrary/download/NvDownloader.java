/*
 * Runs HTTP file downloads through OkGo, in one of two ways. downloadFile fetches a whole file as
 * one task tagged by its URL. downloadFileByMultilBlock first sends a one-byte Range probe. If the
 * server answers with Accept-Ranges: bytes and a Content-Range total, it sizes the local file,
 * splits it into blocks and starts one task per block. Otherwise it falls back to downloadFile.
 * Every task lives in taskMap under its tag, and the block list for a URL lives in blockInfoMap.
 * The block callbacks update that shared list to add up overall progress and to report success
 * once every block is finished.
 */
package nova.android.uploaddownloadlibrary.download;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.IOUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.uploaddownloadlibrary.NvBlockPointInfo;
import nova.android.uploaddownloadlibrary.NvHttpHelper;
import nova.android.uploaddownloadlibrary.task.XExecutor;
import nova.android.uploaddownloadlibrary.uploadDownloadManger;

/**
 * Process-wide download coordinator reached through getInstance. Both maps are concurrent because
 * OkGo callbacks for many tasks read and update them.
 */
public class NvDownloader {

    /**
     * Default download directory. It is set in the constructor and can be replaced with setFolder.
     */
    private String folder;
    /**
     * Pool whose executor carries the all-tasks-ended listeners registered below.
     */
    private NvDownloadThreadPool threadPool;
    /**
     * Tasks keyed by tag. A whole-file download uses its URL as the tag, and a block uses its own
     * block tag. Entries are added by request and restore and dropped by removeTask.
     */
    private ConcurrentHashMap<String, NvDownloadTask> taskMap;
    /**
     * Block lists keyed by file URL, one list entry per block, in block-index order. The block
     * callbacks look a block up by its index, so the order must match blockIndex. This map is in
     * memory only, so it starts empty in each process.
     */
    private ConcurrentHashMap<String, ArrayList<NvBlockPointInfo>> blockInfoMap;

    /**
     * Holder idiom: the JVM builds the instance once, lazily, the first time getInstance touches
     * this class, with no explicit locking.
     */
    private static class NvDownloadHolder {
        private static final NvDownloader instance = new NvDownloader();
    }


    public static NvDownloader getInstance() {
        return NvDownloadHolder.instance;
    }

    /**
     * Runs once, on the first getInstance call, and also touches the OkGo download database.
     */
    private NvDownloader() {

        //设置下载默认路径
        folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        // Makes sure the default directory exists at start-up. Paths passed to the download
        // methods are handed to OkGo as they are.
        IOUtils.createFolder(folder);

        threadPool = new NvDownloadThreadPool();
        taskMap = new ConcurrentHashMap<>();
        blockInfoMap = new ConcurrentHashMap<>();

        //将数据库中等待、下载中、暂停状态的任务重置为初始状态    0-none  1-waiting 2-downloading 3-pause
        List<Progress> downloading = DownloadManager.getInstance().getDownloading();
        // Records left as waiting, downloading or paused in the database are reset to NONE so that
        // none of them still looks active. Records with any other status are written back
        // unchanged.
        for (Progress progress : downloading) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.PAUSE) {
                progress.status = Progress.NONE;
            }
        }
        // Writes the whole list back to the database, including the entries this loop did not
        // change.
        DownloadManager.getInstance().replace(downloading);
    }

    //根据url以及下载地址为某个文件下载
    public int downloadFile(String fileUrl, String filePath, String fileName, long refreshTime, NvDownloadFileListener listener) {


        // Rejects the call only when both the path and the name are empty. If either one is set,
        // the request goes ahead.
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileName)) {
            uploadDownloadManger.logger.error("NvDownloader -> downloadFile -> check file path");
            return -1;
        }


        //直接下载
        request(fileUrl, OkGo.get(fileUrl))//
                .folder(filePath)
                .fileName(fileName)
                .refreshTime(refreshTime)
                .save()
                .register(new NvDownloadTaskListener("downloadFileFrombreakPoint") {


                    @Override
                    public void onStart(Progress progress) {
                        uploadDownloadManger.logger.info("NvDownloader -> downloadFile -> 开始下载文件" + progress.fileName);
                    }

                    @Override
                    public void onProgress(Progress progress) {

                        // A single lock shared by the listeners of all tasks, so the check and
                        // update of lastRecordTime below cannot interleave with another callback.
                        synchronized (NvDownloadTaskListener.class) {
                            NvDownloadTask nvDownloadTask = taskMap.get(progress.tag);
                            if (nvDownloadTask != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Throttles progress reports to one per refreshTime. For example,
                                // with refreshTime 500 and the last report at t=1000, callbacks at
                                // t=1200 and t=1400 are dropped and the one at t=1500 is reported.
                                // A progress event for a tag that is no longer in taskMap is never
                                // reported.
                                if (currentTimeMillis - nvDownloadTask.getLastRecordTime() >= nvDownloadTask.refreshTime) {
                                    nvDownloadTask.setLastRecordTime(currentTimeMillis);
                                    if (listener != null) {
                                        listener.onProgress(progress.fileName, progress.totalSize, progress.currentSize);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Progress progress) {

                        if (listener != null) {
                            // A whole-file download has no block, so it reports index -1 and an
                            // empty tag. Block errors report their real index and tag instead.
                            listener.onError(-1, "", progress.exception);
                        }
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {

                        uploadDownloadManger.logger.info("NvDownloader -> downloadFile -> 下载文件结束" + progress.fileName);
                        // Drops the finished task from taskMap and removes it before the caller
                        // hears of success.
                        removeTask(progress.tag);
                        if (listener != null) {
                            listener.onSuccess(file);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }

                    @Override
                    public void onBlockFinish(File file, Progress progress) {

                    }


                }).start();


        // Returns 1 as soon as the task has been started. The outcome arrives later through the
        // listener callbacks.
        return 1;

    }

    //获取文件大小并判断是否支持断点下载，决定分片下载或直接下载
    private void getDownloadFileInfoAndStartDetermine(String fileUrl, int try_count, long refreshTime, NvDownloadFileListener listener, String localFile, String filename, String filepath) {

        // Probes the server before any block exists. The result decides whether the download is
        // split into blocks or fetched whole.
        uploadDownloadManger.logger.info("NvDownloader -> getDownloadFileInfoAndStartDetermine -> 下载文件结束");
        GetRequest<String> getRequest = OkGo.get(fileUrl);
        // Asks for byte 0 only. A server that honours ranges answers with a Content-Range header
        // that carries the full size, without sending the body.
        getRequest.headers("Range", "bytes=0-0");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                uploadDownloadManger.logger.debug("NvDownloader -> getDownloadFileInfoAndStartDetermine ------获取需要下载的文件信息成功------");
                // The header must equal "bytes" exactly. A missing value or any other value sends
                // the download down the whole-file path at the end of this method.
                String accept_ranges = response.headers().get("Accept-Ranges");
                if (accept_ranges != null && "bytes".equals(accept_ranges)) {
                    String content_range = response.headers().get("Content-Range");
                    long fileSize = 0;
                    // For example, "bytes 0-0/1048576" splits on "/" into two parts, so the second
                    // part gives a file size of 1048576. If the header is missing, or splits into
                    // any other number of parts, the whole-file path is used instead.
                    String[] split = content_range == null ? new String[0] : content_range.split("/");

                    if (split.length == 2) {
                        fileSize = Long.parseLong(split[1]);

                        try {
                            File file = new File(localFile);
                            if (!file.exists())
                                file.createNewFile();
                            //创建本地文件
                            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                            // Creates the local file if needed and sets it to the full remote
                            // length before any block starts. If this fails, the listener gets the
                            // error and no block is created.
                            accessFile.setLength(fileSize);

                            uploadDownloadManger.logger.debug("NvDownloader -> getDownloadFileInfoAndStartDetermine-------下载文件总大小：" + accessFile.length() + "  currentposition =" + accessFile.getFilePointer());
                            accessFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadDownloadManger.logger.debug("NvDownloader -> getDownloadFileInfoAndStartDetermine ------创建本地下载文件失败。终止下载------");
                            if (listener != null) {
                                listener.onError(-1, "", e);
                            }
                            return;
                        }

                        // When isDetermineBySize is false, the number of blocks comes from the
                        // helper's count policy. Otherwise the helper's fixed block size is used
                        // further down.
                        if (!NvHttpHelper.getInstance().isDetermineBySize()) {

                            long count = NvHttpHelper.getInstance().getCountPolicyByFileSize(fileSize);
                            // Integer division: all blocks but the last are blockSize long, and
                            // the last block takes the remainder. For example, with fileSize 1000
                            // and count 3, blockSize is 333, giving blocks 0-332 and 333-665, and
                            // a last block 666-999 that is 334 bytes long.
                            long blockSize = fileSize / count;
                            uploadDownloadManger.logger.info("NvDownloader -> getDownloadFileInfoAndStartDetermine-------下载策略：按照文件大小获取分片数量进行分片下载 count == " + count);

                            ArrayList<NvBlockPointInfo> blocksPointInfos = new ArrayList<NvBlockPointInfo>();
                            for (int i = 0; i < count; i++) {

                                NvBlockPointInfo blockPointInfo;
                                // The last block always ends at fileSize-1, so no bytes are lost
                                // to the rounding of the division. Every block is tagged with the
                                // file URL, "-block-" and its index.
                                if (i == count - 1) {
                                    blockPointInfo = new NvBlockPointInfo(i, fileSize - blockSize * i, 0, fileUrl + "-block-" + i, fileUrl, i * blockSize, fileSize-1, fileSize, localFile, false);
                                } else {
                                    blockPointInfo = new NvBlockPointInfo(i, blockSize, 0, fileUrl + "-block-" + i, fileUrl, i * blockSize, (i + 1) * blockSize - 1, fileSize, localFile, false);
                                }


                                blocksPointInfos.add(blockPointInfo);
                            }


                            // The block list is stored before any block starts, because the block
                            // callbacks read it from blockInfoMap as soon as they run.
                            blockInfoMap.put(fileUrl, blocksPointInfos);
                            //分片进行下载
                            for (NvBlockPointInfo blockPointInfo : blocksPointInfos) {

                                //直接下载
                                downloadFileFrombreakPointInfo(blockPointInfo, filepath, filename, refreshTime, listener);

                            }
                            return;
                        }

                        //指定blocksize方式下载
                        long BlockSize = NvHttpHelper.getInstance().getDownloadBlockSize();
                        // Rounds the block count to the nearest whole number. For example, with
                        // BlockSize 400: a 1000-byte file has a remainder of 200, which is not
                        // above 200, so it gets 2 blocks, the last one 400-999. A 1100-byte file
                        // has a remainder of 300, so it gets 3 blocks, the last one 800-1099.
                        long blockCount = fileSize / BlockSize;
                        if (fileSize % BlockSize > (BlockSize / 2)) {
                            blockCount++;
                        }
                        //小于半个分片的文件也至少下载一个分片
                        if (blockCount == 0 && fileSize > 0) {
                            // A file smaller than half a block, such as 150 bytes with BlockSize
                            // 400, rounds to 0. It is raised to one block covering bytes 0-149.
                            blockCount = 1;
                        }
                        uploadDownloadManger.logger.info("NvDownloader -> getDownloadFileInfoAndStartDetermine--------下载策略：按照预设值的固定分片大小 下载文件 blocksize == " + BlockSize);

                        ArrayList<NvBlockPointInfo> blocksPointInfos = new ArrayList<NvBlockPointInfo>();
                        for (int i = 0; i < blockCount; i++) {

                            NvBlockPointInfo blockPointInfo;
                            // As in the count policy, the last block stretches to fileSize-1, so
                            // it can be up to one and a half blocks long, or shorter than one
                            // block.
                            if (i == blockCount - 1) {
                                blockPointInfo = new NvBlockPointInfo(i, fileSize - BlockSize * i, 0, fileUrl + "-block-" + i, fileUrl, i * BlockSize, fileSize-1, fileSize, localFile, false);
                            } else {
                                blockPointInfo = new NvBlockPointInfo(i, BlockSize, 0, fileUrl + "-block-" + i, fileUrl, i * BlockSize, (i + 1) * BlockSize - 1, fileSize, localFile, false);
                            }
                            blocksPointInfos.add(blockPointInfo);
                        }
                        blockInfoMap.put(fileUrl, blocksPointInfos);
                        //分片进行下载
                        for (NvBlockPointInfo blockPointInfo : blocksPointInfos) {

                            //直接下载
                            downloadFileFrombreakPointInfo(blockPointInfo, filepath, filename, refreshTime, listener);

                        }
                    } else {
                        // Reached when the range probe succeeded but Content-Range was missing or
                        // could not be split into two parts.
                        uploadDownloadManger.logger.info("NvDownloader -> getDownloadFileInfoAndStartDetermine----------不支持断点下载！直接下载文件。");

                        //直接下载
                        downloadFile(fileUrl, filepath, filename, refreshTime, listener);
                    }
                } else {
                    uploadDownloadManger.logger.info("NvDownloader -> getDownloadFileInfoAndStartDetermine----------不支持断点下载！直接下载文件。");

                    //直接下载
                    downloadFile(fileUrl, filepath, filename, refreshTime, listener);
                }


            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                if (response.getException() instanceof SocketTimeoutException) {
                    // On a socket timeout, the probe is sent again with the counter raised.
                    // Starting from 0, there are at most four probe requests before it stops. The
                    // listener's onError below runs for every failed attempt, timeout or not.
                    if (try_count < 3) {
                        //递归尝试
                        getDownloadFileInfoAndStartDetermine(fileUrl, try_count + 1, refreshTime, listener, localFile, filename, filepath);
                    }
                }
                if (listener != null) {
                    listener.onError(-1, "", response.getException());
                }

                uploadDownloadManger.logger.error(response.toString());

            }
        });


    }

    //分片下载文件，已有分片信息时继续下载未完成的分片
    public void downloadFileByMultilBlock(String fileUrl, String filePath, String fileName, long refreshTime, NvDownloadFileListener listener) {


        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileName)) {
            uploadDownloadManger.logger.error("NvDownloader -> downloadFileByMultilBlock -> check file path");
            return;
        }

        uploadDownloadManger.logger.debug("downloadFileByMultilBlock 开始分片下载任务");
        // A block list for this URL exists only while a block download started in this process has
        // not yet finished every block. The all-finished callback removes it.
        if (blockInfoMap.containsKey(fileUrl)) {
            ArrayList<NvBlockPointInfo> nvBlockPointInfos = blockInfoMap.get(fileUrl);
            boolean isfinished = true;
            for (NvBlockPointInfo blockPointInfo : nvBlockPointInfos) {
                // Restarts the task of each unfinished block if it is still in taskMap. Finished
                // blocks have already had their tasks removed.
                if (!blockPointInfo.isFinished) {
                    //非完成状态，重新下载
                    isfinished = false;
                    uploadDownloadManger.logger.debug("NvDownloader -> downloadFileByMultilBlock 该下载任务已存在，且有未完成的分片,重新下载未完成的分片");
                    NvDownloadTask nvDownloadTask = NvDownloader.getInstance().getTask(blockPointInfo.taskTag);
                    if (nvDownloadTask != null) {
                        nvDownloadTask.start();
                    }

                }
            }

            // Success is reported with a File built from the given path and name, not with the
            // file a task returned.
            if (isfinished) {
                uploadDownloadManger.logger.debug("NvDownloader -> downloadFileByMultilBlock 该任务已下载过，且所有分片都已完成下载！");
                listener.onSuccess(new File(filePath, fileName));
            }

        } else {

            // No block list in memory, so the probe runs first. The local file is built as
            // filePath + "/" + fileName.
            uploadDownloadManger.logger.info("NvDownloader -> downloadFileByMultilBlock---开启新的的分片下载任务--------");


            //先获取下载文件信息，而后创建本地文件，开始下载
            getDownloadFileInfoAndStartDetermine(fileUrl, 0, refreshTime, listener, filePath + "/" + fileName, fileName, filePath);
        }


    }

    /**
     * 根据分片信息下载文件的一个分片
     */
    private void downloadFileFrombreakPointInfo(NvBlockPointInfo info, String filePath, String fileName, long refreshTime, NvDownloadFileListener listener) {


        uploadDownloadManger.logger.debug("NvDownloader -> downloadFileFrombreakPointInfo -> 开始分片下载,分片信息：" + info.toString());
        // The block's task tag, not the file URL, is the key in taskMap. So a whole-file download
        // of the same URL and its blocks are kept apart there.
        GetRequest<File> request = OkGo.get(info.taskUrl);
        // nextInt(50) returns 0 to 49, so each block gets a random priority from 50 to 99.
        int nextInt = new Random().nextInt(50);
        request(info.taskTag, request)//
                .folder(filePath)
                .fileName(fileName)
                .extra2(info)
                .priority(50 + nextInt)
                .refreshTime(refreshTime)
                .save()
                .register(new NvDownloadTaskListener("downloadFileFrombreakPoint") {


                    @Override
                    public void onStart(Progress progress) {

                        uploadDownloadManger.logger.debug("onStart " + progress.toString());
                        uploadDownloadManger.logger.info("NvDownloader -> downloadFileFrombreakPointInfo -> 开始分片下载,分片信息：");
                    }

                    @Override
                    public void onProgress(Progress progress) {

                        //判断进行更新
                        NvBlockPointInfo pointInfo = (NvBlockPointInfo) progress.extra2;
                        // The progress URL is the one the request was built with, info.taskUrl,
                        // and it is used as the key into blockInfoMap. If the list has already
                        // been removed, the event is ignored.
                        ArrayList<NvBlockPointInfo> pointInfos = blockInfoMap.get(progress.url);
                        if (pointInfos != null) {
                            // Updates the shared list entry for this block, not the copy carried
                            // in extra2, and then adds up every block's loaded size. For example,
                            // blocks at 300, 100 and 0 bytes report 400 against the file's total
                            // size.
                            NvBlockPointInfo blockPointInfo = pointInfos.get((int) pointInfo.blockIndex);
                            blockPointInfo.blockLoadedSize = progress.currentSize;
                            long totalProgress = 0;
                            for (NvBlockPointInfo totalinfo : pointInfos) {
                                totalProgress += totalinfo.blockLoadedSize;
                            }


                            synchronized (NvDownloadTaskListener.class) {

                                NvDownloadTask nvDownloadTask = taskMap.get(progress.tag);
                                if (nvDownloadTask != null) {

                                    //判断是否达到设定时间，调用
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // Each block task keeps its own lastRecordTime. With several
                                    // blocks running, reports can therefore arrive up to once per
                                    // refreshTime per block.
                                    if (currentTimeMillis - nvDownloadTask.getLastRecordTime() >= nvDownloadTask.refreshTime) {
                                        nvDownloadTask.setLastRecordTime(currentTimeMillis);
                                        if (listener != null) {

                                            listener.onProgress(progress.fileName, blockPointInfo.fileTotalSize, totalProgress);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        uploadDownloadManger.logger.error("onError " + progress.toString());

                        if (listener != null) {
                            NvBlockPointInfo nvBlockPointInfo = (NvBlockPointInfo) progress.extra2;
                            // Reports the failing block's index and tag, so the caller can tell
                            // which block failed.
                            listener.onError((int) nvBlockPointInfo.blockIndex, nvBlockPointInfo.taskTag, progress.exception);
                        }
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {


                        uploadDownloadManger.logger.info("NvDownloader -> downloadFileFrombreakPointInfo -> 开始分片下载,分片信息：" + info.toString());
                        uploadDownloadManger.logger.debug("onFinish " + progress.toString());
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        uploadDownloadManger.logger.debug("onRemove " + progress.toString());
                    }

                    @Override
                    public void onBlockFinish(File file, Progress progress) {

                        //checkblock
                        uploadDownloadManger.logger.info("onBlockFinish " + progress);

                        NvBlockPointInfo pointInfo = (NvBlockPointInfo) progress.extra2;
                        // Removes the finished block's task from taskMap before the block list is
                        // checked.
                        removeTask(progress.tag);
                        ArrayList<NvBlockPointInfo> pointInfos = blockInfoMap.get(progress.url);
                        NvBlockPointInfo blockPointInfo = pointInfos.get((int) pointInfo.blockIndex);
                        // Copies the finished flag from the info carried by this task into the
                        // shared entry found by block index. Only the shared entries are checked
                        // below.
                        blockPointInfo.isFinished = pointInfo.isFinished;

                        boolean allblockFinished = true;
                        for (NvBlockPointInfo blockPointInfo1 : pointInfos) {
                            if (!blockPointInfo1.isFinished) {
                                allblockFinished = false;
                                uploadDownloadManger.logger.debug("block is unfinished " + blockPointInfo1.taskTag);

                            }
                        }


                        // Only the callback that sees every flag set drops the block list and
                        // reports success. A later call of downloadFileByMultilBlock for this URL
                        // then starts over with a new probe.
                        if (allblockFinished) {
                            //删除分片信息
                            uploadDownloadManger.logger.info("--------AllBlockFinished ===" + progress.url);

                            blockInfoMap.remove(progress.url);
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }
                    }


                }).start();


    }


    /**
     * 根据tag获取下载任务，不存在时用请求对象创建并保存
     *
     * @param tag     任务的tag
     * @param request 请求对象
     * @return 下载任务
     */
    @SuppressWarnings("unchecked")
    public static NvDownloadTask request(String tag, Request<File, ? extends Request> request) {
        Map<String, NvDownloadTask> downloadMap = getInstance().getTaskMap();
        // Get-or-create: if a task already exists for the tag, it is returned as it is and the
        // given request is not used. So the caller's chained settings then apply to the existing
        // task.
        NvDownloadTask downloadTask = downloadMap.get(tag);
        if (downloadTask == null) {
            downloadTask = new NvDownloadTask(tag, request);
            downloadMap.put(tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * 根据进度记录恢复下载任务
     */
    @SuppressWarnings("unchecked")
    public static NvDownloadTask restore(Progress progress) {
        Map<String, NvDownloadTask> downloadMap = getInstance().getTaskMap();
        // Same get-or-create rule, but a new task is rebuilt from a stored progress record and
        // keyed by that record's tag.
        NvDownloadTask downloadTask = downloadMap.get(progress.tag);
        if (downloadTask == null) {
            downloadTask = new NvDownloadTask(progress);
            downloadMap.put(progress.tag, downloadTask);
        }
        return downloadTask;
    }

    /**
     * 根据进度记录列表恢复下载任务
     */
    public static List<NvDownloadTask> restore(List<Progress> progressList) {
        Map<String, NvDownloadTask> downloadMap = getInstance().getTaskMap();
        // Returns one task per record, in input order. A tag that is already in the map yields the
        // existing task.
        List<NvDownloadTask> taskList = new ArrayList<>();
        for (Progress progress : progressList) {
            NvDownloadTask downloadTask = downloadMap.get(progress.tag);
            if (downloadTask == null) {
                downloadTask = new NvDownloadTask(progress);
                downloadMap.put(progress.tag, downloadTask);
            }
            taskList.add(downloadTask);
        }
        return taskList;
    }

    /**
     * 开始下载所有的任务
     */
    public void startAll() {
        // Starts every task in the map, whatever its current status. A null entry is only logged.
        for (Map.Entry<String, NvDownloadTask> entry : taskMap.entrySet()) {
            NvDownloadTask task = entry.getValue();
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + entry.getKey());
                continue;
            }
            task.start();
        }
    }

    /**
     * 暂停全部任务, 正在下载的, 排队中的, 都暂停
     */
    public void pauseAll() {
        //未在下载的先暂停
        for (Map.Entry<String, NvDownloadTask> entry : taskMap.entrySet()) {
            NvDownloadTask task = entry.getValue();
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + entry.getKey());
                continue;
            }
            // First pass: pauses every task that is not downloading right now.
            if (task.progress.status == Progress.LOADING) continue;
            task.pause();
        }
        //正在下载的暂停
        for (Map.Entry<String, NvDownloadTask> entry : taskMap.entrySet()) {
            NvDownloadTask task = entry.getValue();
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + entry.getKey());
                continue;
            }
            // Second pass: pauses the tasks that are downloading. Each pass reads a task's status
            // at the moment it reaches it.
            if (task.progress.status != Progress.LOADING) continue;
            task.pause();
        }
    }

    /**
     * 暂停某个指定的任务
     */
    public void pauseByTags(List<String> tags) {
        for (String tag : tags) {
            // Tags with no task are logged and skipped. The rest of the list is still processed.
            NvDownloadTask task = taskMap.get(tag);
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + tag);
                continue;
            }
            task.pause();
        }
    }

    /**
     * 移除所有的任务，并且停止正在下载的任务，不删除文件
     */
    public void removeAll() {
        removeAll(false);
    }

    /**
     * 移除所有的任务，并且停止正在下载的任务
     */
    public void removeAll(boolean isDeleteFile) {
        // Iterates a snapshot, so the set of tasks visited is fixed even if removals change
        // taskMap during the loop. Tasks that are not downloading are removed first, then the
        // downloading ones.
        Map<String, NvDownloadTask> copy = new HashMap<>(taskMap);
        //移除未在下载的
        for (Map.Entry<String, NvDownloadTask> entry : copy.entrySet()) {
            NvDownloadTask task = entry.getValue();
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + entry.getKey());
                continue;
            }
            if (task.progress.status != Progress.LOADING) task.remove(isDeleteFile);
        }
        //移除下载中的
        for (Map.Entry<String, NvDownloadTask> entry : copy.entrySet()) {
            NvDownloadTask task = entry.getValue();
            if (task == null) {
                uploadDownloadManger.logger.warn("can't find task with tag = " + entry.getKey());
                continue;
            }
            if (task.progress.status == Progress.LOADING) task.remove(isDeleteFile);
        }
    }

    /**
     * 获取下载目录
     */
    public String getFolder() {
        return folder;
    }

    /**
     * 设置下载目录
     */
    public NvDownloader setFolder(String folder) {
        // Only replaces the stored path. Unlike the constructor, it does not create the directory.
        this.folder = folder;
        return this;
    }

    /**
     * 获取默认线程池
     */
    public NvDownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * 获取所有下载任务集合
     */
    public Map<String, NvDownloadTask> getTaskMap() {
        // Returns the live map, not a copy. request and restore add entries through it.
        return taskMap;
    }

    /**
     * 获取指定下载任务
     */
    public NvDownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * 判断是否有下载任务
     */
    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /**
     * 移除下载任务
     */
    public NvDownloadTask removeTask(String tag) {
        // Takes the task out of taskMap first, then calls remove on it. An unknown tag returns
        // null and does nothing else.
        NvDownloadTask task = taskMap.remove(tag);
        if (task != null) task.remove();
        return task;
    }

    /**
     * 添加一个所有任务执行完毕的监听
     */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        // Delegates to the pool's executor. The listener fires according to that executor's rules.
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    /**
     * 移除一个监听
     */
    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }

}
