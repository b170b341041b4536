/*
 * Takes over uncaught exceptions for the whole process, reports each crash to a remote endpoint,
 * writes it to a crash logger and then kills the process. init must run first: it keeps the
 * previous default handler, installs this singleton and reads the serial number and product name
 * from a content provider into the shared CrashInfoBean. On a crash, uncaughtException calls
 * handleException, which refreshes device data through collectDeviceInfo, posts the bean
 * asynchronously with its header map, and logs a formatted stack trace. Separate helpers read a
 * log file and prune crash logs in the backup directory, ordering them newest first by the number
 * at the end of each file name.
 */
package nova.android.commonlibrary.crash;

import android.annotation.SuppressLint;
import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.networkcomponent.http.HttpRequest;
import nova.android.networkcomponent.http.ResultListener;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.TimeUtil;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Base URL that the API path is appended to by the request call in handleException.
     */
    private static final String BASE_PATH = "http://172.18.175.47:17002";

    private static final String API = "/api/crash/report";
    /**
     * Cap of 10 * 1024 * 1024 = 10485760 bytes on the running total of crash log sizes, counted
     * newest first in clearOldCrashLog.
     */
    private static final int MAX_CRASH_LOG_SIZE = 10 * 1024 * 1024;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking, and the state set by
     * init is shared by every caller.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private static final String LOG_PATH = "/sdcard/nova/viplex_terminal"
            + File.separator + "crashlog";

    /**
     * Provider table that initCrashInfo queries by _identifier; only the _value column of a single
     * matching row is read.
     */
    private static final Uri SYSTEM_URI = Uri
            .parse("content://nova.priv.terminal.syssetting.provider.SystemInfoProvider/simpleDBTable");

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private HttpRequest mHttpRequest;
    /**
     * Used by formatException for the DateTime line of the logged report.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * One bean is reused for every crash, so each handled exception overwrites its fields and
     * header entries, and values from an earlier call stay unless they are replaced.
     */
    private CrashInfoBean crashInfoBean = new CrashInfoBean();
    private Lock lock = null;
    private IBaseLogger logger = null;

    private CrashHandler() {
        // This logger receives the formatted reports from saveCrashInfo2Logger as well as the
        // outcome of each upload from the request callbacks.
        logger = LoggerManager.getCrashLogger("Crash");
        lock = new ReentrantLock(true);
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // The previous handler is read before this one is installed; swapping the two lines would
        // store this object and make the fallback in uncaughtException call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Needs mContext from the line above, since it queries the content resolver.
        initCrashInfo();
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the previous default handler
        // runs only then, and every real crash is handled here without reaching it.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
        //延时2秒关闭app
        try {
            // The report is sent asynchronously, so this pause gives the request a chance to go
            // out before the process is killed; nothing waits for the callback itself.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached after either branch, so the process is killed even when the default handler has
        // returned.
        exitApp(mContext);
    }

    public boolean handleException(Throwable ex) {
        // Returning false hands a null throwable to the default handler in uncaughtException.
        if (ex == null) {
            return false;
        }
        ex.printStackTrace();
        //获取设备信息, 硬件信息
        collectDeviceInfo(mContext);
        //收集crashInfo
        ApplicationErrorReport.CrashInfo crashInfo = new ApplicationErrorReport.CrashInfo(ex);
        crashInfoBean.setCrashInfo(crashInfo);
        // The message and class name are copied out so they also land in the header map; the
        // CrashInfo object itself has no header entry.
        crashInfoBean.setExceptionMessage(crashInfo.exceptionMessage);
        crashInfoBean.setExceptionClassName(crashInfo.exceptionClassName);
        try {
            if (mHttpRequest == null) {
                mHttpRequest = new HttpRequest();
            }
            // Posts the bean as the request body with its header map as headers; the listener only
            // logs the outcome, so a failed upload is not retried.
            new HttpRequest().requestAsync(BASE_PATH, API, "post", crashInfoBean.getHeaderMap(), crashInfoBean, new ResultListener<String>() {

                @Override
                public void onError(int errorCode, String errorDetail) {
                    logger.info("handleException errorCode = {} , errorDetail = {}", errorCode, errorDetail);
                }

                @Override
                public void onSuccess(String response) {
                    logger.info("handleException onSuccess data = {}", response);
                }
            });
        } catch (Exception exception) {
            // An exception while starting the request is printed and swallowed, so the crash is
            // still written to the logger below.
            exception.printStackTrace();
        }
        // 收集日志
        saveCrashInfo2Logger(ex);
        // True for every non-null throwable, whether or not the upload started.
        return true;
    }

    /**
     * Returns the file's text with a newline after every line, an empty string for a directory,
     * and null if reading fails, including for a missing file, so callers must tell these three
     * cases apart.
     */
    private String readLog(String filePath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            return "";
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the newest crash logs whose running total stays within MAX_CRASH_LOG_SIZE and deletes
     * the rest, starting with the file that pushes the total over.
     */
    private void clearOldCrashLog() {
        List<File> fileList = new ArrayList<File>();
        // listFiles returns null when the path cannot be listed; there is then nothing to clear.
        File[] listFiles = new File(getCashLogBackupDir()).listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            // The filter only checks that both substrings appear somewhere in the name, so a name
            // like crash-abc.log matches and then sorts as equal to all others.
            if (file.getName().indexOf("crash-") >= 0 && file.getName().indexOf(".log") >= 0) {
                fileList.add(file);
            }
        }
        sortCrashLogByCreateDate(fileList);

        // Worked example with four 4 MB logs, newest first: the totals are 4, 8, then 12 MB at
        // index 2, which breaks the loop; 3 < 4, so indexes 2 and 3 are deleted and 8 MB remains.
        long len = 0;
        int index = 0;
        for (index = 0; index < fileList.size(); index++) {
            if (fileList.get(index) != null) {
                len += fileList.get(index).length();
            }
            if (len > MAX_CRASH_LOG_SIZE) {
                break;
            }
        }

        // Deletion needs at least one file after the one that crossed the limit: with three 4 MB
        // logs the loop breaks at index 2, 3 < 3 fails and nothing is removed; if the total never
        // exceeds the cap, index equals the size and nothing is removed either.
        if (index + 1 < fileList.size()) {
            for (; index < fileList.size(); index++) {
                if (fileList.get(index) != null) {
                    fileList.get(index).delete();
                }
            }
        }
    }

    private void sortCrashLogByCreateDate(List<File> log) {
        // Orders files by the numeric timestamp parsed from each name, largest first; a pair where
        // either name lacks a numeric timestamp compares as equal, and the stable sort then keeps
        // their listing order.
        Collections.sort(log, new Comparator<File>() {
            @Override
            public int compare(final File object1, final File object2) {
                final String o1Date = splitTimestamp(object1.getName());
                final String o2Date = splitTimestamp(object2.getName());

                if (!TextUtils.isEmpty(o1Date) && !TextUtils.isEmpty(o2Date)) {
                    if (StringUtil.isNumeric(o1Date) && StringUtil.isNumeric(o2Date)) {
                        long o1Create = Long.parseLong(o1Date);
                        long o2Create = Long.parseLong(o2Date);
                        if (o1Create > o2Create) {
                            return -1;
                        } else if (o1Create < o2Create) {
                            return 1;
                        }
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Takes the text before the first dot, then its last dash-separated part: crash-12345.log
     * gives 12345, a name without a dash gives everything before the dot, and a name made only of
     * dashes splits into an empty array and so gives null.
     */
    private String splitTimestamp(String name) {
        if (name != null) {
            String n = name.split("\\.")[0];
            String[] s = n.split("-");
            if (s.length > 0) {
                return s[s.length - 1];
            }
        }
        return null;
    }


    /**
     * Reads the serial number and product name from SYSTEM_URI in two separate queries, each
     * closing its own cursor; a value is set only when exactly one row matches, and any failure,
     * such as a missing provider, is printed and leaves the bean's current value.
     */
    private void initCrashInfo() {
        String[] projection = new String[]{
                "_funcType", "_value", "_tags"
        };
        //sn
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    SYSTEM_URI,
                    projection,
                    "_identifier=?",
                    new String[]{"sn"},
                    null);
            if (cursor != null && cursor.getCount() == 1) {
                // Always one just return the first one.
                cursor.moveToFirst();
                // Index 1 is _value in the projection above.
                crashInfoBean.setSn(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //productName
        try {
            cursor = mContext.getContentResolver().query(
                    SYSTEM_URI,
                    projection,
                    "_identifier=?",
                    new String[]{"productName"},
                    null);
            if (cursor != null && cursor.getCount() == 1) {
                // Always one just return the first one.
                cursor.moveToFirst();
                crashInfoBean.setProductName(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lets the app supply these values directly, and empty arguments are ignored;
     * collectDeviceInfo re-runs initCrashInfo at crash time, which overwrites them whenever the
     * provider returns a single row.
     */
    public void initSnAndProductName(String sn, String productName){
        if(!TextUtils.isEmpty(sn)){
            crashInfoBean.setSn(sn);
        }
        if(!TextUtils.isEmpty(productName)){
            crashInfoBean.setProductName(productName);
        }
    }

    /**
     * 手机设备信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // Timestamp with milliseconds, taken when the crash is handled rather than at init.
        crashInfoBean.setTime(TimeUtil.getCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        initCrashInfo();
        crashInfoBean.setPackageName(ctx.getPackageName());
        //version
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                // 版本号
                String versionCode = "";
                // A missing versionName is stored as the text null, so the version header is still
                // sent.
                if (pi.versionName == null) {
                    versionCode = "null";
                } else {
                    versionCode = pi.versionName;
                }
                crashInfoBean.setVersion(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //systemVersion
        String systemVersion = crashInfoBean.getProductName() + Build.VERSION.CODENAME + "CN" + Build.VERSION.INCREMENTAL;
        crashInfoBean.setSystemVersion(systemVersion);
        //platform
        try {
            // android.os.SystemProperties is a hidden class, so its get method is reached by
            // reflection; any failure is logged and leaves the previous platform value.
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            String platforms = (String) get.invoke(null, "ro.board.platform");
            crashInfoBean.setPlatform(platforms);
        } catch (Exception e) {
            logger.error("systemProperties error: ", e);
        }
    }

    private void saveCrashInfo2Logger(Throwable ex) {
        String content = formatException(ex);
        logger.error(content);
    }

    @SuppressLint("DefaultLocale")
    private String formatException(Throwable ex) {
        // Stays empty when the throwable reports no stack trace array.
        String content = "";

        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if (stackElements != null) {
            // The header lines carry the local time and the localized message under the
            // ExceptionName label.
            sb.append(String.format("DateTime:%s\nExceptionName:%s\n\n", format.format(new Date(System.currentTimeMillis())), ex.getLocalizedMessage()));
            for (int i = 0; i < stackElements.length; i++) {
                StackTraceElement element = stackElements[i];
                String fileName = element.getFileName();
                int lineNumber = element.getLineNumber();
                String methodName = element.getMethodName();
                // One line per frame as class, tab, file[line].method, for example com.a.B, a tab,
                // then B.java[42].run.
                sb.append(String.format("%s\t%s[%d].%s \n", element.getClassName(), fileName, lineNumber, methodName));
            }
            sb.append(String.format("\n%s", ex.getMessage()));

            // 循环着把所有的异常信息写入writer中
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            // The full printStackTrace text follows, which includes causes and suppressed
            // exceptions that the frame loop above leaves out.
            ex.printStackTrace(pw);
            pw.flush();
            pw.close();
            sb.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
            sb.append(writer.toString());

            content = sb.toString();
            sb = null;
        }
        return content;
    }

    /**
     * Resolves the app's private files directory plus backup and creates it if absent; a failed
     * mkdirs is not reported, and listFiles in clearOldCrashLog then returns null.
     */
    private String getCashLogBackupDir() {
        String path = mContext.getFilesDir().getAbsolutePath()
                + File.separator
                + "backup";

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    public void exitApp(Context context) {
        try {
            // Kills the current process; the System.exit after it runs only if the kill has not
            // yet taken effect, and any exception is ignored.
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {

        }
    }
}
