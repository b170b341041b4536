// Stand-in for me.forjrking.mmap.MappedHelper, the mmap log writer of a library that no registry
// serves. Text is written into a memory-mapped buffer file (so it survives a crash) and appended
// to the target file when the buffer fills, on flush() and on release().
package me.forjrking.mmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class MappedHelper {

    private final String mPath;
    private final RandomAccessFile mBufferFile;
    private final MappedByteBuffer mBuffer;

    private MappedHelper(Builder builder) throws IOException {
        mPath = builder.path;
        mBufferFile = new RandomAccessFile(builder.bufferPath, "rw");
        mBuffer = mBufferFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, builder.bufferSize);
    }

    public synchronized void write(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > mBuffer.remaining()) {
            flush();
        }
        if (bytes.length > mBuffer.remaining()) {
            append(bytes, bytes.length);
        } else {
            mBuffer.put(bytes);
        }
    }

    public synchronized void flush() throws IOException {
        int length = mBuffer.position();
        if (length > 0) {
            byte[] bytes = new byte[length];
            mBuffer.position(0);
            mBuffer.get(bytes);
            append(bytes, length);
            mBuffer.clear();
        }
    }

    public synchronized void release() throws IOException {
        flush();
        mBufferFile.close();
    }

    private void append(byte[] bytes, int length) throws IOException {
        try (FileOutputStream out = new FileOutputStream(mPath, true)) {
            out.write(bytes, 0, length);
        }
    }

    public static class Builder {
        private String path;
        private String bufferPath;
        private int bufferSize;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setBufferPath(String bufferPath) {
            this.bufferPath = bufferPath;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        /**
         * The buffer file can't be mapped: the error reaches the caller as unchecked.
         */
        public MappedHelper build() {
            try {
                return new MappedHelper(this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
