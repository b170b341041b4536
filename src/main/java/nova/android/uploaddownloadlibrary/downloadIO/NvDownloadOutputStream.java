/*
 * Defines a writable download target that supports write, resize, seek, sync and close, plus a
 * factory that opens one on a File or a content Uri at a starting int offset.
 */
package nova.android.uploaddownloadlibrary.downloadIO;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface NvDownloadOutputStream {
    void write(byte[] b, int off, int len) throws IOException;

    void setLength(long newLength) throws IOException;

    void seek(long offset) throws IOException;

    void flushAndSync() throws IOException;

    void close() throws IOException;

    interface Factory {
        nova.android.uploaddownloadlibrary.downloadIO.NvDownloadOutputStream create(Context contex, File file, int offset) throws FileNotFoundException;

        nova.android.uploaddownloadlibrary.downloadIO.NvDownloadOutputStream create(Context context, Uri uri, int offset) throws FileNotFoundException;

        /**
         * Reports whether streams from this factory support seeking.
         */
        boolean supportSeek();
    }
}
