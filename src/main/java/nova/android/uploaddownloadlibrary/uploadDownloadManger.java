/*
 * Entry point of the component. init configures OkGo's global OkHttp client (timeouts,
 * database-backed cookies, no cache, retry count). downloadFile and uploadFile check that init ran
 * and that required arguments are non-null, then hand off to the NvDownloader or NvUploader
 * singleton, choosing block-wise or single-request transfer. On either early exit they only log
 * and return, so the listener receives no callback. downloadFile is static while uploadFile is an
 * instance method, so uploads need an object of this class.
 */
package nova.android.uploaddownloadlibrary;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.uploaddownloadlibrary.download.NvDownloadFileListener;
import nova.android.uploaddownloadlibrary.download.NvDownloader;
import nova.android.uploaddownloadlibrary.upload.NvUploadFileListener;
import nova.android.uploaddownloadlibrary.upload.NvUploader;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class uploadDownloadManger {
    private static final String TAG = "uploadanddownloadcomponent";
    /**
     * Shared static logger obtained from LoggerManager under TAG; both init and the argument
     * checks write to it.
     */
    public static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);
    public static void init(Application mAapplication) {
        logger.info("---------uploadanddownloadcomponent init---------");
        // Turns off OkGo's own debug logging.
        OkLogger.debug(false);
        // Settings applied to this builder take effect only because build() is called later in the
        // OkGo init chain; anything set after that call would not reach the client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(TAG);
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.HEADERS);
        loggingInterceptor.setColorLevel(Level.INFO);


        //超时时间设置，默认60秒
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(mAapplication)));

        //https使用系统默认的证书校验

        //必须调用初始化
        OkGo.getInstance().init(mAapplication)                            //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)   //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(NvHttpHelper.DEFAULT_RETRYCOUNT);                       //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0

    }


    /**
     * okgo 下载支持文件大小
     * @param isMultiBlock // 是否切片多线程下载
     * @param urlstr // 路径
     * @param filePath // 本地存储位置，注意：不能到文件名
     * @param connectionId // 连接id号
     * @param expectFileSize // 预期文件大小
     * @param listener // 监听器
     */
    public static void downloadFile(boolean isMultiBlock,String urlstr,
                                    String filePath,
                                    String connectionId,
                                    long expectFileSize,
                                     NvDownloadFileListener listener){
        // Probes initialization: a NullPointerException from getContext is treated as init never
        // having been called, and the method returns.
        try{
            OkGo.getInstance().getContext();
        }catch (NullPointerException e){
            logger.error("uploadDownloadManger not init,please call uploadDownloadManger.init() first in application!");
            return;
        }
        try{
            // checkNotNull throws NullPointerException with the given message, so the first null
            // argument aborts the download and its message is logged. expectFileSize is not
            // checked.
            HttpUtils.checkNotNull(urlstr,"uploadDownloadManger -> downloadFile -> NullPointerException(urlstr == null)");
            HttpUtils.checkNotNull(filePath,"uploadDownloadManger -> downloadFile -> NullPointerException(filePath == null)");
            HttpUtils.checkNotNull(connectionId,"uploadDownloadManger -> downloadFile -> NullPointerException(sessinoId == null)");
            HttpUtils.checkNotNull(listener,"uploadDownloadManger -> downloadFile -> NullPointerException(listener == null)");
        }catch (NullPointerException e){
        e.printStackTrace();
        logger.error(e.getMessage());
        return;
        }

        // Both branches get identical arguments; only the downloader method differs, block-split
        // versus a single download.
        if(isMultiBlock)
        NvDownloader.getInstance().downloadFileByMultilBlock(urlstr,filePath,connectionId,expectFileSize,listener);
        else// 直接下载
        NvDownloader.getInstance().downloadFile(urlstr,filePath,connectionId,expectFileSize,listener);

    }




    // okgo 上传支持文件大小
    public void uploadFile(boolean isBlock, String urlstr, String filePath, String connectId, MediaType mediaType, NvUploadFileListener listener){
        // Same initialization probe as downloadFile: if OkGo has no context, log and return.
        try{
            OkGo.getInstance().getContext();
        }catch (NullPointerException e){
            logger.error("uploadDownloadManger not init,please call uploadDownloadManger.init() first in application!");
            return;
        }
        // Only these four arguments are checked; mediaType is passed to NvUploader as given,
        // including null.
        try{
            HttpUtils.checkNotNull(urlstr,"uploadDownloadManger -> uploadFile -> NullPointerException(urlstr == null)");
            HttpUtils.checkNotNull(filePath,"uploadDownloadManger -> uploadFile -> NullPointerException(filePath == null)");
            HttpUtils.checkNotNull(connectId,"uploadDownloadManger -> uploadFile -> NullPointerException(sessinoId == null)");
            HttpUtils.checkNotNull(listener,"uploadDownloadManger -> uploadFile -> NullPointerException(listener == null)");
        }catch (NullPointerException e){
            e.printStackTrace();
            logger.error(e.getMessage());
            return;
        }



        // isBlock picks block-wise upload over a single request, with the same arguments either
        // way.
        if(isBlock)// 分块上传
            NvUploader.getInstance().uploadFileUseBlock(urlstr,filePath,connectId,mediaType,listener);

        else// 直接上传
            NvUploader.getInstance().uploadFile(urlstr,filePath,connectId,mediaType,listener);



    }


}
