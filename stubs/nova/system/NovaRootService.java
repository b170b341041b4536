package nova.system;

/*
 * Stand-in for the firmware's vendor binder service "novaroot" of the TCC70 board (the board is
 * its own receiving card), which the program reaches through ISpiInterface: the FPGA's registers,
 * its RAM and the 4 MiB parameter flash as memory. Loading the parameters copies the flash into
 * the RAM; an FPGA update keeps the program and answers its length. ProgramHost publishes it
 * where the firmware does (ServiceManager).
 */

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.hwprocessorcomponent.internal.tcc70.ISpiInterface;

public class NovaRootService extends ISpiInterface.Stub {
    private static final int SIZE = 4 * 1024 * 1024;

    private final Map<Integer, Integer> registers = new ConcurrentHashMap<>();
    private byte[] ram;
    private byte[] flash;
    private byte[] fpga = new byte[0];

    @Override
    public int writeRegister(int addr, int data) {
        registers.put(addr, data);
        return 0;
    }

    @Override
    public int readRegister(int addr) {
        return registers.getOrDefault(addr, 0);
    }

    @Override
    public synchronized int writeRam(int addr, byte[] data) {
        return copy(data, 0, ram(), addr, data.length);
    }

    @Override
    public synchronized int readRam(int addr, byte[] data) {
        return copy(ram(), addr, data, 0, data.length);
    }

    @Override
    public synchronized int loadParamFromFlash() {
        System.arraycopy(flash(), 0, ram(), 0, SIZE);
        return 0;
    }

    @Override
    public synchronized int saveParamToFlash(int i, byte[] data) {
        return copy(data, 0, flash(), i, data.length);
    }

    @Override
    public synchronized int readDataFromFlash(int i, byte[] data) {
        return copy(flash(), i, data, 0, data.length);
    }

    @Override
    public int saveRegisterToFlash() {
        return 0;
    }

    @Override
    public synchronized int updateFpga(byte[] binary) {
        fpga = Arrays.copyOf(binary, binary.length);
        return fpga.length;
    }

    private byte[] ram() {
        if (ram == null) {
            ram = new byte[SIZE];
        }
        return ram;
    }

    private byte[] flash() {
        if (flash == null) {
            flash = new byte[SIZE];
        }
        return flash;
    }

    private static int copy(byte[] from, int fromOffset, byte[] to, int toOffset, int length) {
        if (fromOffset < 0 || toOffset < 0 || fromOffset + length > from.length || toOffset + length > to.length) {
            return -1;
        }
        System.arraycopy(from, fromOffset, to, toOffset, length);
        return 0;
    }
}
