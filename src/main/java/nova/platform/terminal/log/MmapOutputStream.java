/*
 * OutputStream that hands log text to a MappedHelper, which buffers it through a memory-mapped
 * "<path>.tmp" file before it reaches path. The native mapping library is initialised once per
 * process, guarded by a static flag, before the first helper is built. close releases the helper
 * and then deletes the buffer file.
 */
package nova.platform.terminal.log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import me.forjrking.mmap.Mapped;
import me.forjrking.mmap.MappedHelper;

public class MmapOutputStream extends OutputStream {
    private final MappedHelper mHelper;
    private final String mBuff;
    private static  boolean initial = false;

    public MmapOutputStream(String path, int defaultSize) throws UnsatisfiedLinkError {
        if(!initial) {
            Mapped.initialize(null);
            initial = true;
        }
        mBuff = String.format("%s.tmp", path);
        mHelper = new MappedHelper.Builder()
                .setPath(path)
                .setBufferPath(mBuff)
                .setBufferSize(defaultSize)
                .build();
    }

    @Override
    public void write(int b) throws IOException {
        mHelper.write(String.valueOf(b));
    }

    @Override
    public void write(@NonNull byte[] b) throws IOException {
        // Bytes are decoded with the platform default charset before they are written as text.
        mHelper.write(new String(b));
    }

    @Override
    public void flush() throws IOException {
        mHelper.flush();
    }

    @Override
    public void close() throws IOException {
        mHelper.release();
        try {
            new File(mBuff).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
