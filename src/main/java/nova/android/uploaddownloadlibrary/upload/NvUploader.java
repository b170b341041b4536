/*
 * Uploads local files either whole or split into byte-range blocks, where each block is sent as
 * its own task, and also posts files synchronously to an OSS-style form endpoint. A single
 * NvUploader holds two maps. taskMap caches every NvUploadTask by tag, so the static request and
 * restore methods return an existing task instead of building a new one. blockInfoMap keeps the
 * block list of each sessionId. A block upload splits the file, stores the list under the
 * sessionId, then builds and starts one task per block, and the task listeners add up each block's
 * loaded size to report progress for the whole file. A later call with a sessionId already in
 * blockInfoMap restarts the unfinished blocks instead of splitting again, while startAll, pauseAll
 * and removeAll loop over taskMap.
 */
package nova.android.uploaddownloadlibrary.upload;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.uploaddownloadlibrary.NvBlockPointInfo;
import nova.android.uploaddownloadlibrary.NvHttpHelper;
import nova.android.uploaddownloadlibrary.model.FileUploadConfig;
import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo;
import nova.android.uploaddownloadlibrary.model.UploadResponseInfo;
import nova.android.uploaddownloadlibrary.task.XExecutor;
import nova.android.uploaddownloadlibrary.utils.FileUtils;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static nova.android.uploaddownloadlibrary.uploadDownloadManger.logger;

/**
 *
 * URL上传分片管理器类，对外提供上传，停止，移除所有任务的方法
 *
 *
 */
public class NvUploader {
    /**
     * Only its executor is reached from here, to add and remove the listeners for when all tasks
     * end.
     */
    private NvUploadThreadPool threadPool;                          //上传线程池
    /**
     * Keyed by task tag: block tasks use the file path plus "-block-" and the index, and
     * whole-file tasks use the path or url-sessionId-path. Insertion order is kept, so startAll
     * and pauseAll walk tasks in the order they were added. Entries are added by request and
     * restore, and only removeTask takes them out in this class.
     */
    private Map<String, NvUploadTask<?>> taskMap;                //任务列表，该列表包含所有上传任务，包含分片任务和总任务
    /**
     * Each list holds one NvBlockPointInfo per block, in blockIndex order when built. The
     * listeners write blockLoadedSize into these objects and read them back to total the progress.
     * The presence of a sessionId key is what makes the upload methods resume instead of splitting
     * again.
     */
    private ConcurrentHashMap<String,ArrayList<NvBlockPointInfo>> blockInfoMap; //分片信息表，用于记录分片任务信息，key为sessionId

    /**
     * Private, so the only instance comes from the holder class, and this runs once, on the first
     * getInstance call.
     */
    private NvUploader() {
        threadPool = new NvUploadThreadPool();
        taskMap = new LinkedHashMap<>();
        blockInfoMap = new ConcurrentHashMap<>();

        //NOTE 对于未完成的文件，重新启动时全部重置为初始状态，需要用户自己调用 start 方法
        List<Progress> uploading = UploadManager.getInstance().getUploading();
        // Statuses 1, 2 and 3 become 0 in the stored upload records, and replace writes the whole
        // list back, so no record read at startup keeps one of those three values.
        for (Progress progress : uploading) {
            if (progress.status == 1 || progress.status == 2 || progress.status == 3) progress.status = 0;
        }
        UploadManager.getInstance().replace(uploading);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, the first time
     * getInstance reads it, and class initialization makes that happen once across threads.
     */
    private static class NvUploaderHolder {
        private static final NvUploader instance = new NvUploader();
    }

    public static NvUploader getInstance() {
        return NvUploaderHolder.instance;
    }
    //<editor-fold desc="------------------------------------------------------------有本地服务器上传文件方法-------------------------------------------">

    /**
     * 通过Content-Range 字段进行文件分片
     * @param url       上传文件定义的URL接口连接
     * @param file      文件全路径
     * @param extension 扩展名
     * @param sessionId 文件服务器返回的字符串id，标识文件唯一性
     * @param mediaType 媒体类型
     * @param listener  请求回调接口
     */
    public void uploadFileByMultipartUseBlock(String url, String file, String extension, String sessionId,MediaType mediaType,
                                    final NvUploadFileListener<String> listener)
    {
        // Each block becomes a separate multipart POST whose X-Content-Range gives that block's
        // byte span within the file, and all blocks share the sessionId in the Session-ID header.
        // A bad path or an empty sessionId returns after logging, without calling the listener.
        logger.debug("---------开始上传任务 uploadFileByMultipartUseBlock  urlStr ="+url+" filePath "+file+" sessionId "+sessionId);
        if(TextUtils.isEmpty(file)){
            logger.error("check file path");
            return;
        }
        File fileInfo = new File(file);
        if(!fileInfo.exists()){
            logger.error("check File path");
            return;
        }

        if(TextUtils.isEmpty(sessionId)){
            logger.error("check sessionId");
            return;
        }

        // A known sessionId skips splitting entirely, so the url, file and strategy passed on a
        // later call are ignored for that session.
        if(false==blockInfoMap.containsKey(sessionId)){
            logger.info("--------开启新的的分片任务 file = "+file);
            long filesize = fileInfo.length();
            if(filesize==0){
                // The listener gets code -1 and an empty URL here, while the path and sessionId
                // checks above only log.
                listener.onError(-1,"",new Exception("File is null"));
                logger.error("check file ,filesize == 0!!!");
                return;
            }
            // Two strategies: a block count chosen from the file size, or a fixed block size. In
            // both, the last block runs to filesize-1 and takes any remainder.
            if(false== NvHttpHelper.getInstance().isDetermineBySize()){
                //分片策略：按照文件大小获取分片数量 进行分片上传
                long count = NvHttpHelper.getInstance().getCountPolicyByFileSize(filesize);
                // Integer division: filesize 1000 with count 3 gives blocksize 333, blocks 0-332
                // and 333-665, and a last block 666-999 of 334 bytes.
                long blocksize = filesize/count;
                logger.info("--------上传策略：按照文件大小获取分片数量进行分片上传 count == "+count+"  blocksize == "+blocksize);
                ArrayList<NvBlockPointInfo> pointList = new ArrayList<>();
                for(int i=0;i<count;i++){
                    NvBlockPointInfo info;
                    // The last block is sized from its start to the end of the file, so bytes lost
                    // to the division are still sent.
                    if(i==count-1){
                        info = new NvBlockPointInfo(i,filesize-i*blocksize,0,file+"-block-"+i,url,i*blocksize,filesize-1,filesize,file,false);
                    }else{
                        // End positions are inclusive, matching the start-end/total form of
                        // X-Content-Range: block i covers i*blocksize to (i+1)*blocksize-1.
                        info = new NvBlockPointInfo(i,blocksize,0,file+"-block-"+i,url,i*blocksize,(i+1)*blocksize-1,filesize,file,false);
                    }
                    pointList.add(info);
                }
                // Stored before any task starts, so the progress and error callbacks of the first
                // block already find the list.
                blockInfoMap.put(sessionId,pointList);
                for(NvBlockPointInfo blockPoint : pointList){
                    startBlockUploadForMutilPart(blockPoint,sessionId,mediaType,extension,listener);
                }
            }else{
                //分片策略：按照预设值的固定分片大小 上传文件
                long blocksize = NvHttpHelper.getInstance().getDownloadBlockSize();
                long count  = filesize/blocksize;
                // Rounds down and adds one more block only when the remainder exceeds half a
                // block. With blocksize 400, filesize 1000 leaves 200, which is not over 200, so
                // there are 2 blocks and the last is 400-999 (600 bytes). Filesize 1100 leaves
                // 300, so there are 3 blocks and the last is 800-1099 (300 bytes).
                if(filesize%blocksize>blocksize/2){
                    count++;
                }
                //文件小于半个分片时，整体作为一个分片上传
                if(count==0){
                    // Filesize 150 with blocksize 400 gives count 0 and a remainder of 150, which
                    // is not over 200, so this makes one block, 0-149.
                    count = 1;
                }
                logger.info("----------上传策略：按照预设值的固定分片大小 上传文件  count == "+count+"  blocksize == "+blocksize);
                ArrayList<NvBlockPointInfo> pointList = new ArrayList<>();
                for(int i=0;i<count;i++){
                    NvBlockPointInfo info;
                    if(i==count-1){
                        info = new NvBlockPointInfo(i,filesize-i*blocksize,0,file+"-block-"+i,url,i*blocksize,filesize-1,filesize,file,false);
                    }else{
                        info = new NvBlockPointInfo(i,blocksize,0,file+"-block-"+i,url,i*blocksize,(i+1)*blocksize-1,filesize,file,false);
                    }
                    pointList.add(info);
                }

                blockInfoMap.put(sessionId,pointList);
                for(NvBlockPointInfo blockPoint : pointList){
                    startBlockUploadForMutilPart(blockPoint,sessionId,mediaType,extension,listener);
                }
            }
        }else{
            boolean sucess = true;
            // Resume path: every block not marked isFinished has its stored task fetched by tag
            // and started again.
            ArrayList< NvBlockPointInfo> pointInfoList = blockInfoMap.get(sessionId);
            for( NvBlockPointInfo info : pointInfoList){
                if(info.isFinished==false){
                    logger.info("-------该任务已在任务列表中-------- "+info.taskTag);
                   getInstance().getTask(info.taskTag).start();
                    sucess = false;
                }
            }
            // Only when every block is already finished does the listener get onSucess with an
            // empty string; otherwise success is reported by a block task's onFinish.
            if(sucess&&listener!=null){
                listener.onSucess("");
            }
        }
    }

    /**
     * 通过Content-Range 字段进行文件分片
     * @param url       上传文件定义的URL接口连接
     * @param file      文件全路径
     * @param sessionId 文件服务器返回的字符串id，标识文件唯一性
     * @param mediaType 媒体类型
     * @param listener  请求回调接口
     */
    public void uploadFileUseBlock(String url, String file,  String sessionId,MediaType mediaType,
                                                  final NvUploadFileListener<String> listener)
    {
        // Same splitting and resume rules as uploadFileByMultipartUseBlock, but each block goes
        // through startBlockUpload, which builds the task from the url and a header builder rather
        // than a multipart part, and takes no extension.
        logger.debug("NvUploader-> uploadFileUseBlock-----开始上传任务   urlStr ="+url+" filePath "+file+" sessionId "+sessionId);
        if(TextUtils.isEmpty(file)){
            logger.error("NvUploader-> uploadFileUseBlock check file path");
            return;
        }
        File fileInfo = new File(file);
        if(!fileInfo.exists()){
            logger.error("NvUploader-> uploadFileUseBlock check File path");
            return;
        }

        if(TextUtils.isEmpty(sessionId)){
            logger.error("NvUploader-> uploadFileUseBlock check sessionId");
            return;
        }

        if(false==blockInfoMap.containsKey(sessionId)){
            logger.info("NvUploader-> uploadFileUseBlock--------开启新的的分片任务 file = "+file);
            long filesize = fileInfo.length();
            if(filesize==0){
                listener.onError(-1,"",new Exception("File is null"));
                logger.error("NvUploader-> uploadFileUseBlock check file ,filesize == 0!!!");
                return;
            }
            if(false== NvHttpHelper.getInstance().isDetermineBySize()){
                //分片策略：按照文件大小获取分片数量 进行分片上传
                long count = NvHttpHelper.getInstance().getCountPolicyByFileSize(filesize);
                long blocksize = filesize/count;
                logger.info("NvUploader-> uploadFileUseBlock--------上传策略：按照文件大小获取分片数量进行分片上传 count == "+count+"  blocksize == "+blocksize);
                ArrayList<NvBlockPointInfo> pointList = new ArrayList<>();
                for(int i=0;i<count;i++){
                    NvBlockPointInfo info;
                    if(i==count-1){
                        info = new NvBlockPointInfo(i,filesize-i*blocksize,0,file+"-block-"+i,url,i*blocksize,filesize-1,filesize,file,false);
                    }else{
                        info = new NvBlockPointInfo(i,blocksize,0,file+"-block-"+i,url,i*blocksize,(i+1)*blocksize-1,filesize,file,false);
                    }
                    pointList.add(info);
                }
                blockInfoMap.put(sessionId,pointList);
                for(NvBlockPointInfo blockPoint : pointList){
                    startBlockUpload(blockPoint,sessionId,mediaType,listener);
                }
            }else{
                //分片策略：按照预设值的固定分片大小 上传文件
                long blocksize = NvHttpHelper.getInstance().getDownloadBlockSize();
                long count  = filesize/blocksize;
                if(filesize%blocksize>blocksize/2){
                    count++;
                }
                //文件小于半个分片时，整体作为一个分片上传
                if(count==0){
                    count = 1;
                }
                logger.info("NvUploader-> uploadFileUseBlock----------上传策略：按照预设值的固定分片大小 上传文件  count == "+count+"  blocksize == "+blocksize);
                ArrayList<NvBlockPointInfo> pointList = new ArrayList<>();
                for(int i=0;i<count;i++){
                    NvBlockPointInfo info;
                    if(i==count-1){
                        info = new NvBlockPointInfo(i,filesize-i*blocksize,0,file+"-block-"+i,url,i*blocksize,filesize-1,filesize,file,false);
                    }else{
                        info = new NvBlockPointInfo(i,blocksize,0,file+"-block-"+i,url,i*blocksize,(i+1)*blocksize-1,filesize,file,false);
                    }
                    pointList.add(info);
                }
                blockInfoMap.put(sessionId,pointList);


                for(NvBlockPointInfo blockPoint : pointList){
                    startBlockUpload(blockPoint,sessionId,mediaType,listener);
                }
            }
        }else{
            boolean sucess = true;
            ArrayList< NvBlockPointInfo> pointInfoList = blockInfoMap.get(sessionId);
            for( NvBlockPointInfo info : pointInfoList){
                if(info.isFinished==false){
                    logger.info("NvUploader-> uploadFileUseBlock -------该任务已在任务列表中-------- "+info.taskTag);
                    getInstance().getTask(info.taskTag).start();
                    sucess = false;
                }
            }
            // Unlike the multipart variant, completion is logged here even when listener is null.
            if(sucess){
                if(listener!=null){
                    listener.onSucess("");
                }

                logger.info("NvUploader-> uploadFileUseBlock -------该任务已上传完成-------- ");
            }
        }
    }
    /**
     *
     * 通过multipart/form-data 请求上传整个文件
     * @param url       上传文件定义的URL接口连接
     * @param file      文件全路径
     * @param extension 扩展名
     * @param sessionId 文件服务器返回的字符串id，标识文件唯一性
     * @param mediaType 媒体类型
     * @param listener  请求回调接口
     */
    public void uploadFileByMultipart(String url, String file, String extension, String sessionId,MediaType mediaType,
                                   final NvUploadFileListener<String> listener)
    {
        // Sends the whole file as one multipart task. Progress, error and finish go straight to
        // the listener with no block bookkeeping, and blockInfoMap is not touched.
        logger.debug("---------开始Form形式的上传任务   urlStr ="+url+" filePath "+file+" sessionId "+sessionId);
        if(TextUtils.isEmpty(file)){
            logger.error("check file path");
            return;
        }
        File fileInfo = new File(file);
        if(!fileInfo.exists()){
            logger.error("check File path");
            return;
        }

        if(TextUtils.isEmpty(sessionId)){
            logger.error("check sessionId");
            return;
        }

        // Used for the X-Content-Range header, which spans the whole file: a 500-byte file sends
        // bytes 0-499/500.
        long filesize = fileInfo.length();

        // The task tag is built from the URL, the sessionId and the file path. A second call with
        // the same three values gets the stored task, and setPart and register are then applied
        // to that task again.
        NvUploadTask<String> taskid = request(url + "-" + sessionId + "-" + file, OkGo.<String>post(url)
                    .headers("Content-Type",mediaType.toString())
                    .headers("Content-Disposition", " attachment; filename=\"" + sessionId + "\"")
                    .headers("Session-ID",sessionId)

                    .headers("X-Content-Range", "bytes "+0 + "-" + (filesize-1)+"/" + filesize)      //该字段按整体文件大小填写
                    .converter(new StringConvert()))
                    .setPart(buildPart(mediaType,fileInfo,extension,sessionId))
                    .register(new NvUploadTaskListener<String>("NvUploadTaskListener") {
                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {
                            if(listener!=null){
                                listener.onProgress(progress.totalSize,progress.currentSize);
                            }
                        }

                        @Override
                        public void onError(Progress progress) {
                            if(listener!=null){
                                // Code -1 and the URL are passed rather than a block index, since
                                // there is only one task.
                                listener.onError(-1,url,progress.exception);
                            }
                        }

                        @Override
                        public void onFinish(String s, Progress progress) {
                            if(listener!=null){
                                listener.onSucess(s);
                            }
                        }

                        @Override
                        public void onRemove(Progress progress) {
                            logger.debug("onRemove " + progress.toString());
                        }

                        @Override
                        public void onBlockFinish(String s, Progress progress) {

                        }
                    }).save();
        // start is called on every call, including when request returned an already stored task.
        taskid.start();
    }
    /**
     *
     * 上传整个文件
     * @param url       上传文件定义的URL接口连接
     * @param file      文件全路径
     * @param sessionId 文件服务器返回的字符串id，标识文件唯一性
     * @param mediaType 媒体类型
     * @param listener  请求回调接口
     * @return 参数检查失败返回-1，任务启动返回1
     */
    public int uploadFile(String url, String file, String sessionId,MediaType mediaType, final NvUploadFileListener<String> listener){
        // Returns -1 without calling the listener on a bad path or an empty sessionId, and 1 once
        // the task is started. A 1 only means started; the outcome arrives through the listener.
        logger.debug("---------开始上传任务   urlStr ="+url+" filePath "+file+" sessionId "+sessionId);
        if(TextUtils.isEmpty(file)){
            logger.error("check file path");
            return -1;
        }
        File fileInfo = new File(file);
        if(!fileInfo.exists()){
            logger.error("check File path");
            return -1;
        }
        if(TextUtils.isEmpty(sessionId)){
            logger.error("check sessionId");
            return -1;
        }
        long filesize = fileInfo.length();

        Headers.Builder builder = new Headers.Builder();
        builder.set("Content-Type",mediaType.toString());
        builder.set("Content-Disposition"," attachment; " + sessionId );
        builder.set("Session-ID",sessionId);
        // The tag is the file path alone, so a second call for the same path gets the stored task
        // even if url or sessionId differ. extra1 carries the path on the task, and buildPart gets
        // an empty extension, so the part's filename is the sessionId alone.
        request(file,url,"", builder)
                .extra1(file)
                .setPart(buildPart(mediaType,fileInfo,"",sessionId))
                .register(new NvUploadTaskListener<String>("NvUploadTaskListener") {
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if(listener!=null){
                            listener.onProgress(progress.totalSize,progress.currentSize);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        if(listener!=null){
                            listener.onError(-1,url,progress.exception);
                        }
                    }

                    @Override
                    public void onFinish(String s, Progress progress) {
                        if(listener!=null){
                            listener.onSucess(s);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        logger.debug("onRemove " + progress.toString());

                    }

                    @Override
                    public void onBlockFinish(String s, Progress progress) {

                    }
                }).save().start();

        return 1;
    }
    /**
     * 通过OKHTTP 直接调用发送分片数据
     * @param url       上传文件定义的URL接口连接
     * @param file      文件全路径
     * @param sessionId 文件服务器返回的字符串id，标识文件唯一性
     * @param listener  请求回调接口
     */
    public void testUploadFile(String url, String file,String sessionId,NvUploadFileListener listener){
        // Synchronous: execute blocks the calling thread, so on Android this must run off the main
        // thread. No path or sessionId checks are made before reading.
        File fileInfo = new File(file);
        int blocksize = (int)fileInfo.length();
        // The whole file is read into memory as one block, and the range header covers it all: a
        // 1000-byte file sends bytes 0-999/1000.
        byte[] block = FileUtils.getBlock(0, fileInfo,blocksize );
        RequestBody body = RequestBody.create(HttpParams.MEDIA_TYPE_STREAM, block, 0, block.length );

        MultipartBody.Builder builder1 =new MultipartBody.Builder()
         .setType(MultipartBody.FORM);
        // The form part's filename is the sessionId, which the Session-ID header also carries.
        String headSting="form-data; filename=\""+sessionId +"\"";
        builder1.addPart(MultipartBody.Part.create(Headers.of("Content-Disposition",new String(headSting)), body));
        Request request = new Request.Builder()
                .url(url)
                .post(builder1.build())
                .addHeader("Session-ID",sessionId)
                .addHeader("X-Content-Range", "bytes "+0 + "-" + (blocksize-1)+"/" + blocksize)
                .build();

        try {
            Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();

            // Only 200 reaches the listener, with the response body object. 201 and 416 are
            // logged, and other codes produce no callback.
            if(response.code()==201){
                logger.debug("分片数据上传成功 ");
            }else if(response.code()==416){
                logger.debug("数据分片范围不匹配 ");
            }else if(response.code()==200){
                logger.debug("整体文件上传成功 ");
                if(listener!=null){
                    listener.onSucess(response.body());
                }
            }
        } catch (IOException e) {
            // An IOException is printed only, and the listener is not told.
            e.printStackTrace();
        }
    }
    /**
     * 构造分片数据
     * @param fileId    用于标识文件唯一性的字符串id
     * @param blockinfo 分片数据
     * @param mediaType 媒体类型
     * @param file      源文件
     * @param extension 扩展名
     * @return 分片表单数据
     */
    private MultipartBody.Part buildPartForBlock(NvBlockPointInfo blockinfo, MediaType mediaType,File file, String extension,String fileId){
        RequestBody body = null;
        // Reads blockSize bytes from startPositon into a byte array for this part, so each block
        // task holds its block's bytes in memory.
        body = RequestBody.create(mediaType, FileUtils.getBlock(blockinfo.startPositon,file,(int)blockinfo.blockSize));
        // The filename is fileId, with extension appended when it is not empty: fileId abc and
        // extension .mp4 give filename="abc.mp4".
        MultipartBody.Part part = MultipartBody.Part.create(Headers.of("Content-Disposition",TextUtils.isEmpty(extension) ?
                new String("form-data; filename=\""+fileId+"\"") : new String("form-data; filename=\""+fileId+extension+"\"")), body);
        return part;
    }
    /**
     * 构造非分片数据
     * @param fileId    用于标识文件唯一性的字符串id
     * @param mediaType 媒体类型
     * @param file      源文件
     * @param extension 扩展名
     * @return 整个文件的表单数据
     */
    private MultipartBody.Part buildPart(MediaType mediaType,File file,String extension,String fileId){
        RequestBody body = null;

        long total = file.length();
        // Unlike buildPartForBlock, the body is built from the File itself rather than from a byte
        // array read here.
        body = RequestBody.create(mediaType, file);
        MultipartBody.Part part = MultipartBody.Part.create(Headers.of("Content-Disposition",TextUtils.isEmpty(extension) ?
                new String("form-data; filename=\""+fileId+"\"") : new String("form-data; filename=\""+fileId+extension+"\"")), body);
        return part;
    }
    /**
     * 通过分片形式，上传请求
     * @param blockinfo 分片数据
     * @param fileId    用于标识文件唯一性的字符串id
     * @param mediaType 媒体类型
     * @param extension 扩展名
     * @param listener  请求回调接口
     */
    private void startBlockUploadForMutilPart(NvBlockPointInfo blockinfo, String fileId,MediaType mediaType,String extension,
                                                final NvUploadFileListener<String> listener){
        // Builds one POST per block. The request is only used if no task with blockinfo.taskTag
        // exists yet, since request returns a stored task unchanged.
        logger.debug("---------开始分片任务,分片信息："+blockinfo.toString());
        PostRequest<String> uploadPost = OkGo.<String>post(blockinfo.taskUrl)
                .headers("Content-Disposition"," data; filename=\"" + fileId + "\"")
                .headers("Session-ID",fileId)
                .headers("X-Content-Range","bytes "+ blockinfo.startPositon+ "-" + blockinfo.endPosition+"/" + blockinfo.fileTotalSize)
                .converter(new StringConvert());
        // Widened to the base Request type that the static request method accepts.
        com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request ;
        request = uploadPost;

        // extra2 attaches this block's info to the task so every callback can read it back from
        // progress.extra2. Priority is a random value from 0 to 99.
        request(blockinfo.taskTag,request)
                .priority(new Random().nextInt(100))
                .extra2(blockinfo)
                .setPart(buildPartForBlock(blockinfo,mediaType,new File(blockinfo.filePath),extension,fileId))
                .register(new NvUploadTaskListener<String>("NvUploadTaskListener") {
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // Read from the progress, and this local shadows the method's blockinfo
                        // parameter.
                        NvBlockPointInfo  blockinfo =  (NvBlockPointInfo) progress.extra2;


                            ArrayList<NvBlockPointInfo> pointInfoList = blockInfoMap.get(fileId);
                            if(pointInfoList!=null&&pointInfoList.size()>0){
                                // The block is looked up by its blockIndex, because failed blocks
                                // are dropped from the session list and positions can shift.
                                NvBlockPointInfo info = null;
                                for(NvBlockPointInfo pointInfo : pointInfoList){
                                    if(pointInfo.blockIndex==blockinfo.blockIndex) info = pointInfo;
                                }
                                if(info==null) return;
                                info.blockLoadedSize = progress.currentSize;

                                // Total progress is the sum of each block's last reported
                                // currentSize: blocks at 333, 100 and 0 bytes of a 1000-byte file
                                // report onProgress(1000, 433).
                                long size = 0;
                                for(NvBlockPointInfo pointInfo : pointInfoList){
                                    size+=pointInfo.blockLoadedSize;
                                }
                                if(listener!=null){
                                    listener.onProgress(info.fileTotalSize,size);
                                }
                            }
                    }

                    @Override
                    public void onError(Progress progress) {
                        logger.error("onError "+progress.tag);
                        NvBlockPointInfo  blockinfo =  (NvBlockPointInfo) progress.extra2;
                        if(listener!=null){
                            // Block errors pass blockIndex as the code and the task tag where the
                            // whole-file methods pass the URL.
                            listener.onError((int)blockinfo.blockIndex,blockinfo.taskTag,progress.exception);
                        }
                        ArrayList<NvBlockPointInfo> pointInfoList = blockInfoMap.get(fileId);
                        if(pointInfoList!=null&&pointInfoList.size()>0){
                            // The failed block leaves the session list, so its bytes stop counting
                            // toward progress and a resume with this sessionId won't restart it.
                            blockInfoMap.get(fileId).remove(blockinfo);
                        }

                    }

                    @Override
                    public void onFinish(String s, Progress progress) {
                        logger.debug("-------- onFinish------- "+progress.tag);
                        // Drops the session's block list as soon as this block's task finishes,
                        // and the listener gets onSucess with that block's response once per block
                        // task that finishes. After removal, a call with the same sessionId splits
                        // the file anew.
                        blockInfoMap.remove(fileId);
                        if(listener!=null){
                            listener.onSucess(s);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        logger.debug("onRemove " + progress.toString());
                    }

                    @Override
                    public void onBlockFinish(String s, Progress progress) {
                        logger.debug("------ onBlockFinish------- "+progress.tag);
                    }
                }).save().start();
    }

    /**
     * 通过分片形式，上传请求
     * @param blockinfo 分片数据
     * @param fileId    用于标识文件唯一性的字符串id
     * @param mediaType 媒体类型
     * @param listener  请求回调接口
     */
    private void startBlockUpload(NvBlockPointInfo blockinfo, String fileId,MediaType mediaType,
                                    final NvUploadFileListener<String> listener){
        // Builds a task from the tag, URL and headers only, with Content-Type and
        // Content-Disposition coming from the header builder rather than a multipart part.
        logger.debug("NvUploader-> startBlockUpload---------开始分片任务,分片信息："+blockinfo.toString());

        Headers.Builder builder = new Headers.Builder();
        builder.set("Content-Type",mediaType.toString());
        builder.set("Content-Disposition"," attachment; " + fileId);
        builder.set("Session-ID",fileId);

        // If a task with this taskTag already exists, request returns it and the URL and headers
        // passed here are not applied to it.
        request(blockinfo.taskTag, blockinfo.taskUrl ,"", builder)
                .priority(new Random().nextInt(100))
                .extra2(blockinfo)
                .register(new NvUploadTaskListener<String>("NvUploadTaskListener") {
                    @Override
                    public void onStart(Progress progress) {
                            logger.debug("NvUploader-> startBlockUpload onStart "+progress.tag);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        NvBlockPointInfo  blockinfo =  (NvBlockPointInfo) progress.extra2;


                        ArrayList<NvBlockPointInfo> pointInfoList = blockInfoMap.get(fileId);
                        if(pointInfoList!=null&&pointInfoList.size()>0){
                            // Looks the block up by list position, which equals blockIndex as the
                            // list is built, and this listener's onError leaves the list
                            // unchanged.
                            NvBlockPointInfo info = pointInfoList.get((int)blockinfo.blockIndex);
                            info.blockLoadedSize = progress.currentSize;

                            long size = 0;
                            for(NvBlockPointInfo pointInfo : pointInfoList){
                                size+=pointInfo.blockLoadedSize;
                            }
                            if(listener!=null){
                                listener.onProgress(info.fileTotalSize,size);
                            }
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        NvBlockPointInfo  blockinfo =  (NvBlockPointInfo) progress.extra2;
                        if(listener!=null){
                            // Unlike the multipart block path, the failed block stays in the
                            // session list, so a resume with this sessionId restarts it if it is
                            // not finished.
                            listener.onError((int)blockinfo.blockIndex,blockinfo.taskTag,progress.exception);
                        }
                    }

                    @Override
                    public void onFinish(String s, Progress progress) {
                        logger.debug("-NvUploader-> startBlockUpload------- onFinish------- "+progress.tag);
                        // Same as the multipart path: the first block task to finish drops the
                        // session list, and onSucess is sent per finishing block task.
                        blockInfoMap.remove(fileId);
                        if(listener!=null){
                            listener.onSucess(s);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        logger.debug("onRemove " + progress.toString());
                    }

                    @Override
                    public void onBlockFinish(String s, Progress progress) {
                        logger.debug("onBlockFinish " + progress.toString());
                    }
                }).save()
                .start();
    }

    //</editor-fold>

    /** request 请求 */
    public static <T> NvUploadTask<T> request(String tag, com.lzy.okgo.request.base.Request<T, ? extends com.lzy.okgo.request.base.Request> request) {
        // Get-or-create by tag: an existing task is returned untouched and the given request is
        // discarded. The cast is unchecked, so the caller's T must match the stored task's type.
        Map<String, NvUploadTask<?>> taskMap = getInstance().getTaskMap();
        NvUploadTask<T> task = (NvUploadTask<T>) taskMap.get(tag);
        if (task == null) {
            task = new NvUploadTask<>(tag, request);
            taskMap.put(tag, task);
        }
        return task;
    }

    /** request 请求 */
    public static <T> NvUploadTask<T> request(String tag, String url, T extra, Headers.Builder builder) {
        // Same get-or-create as the other overload. The extra argument is not used; only url and
        // the header builder reach a new task.
        Map<String, NvUploadTask<?>> taskMap = getInstance().getTaskMap();
        NvUploadTask<T> task = (NvUploadTask<T>) taskMap.get(tag);
        if (task == null) {
            task = new NvUploadTask<>(tag, url,builder);
            taskMap.put(tag, task);
        }
        return task;
    }

    /** 恢复任务 */
    public static <T> NvUploadTask<T> restore(Progress progress) {
        // Builds a task from a saved Progress only when none is cached under progress.tag.
        Map<String, NvUploadTask<?>> taskMap = getInstance().getTaskMap();
        NvUploadTask<T> task = (NvUploadTask<T>) taskMap.get(progress.tag);
        if (task == null) {
            task = new NvUploadTask<>(progress);
            taskMap.put(progress.tag, task);
        }
        return task;
    }

    /** 恢复任务 */
    public static List<NvUploadTask<?>> restore(List<Progress> progressList) {
        Map<String, NvUploadTask<?>> taskMap = getInstance().getTaskMap();
        // Returns one task per entry in progressList order, reusing cached ones, so duplicate tags
        // map to the same task object.
        List<NvUploadTask<?>> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            NvUploadTask<?> task = taskMap.get(progress.tag);
            if (task == null) {
                task = new NvUploadTask<>(progress);
                taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    /** 开始所有的任务 */
    public void startAll() {
        // Null values are logged and skipped, and start is called on every other task whatever its
        // status.
        for (Map.Entry<String, NvUploadTask<?>> item : taskMap.entrySet()) {
            NvUploadTask<?> task = item.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + item.getKey());
                continue;
            }
            task.start();
        }
    }

    /** 暂停所有的任务 */
    public void pauseAll() {
        //先停止等待的，再停止正在上传的
        for (Map.Entry<String, NvUploadTask<?>> item : taskMap.entrySet()) {
            NvUploadTask<?> task = item.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + item.getKey());
                continue;
            }
            // The first pass pauses every task not in Progress.LOADING, and the second pass pauses
            // the ones that are loading.
            if (task.progress.status != Progress.LOADING) task.pause();
        }

        for (Map.Entry<String, NvUploadTask<?>> item : taskMap.entrySet()) {
            NvUploadTask<?> task = item.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + item.getKey());
                continue;
            }
            if (task.progress.status == Progress.LOADING) task.pause();
        }
    }

    /** 删除所有的任务 */
    public void removeAll() {
        // Loops over a HashMap copy, so changes to taskMap during task.remove calls don't affect
        // the loop. The copy does not keep taskMap's order.
        final Map<String, NvUploadTask<?>> map = new HashMap<>(taskMap);

        //先删除等待的，再删除正在上传的
        for (Map.Entry<String, NvUploadTask<?>> item : map.entrySet()) {
            NvUploadTask<?> task = item.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + item.getKey());
                continue;
            }
            if (task.progress.status != Progress.LOADING) task.remove();
        }

        for (Map.Entry<String, NvUploadTask<?>> item : map.entrySet()) {
            NvUploadTask<?> task = item.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + item.getKey());
                continue;
            }
            if (task.progress.status == Progress.LOADING) task.remove();
        }
    }

    /** 获取上传线程池 */
    public NvUploadThreadPool getThreadPool() {
        return threadPool;
    }

    /** 获取所有的上传任务 */
    public Map<String, NvUploadTask<?>> getTaskMap() {
        return taskMap;
    }

    /** 根据tag获取对应的上传任务 */
    public NvUploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    /** 是否包含相同的tag的任务 */
    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    /** 根据tag从任务列表中移除上传任务 */
    public NvUploadTask<?> removeTask(String tag) {
        // Only drops the map entry; the task itself is not paused or removed here.
        return taskMap.remove(tag);
    }

    /** 添加所有上传任务完成的全局监听 */
    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    /** 移除所有上传任务完成的全局监听 */
    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }


    /**
     * @param fileInfo          OSS上传参数
     * @param uploadFile        你要上传的实际文件数据
     * @param mediaTypeStr      媒体类型
     * @param successCode       success_action_status 字段的值
     * @param responseInfo      用于接收响应码和响应信息，可为空
     * @return 上传任务是否成功
     * @description 同步上传文件到OSS
     */
    public boolean uploadFileToOss(UploadFileOssInfo fileInfo, File uploadFile, String mediaTypeStr, String successCode, UploadResponseInfo responseInfo) {
        // Synchronous: execute blocks the calling thread until the response arrives, so on Android
        // this runs off the main thread. A new OkHttpClient with default settings is built per
        // call instead of OkGo's client.
        boolean isOk = false;
        RequestBody fileBody = RequestBody.create(MediaType.parse(mediaTypeStr), uploadFile);
        String fileName = uploadFile.getName();
        // Used to strip the extension from the part's filename: clip.mp4 becomes clip, and
        // archive.tar.gz becomes archive.tar. A name without a dot stays whole.
        int dotIndex = fileName.lastIndexOf(".");
        // The key field is getDir followed by the file name, so dir videos/ and file clip.mp4 give
        // key videos/clip.mp4. The name field keeps the extension.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("callback", fileInfo.getCallback())
                .addFormDataPart("name", uploadFile.getName())
                .addFormDataPart("key", fileInfo.getDir().concat(uploadFile.getName()))
                .addFormDataPart("policy", fileInfo.getPolicy())
                .addFormDataPart("OSSAccessKeyId", fileInfo.getAccessid())
                .addFormDataPart("success_action_status", successCode)
                .addFormDataPart("signature", fileInfo.getSignature())
                //文件名去掉扩展名后作为表单文件名
                .addFormDataPart("file", dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName, fileBody)
                .build();

        Request request = new Request.Builder()
                .post(multipartBody)
                .url(fileInfo.getHost())
                .build();
        Call call = new OkHttpClient().newCall(request);
        //同步上传请求
        try {
            Response response = call.execute();
            // HTTP 200 or the status requested through successCode counts as success; any other
            // status returns false.
            isOk = response.code() == 200 || String.valueOf(response.code()).equals(successCode);
            // responseInfo is filled only when a response arrives. On IOException it keeps its
            // earlier values and false is returned.
            if (responseInfo != null) {
                responseInfo.setCode(response.code());
                responseInfo.setMessage(response.message());
            }
            logger.info("response Code:{},Message:{}", response.code(), response.message());
        } catch (IOException e) {
            logger.error("netWork maybe exception:{}", e.toString());
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * @param fileConfig 上传配置
     * @return 上传是否成功
     * @description 根据配置参数上传文件的函数
     */
    public boolean uploadFileWithConfig(FileUploadConfig fileConfig) {
        boolean isOk = false;
        // A null config or a null file returns false with no attempt.
        if (fileConfig != null && fileConfig.getFile() != null) {
            // Up to getMaxUploadTimes attempts, stopping at the first success; zero or less means
            // no attempt and a false result. With max 3 where the first two fail and the third
            // succeeds, three requests are made and true is returned.
            for (int i = 0; i < fileConfig.getMaxUploadTimes(); i++) {
                if (uploadFileToOss(fileConfig.getOssInfo(),
                        fileConfig.getFile(),
                        fileConfig.getMediaType(),
                        fileConfig.getSuccessActionStatus(),
                        fileConfig.getResponseInfo())
                ) {
                    // isFile guards delete, so a path that names a directory or no longer exists
                    // is left alone.
                    if (fileConfig.isDeleteOnSuccess() && fileConfig.getFile().isFile()) {
                        fileConfig.getFile().delete();
                    }
                    isOk = true;
                    break;
                }
            }
            // Runs after the loop whether or not an attempt succeeded, so with isDeleteAnyWay the
            // file is deleted even after every attempt failed.
            if (fileConfig.isDeleteAnyWay() && fileConfig.getFile().isFile() && fileConfig.getFile().exists()) {
                fileConfig.getFile().delete();
            }
        }

        return isOk;
    }
}
