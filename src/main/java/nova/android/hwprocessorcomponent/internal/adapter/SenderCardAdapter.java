/*
 * Answers register read and write requests by address region. calBaseAddress reduces a request
 * address to a region key, and r and w switch on that key. Depending on the region, a request goes
 * to the file-backed FileAdapter, to SPI frames sent through the inherited mSpiPort, to EDID
 * buffers held by EdidSpaceImpl, or to a fixed response. Each FPGA write that the SPI port accepts
 * is also recorded in the cache file through mSaveFpgaData. A write to 0x01000001 copies that
 * cache file onto the SOLIDIFY device. The constructor opens the cache stream and release closes
 * it.
 */
package nova.android.hwprocessorcomponent.internal.adapter;

import java.io.File;
import java.io.IOException;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.hwcommunication.SpiPort;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.contract.Constant;
import nova.android.hwprocessorcomponent.internal.contract.FpgaDataGenerator;
import nova.android.hwprocessorcomponent.internal.contract.SaveSenderCardFPGAData;
import nova.android.hwprocessorcomponent.internal.impl.EdidSpaceImpl;
import nova.android.toolscomponent.BitConverter;
import nova.platform.terminal.hw.com.VfsDev;

public class SenderCardAdapter extends CommonAdapter {

    public ISharedPreference mDb;

    private FileAdapter mFileAdapter = new FileAdapter();
    private SaveSenderCardFPGAData mSaveFpgaData = new SaveSenderCardFPGAData();

    public SenderCardAdapter(SpiPort spiPort) {
        super(spiPort);
        // The static cache path is set before initFileStream is called, and solidify later reads
        // the file at that same static path.
        SaveSenderCardFPGAData.FileSavePathString = WorkingDirectory.FPGA_CACHE_FILE;
        mSaveFpgaData.initFileStream();
    }

    @Override
    public TPResponsePacket r(TPRequestPacket requestPacket) {
        // An unmatched address yields -1 and falls to the default branch; for example, 0x02200120
        // reduces to 0x02200000.
        int baseAddress = calBaseAddress(requestPacket.getRegAddress());
        switch (baseAddress) {
            case 0x00000000:
                return mFileAdapter.r(requestPacket);
            case 0x01000000:
                // Command-space reads return dataLen zero bytes with status 0.
                return requestPacket.makeResponsePacket(new byte[requestPacket.getDataLen()], (byte) 0);
            case 0x02000000:
                return readFpga(requestPacket);
            case 0x02200000:
                // Only the exact address 0x02200120 returns EDID data; any other address in this
                // region gets dataLen zero bytes with status 4.
                if (requestPacket.getRegAddress() == 0x02200120)
                    return requestPacket.makeResponsePacket(EdidSpaceImpl.Companion.getNewEdidBufferForLct(), (byte) 0);
                else
                    return requestPacket.makeResponsePacket(new byte[requestPacket.getDataLen()], (byte) 4);
            case 0x03000000:
            case 0x03100000:
                return readFpga(requestPacket);
            case 0x05000000:
                return mFileAdapter.r(requestPacket);
            case 0x08000000:
                byte[] edidBufferForLct = EdidSpaceImpl.Companion.getedidBufferForLct();
                byte state = (byte) 0;
                // With no cached EDID buffer, the reply is 256 zero bytes with status 1 instead of
                // 0.
                if (edidBufferForLct == null) {
                    edidBufferForLct = new byte[256];
                    state = (byte) 1;
                }
                return requestPacket.makeResponsePacket(edidBufferForLct, state);
            case 0x09000000:// AuthorizationAddress
                return mFileAdapter.r(requestPacket);
            case 0x14000000:// device name
                return mFileAdapter.r(requestPacket);
            default:
                // Also reached for 0xff000000 and for -1, the key calBaseAddress returns for
                // unmatched addresses.
                return requestPacket.makeResponsePacket(new byte[requestPacket.getDataLen()], (byte) 4);
        }
    }

    /**
     * Encodes state into a 4-byte array through BitConverter.intToBytes with status 0; a state of
     * -1 instead returns four zero bytes with status 1.
     */
    private TPResponsePacket getTp(TPRequestPacket requestPacket, int state) {
        TPResponsePacket tpResponsePacket;
        byte[] state_array = new byte[4];
        if (state != -1) {
            BitConverter.intToBytes(state_array, 0, state);
            tpResponsePacket = requestPacket.makeResponsePacket(state_array, (byte) 0);
        } else {
            tpResponsePacket = requestPacket.makeResponsePacket(state_array, (byte) 1);
        }
        return tpResponsePacket;
    }

    @Override
    public TPResponsePacket w(TPRequestPacket requestPacket) {
        int baseAddress = calBaseAddress(requestPacket.getRegAddress());
        switch (baseAddress) {
            // Hardware-info space can be read through the file adapter, but writes are refused
            // with status 4.
            case 0x00000000:
                return requestPacket.makeResponsePacket(null, (byte) 4);
            case 0x01000000:
                // Any write in the command space gets status 0, but only the exact address
                // 0x01000001 runs solidify, and its outcome does not change the status.
                if (requestPacket.getRegAddress() == 0x01000001)
                    solidify();
                return requestPacket.makeResponsePacket(null, (byte) 0);
            case 0x02000000:
                return writeFpga(requestPacket);
            case 0x02200000:
                return requestPacket.makeResponsePacket(null, (byte) 4);
            case 0x03000000:
            case 0x03100000:
                return writeFpga(requestPacket);
            case 0x05000000:
                return mFileAdapter.w(requestPacket);
            // EDID space is read-only here; writes get status 1.
            case 0x08000000:
                return requestPacket.makeResponsePacket(null, (byte) 1);
            case 0x09000000:
                return mFileAdapter.w(requestPacket);
            case 0x14000000:// device name
                return mFileAdapter.w(requestPacket);
            default:
                return requestPacket.makeResponsePacket(null, (byte) 4);
        }
    }

    private TPResponsePacket readFpga(TPRequestPacket requestPacket) {
        TPResponsePacket tpResponsePacket = null;

        // The frame is the 4-byte header plus dataLen bytes. The SPI read uses the same array, and
        // the reply data is taken from offset FPGA_R_HEAD_LENGHT onward.
        byte[] buffer = FpgaDataGenerator.getSenderCardReadData(requestPacket.getRegAddress(), requestPacket.getDataLen());

        int len = mSpiPort.read(buffer, buffer.length);

        int dataLen = requestPacket.getDataLen();
        byte[] temp_readBuffer = new byte[dataLen];

        // Only -1 counts as failure; any other return is copied as success. Example: dataLen 8
        // gives a 12-byte buffer, and bytes 4 to 11 are returned.
        if (len == -1) {
            tpResponsePacket = requestPacket.makeResponsePacket(temp_readBuffer, (byte) 1);
        } else {
            System.arraycopy(buffer, FpgaDataGenerator.FPGA_R_HEAD_LENGHT, temp_readBuffer, 0, dataLen);
            tpResponsePacket = requestPacket.makeResponsePacket(temp_readBuffer, (byte) 0);
        }

        return tpResponsePacket;
    }

    private TPResponsePacket writeFpga(TPRequestPacket requestPacket) {
        TPResponsePacket tpResponsePacket = null;

        byte[] buffer = FpgaDataGenerator.getSenderCardWriteData(requestPacket.getRegAddress(), requestPacket.getData());

        int ret = mSpiPort.write(buffer, buffer.length);

        if (ret == -1) {
            tpResponsePacket = requestPacket.makeResponsePacket(null, (byte) 1);
        } else {
            // Data is recorded only after the SPI write succeeds, so the cache that solidify
            // copies holds accepted writes only.
            if (mSaveFpgaData != null) {
                mSaveFpgaData.saveDataToFile(requestPacket.getRegAddress(), requestPacket.getData());
            }
            tpResponsePacket = requestPacket.makeResponsePacket(null, (byte) 0);
        }

        return tpResponsePacket;
    }


    private void solidify() {
        VfsDev vfsDev = new VfsDev();
        // open mode 2: read/write
        int ret = vfsDev.open(Constant.SYS_PATH.SOLIDIFY, 2);
        // If the device cannot be opened, the method returns without writing anything.
        if (ret == -1) {
            return;
        }

        try {
            byte[] fpgaimg = SaveSenderCardFPGAData.readFileToByteArray(new File(SaveSenderCardFPGAData.FileSavePathString));

            // The whole cache file is written from the start of the device in one call. An
            // IOException while reading the file is printed, and finally still closes the device.
            vfsDev.seek(0);
            vfsDev.write(fpgaimg, fpgaimg.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            vfsDev.close();
        }
    }

    private static short checkSum(byte[] buffer, int offset, int lenght) {
        short crc = (short) 0;

        int bottom = lenght;
        for (int i = 0; i < bottom; i++) {
            // Bytes are added as signed values, so 0xFF adds -1, and the short total wraps past
            // 32767.
            crc += buffer[offset + i];
        }
        return crc;
    }

    @Override
    public void release() {
        // The base class is released first, then the file adapter, then the FPGA cache stream.
        super.release();
        if (mFileAdapter != null) {
            mFileAdapter.release();
        }
        if (mSaveFpgaData != null) {
            mSaveFpgaData.releaseFileStream();
        }
    }

    private int calBaseAddress(int address) {
        // Keeps the top byte. Regions 0x00, 0x01, 0x02 and 0x03 also check the second byte, while
        // 0x05, 0x08, 0x09 and 0x14 accept any lower bits. Example: 0x00010000 has top byte 0 but
        // second byte 0x01, so it returns -1.
        int baseAddress = address & 0xff000000;

        switch (baseAddress) {
            case 0xff000000:
                return 0xff000000;
            case 0x00000000:
                if ((address & 0xffff0000) == 0x00000000) {
                    return 0x00000000;
                }
                break;
            case 0x01000000:
                if ((address & 0xffff0000) == 0x01000000) {
                    return 0x01000000;
                }
                break;
            case 0x02000000: {
                int subAddress = address & 0xffff0000;
                if (subAddress == 0x02000000) {
                    return 0x02000000;
                }
                if (subAddress == 0x02200000) {
                    return 0x02200000;
                }
                break;
            }
            case 0x03000000: {
                int subAddress = address & 0xffff0000;
                if (subAddress == 0x03000000) {
                    return 0x03000000;
                }
                if (subAddress == 0x03100000) {
                    return 0x03100000;
                }
                break;
            }
            case 0x05000000:
            case 0x08000000:
            case 0x09000000:
            case 0x14000000:
                return baseAddress;
            default:
                break;
        }
        return -1;
    }
}
