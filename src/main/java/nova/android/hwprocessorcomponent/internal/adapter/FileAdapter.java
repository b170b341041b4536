package nova.android.hwprocessorcomponent.internal.adapter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.contract.AddressAndFileMapping;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * The spaces the controller keeps in files under WorkingDirectory.LCT (AddressAndFileMapping):
 * a register offset is the file offset, bytes past the end read as zeros. An address with no file
 * answers ack 4, a file error ack 1.
 */
public class FileAdapter implements ITpAdapter {
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("FileAdapter");

    @Override
    public TPResponsePacket r(TPRequestPacket requestPacket) {
        // Allocated before the lookup so every read reply, ack 4 and ack 1 included, carries
        // getDataLen() bytes; bytes not read stay zero.
        byte[] data = new byte[requestPacket.getDataLen()];
        File file = file(requestPacket.getRegAddress());
        if (file == null) {
            return requestPacket.makeResponsePacket(data, (byte) 4);
        }
        // A mapped address whose file does not exist yet reads as all zeros with ack 0, not as an
        // error.
        if (file.exists()) {
            try (RandomAccessFile randomFile = new RandomAccessFile(file, "r")) {
                randomFile.seek(AddressAndFileMapping.logicAddressToReal(requestPacket.getRegAddress()));
                int read = 0;
                int count;
                // read() may return fewer bytes than asked, so loop until the buffer is full or
                // the file ends (-1).
                while (read < data.length && (count = randomFile.read(data, read, data.length - read)) > 0) {
                    read += count;
                }
            } catch (IOException e) {
                mLogger.error("read " + file, e);
                return requestPacket.makeResponsePacket(data, (byte) 1);
            }
        }
        return requestPacket.makeResponsePacket(data, (byte) 0);
    }

    @Override
    public TPResponsePacket w(TPRequestPacket requestPacket) {
        File file = file(requestPacket.getRegAddress());
        if (file == null) {
            return requestPacket.makeResponsePacket(null, (byte) 4);
        }
        // RandomAccessFile creates the file but not its directories, so they are made first.
        file.getParentFile().mkdirs();
        // "rws" writes content and metadata through to the device before each write returns.
        try (RandomAccessFile randomFile = new RandomAccessFile(file, "rws")) {
            randomFile.seek(AddressAndFileMapping.logicAddressToReal(requestPacket.getRegAddress()));
            randomFile.write(requestPacket.getData(), 0, requestPacket.getDataLen());
        } catch (IOException e) {
            mLogger.error("write " + file, e);
            return requestPacket.makeResponsePacket(null, (byte) 1);
        }
        return requestPacket.makeResponsePacket(null, (byte) 0);
    }

    /**
     * Null when the address has no entry in AddressAndFileMapping.
     */
    private static File file(int address) {
        AddressAndFileMapping mapping = AddressAndFileMapping.getInstance();
        if (!mapping.containKey(address)) {
            return null;
        }
        return new File(WorkingDirectory.LCT, mapping.getFileName(address));
    }
}
