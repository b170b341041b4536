/*
 * Logback rolling appender that, outside prudent mode, writes through a memory-mapped
 * MmapOutputStream instead of a plain file stream. openFile tries the mapped stream first and
 * falls back to the parent's file opening on any Throwable, including a native link failure. A
 * shutdown hook flushes and closes whatever stream is current at JVM exit, so buffered mapped data
 * reaches the file.
 */
package nova.platform.terminal.log;

import android.util.Log;

import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.util.FileSize;
import ch.qos.logback.core.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class NovaFileAppender<E> extends RollingFileAppender<E> {
    /**
     * 4096 bytes, passed as the mapped buffer size of each stream this appender opens.
     */
    private FileSize bufferSize = new FileSize(4096L);

    public NovaFileAppender()
    {
        Runtime.getRuntime().addShutdownHook(new Log4jHockThread());
    }

    @Override
    public void openFile(String filename) throws IOException {
        try {
            if(isPrudent()) {
                super.openFile(filename);
            } else {
                openMmap(filename);
                addInfo("use MMAP FileAppender!!!!!");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            super.openFile(filename);// fall back to the default file stream
        }
    }

    private void openMmap(String filename) throws Error {
        String absoluteFilePath = getAbsoluteFilePath(filename);
        // streamWriteLock is held while the output stream is replaced, so writers do not use it
        // mid-swap; it is released in finally even if building the stream fails.
        streamWriteLock.lock();

        try {
            final File file = new File(absoluteFilePath);
            boolean result = FileUtil.createMissingParentDirectories(file);

            // Missing parent directories are only reported; the mapped stream is still created.
            if (!result) {
                addError("Failed to create parent directories for [" + file.getAbsolutePath() + "]");
            }

            MmapOutputStream resilientFos = new MmapOutputStream(file.getAbsolutePath(), (int) bufferSize.getSize());
            setOutputStream(resilientFos);
        } finally {
            streamWriteLock.unlock();
        }
    }

    private String getAbsoluteFilePath(String filename) {
        // A relative name is placed under the context's DATA_DIR property, when it is set.
        String dataDir = context.getProperty("DATA_DIR");
        if (dataDir != null && !new File(filename).isAbsolute()) {
            filename = new File(dataDir, filename).getPath();
        }
        return filename;
    }

    protected void writeOut(E event) throws IOException {
        // Prudent mode only logs a warning here; the write itself always goes to the parent.
        if(isPrudent()) {
            Log.w("NovaFileAppender", "warring need Prudent");
        }
        super.writeOut(event);
    }

    private class Log4jHockThread extends Thread{
        @Override
        public void run() {
            OutputStream out = null;
            try {
                out = getOutputStream();
                if(out != null) {
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
