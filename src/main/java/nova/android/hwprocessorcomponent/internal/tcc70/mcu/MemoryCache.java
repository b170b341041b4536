/*
 * Holds a resizable byte array, 20 bytes at first, with bounds-checked copies in and out at an
 * offset, plus a flag that callers set and query.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu;

import nova.android.exceptioncomponent.NovaInvalidParamsException;

public class MemoryCache {

    private byte[] mMemoryCache = new byte[20];

    /**
     * Only stored and returned here; read and write ignore it.
     */
    private boolean isUseMemoryCache = false;

    public void read(int addr, byte[] dst) throws NovaInvalidParamsException {
        // Checks only the upper bound: with 20 bytes, addr 16 and 4 bytes passes, while 5 bytes
        // throws. A negative addr makes arraycopy throw IndexOutOfBoundsException.
        if (dst.length + addr > mMemoryCache.length) {
            throw new NovaInvalidParamsException("more than memory cache length, memoryLen = "
                    + mMemoryCache.length + ", offset = " + addr + ", dataLen = " + dst.length);
        }
        System.arraycopy(mMemoryCache, addr, dst, 0, dst.length);
    }

    public void write(int addr, byte[] src) throws NovaInvalidParamsException {
        if (src.length + addr > mMemoryCache.length) {
            throw new NovaInvalidParamsException("more than memory cache length, memoryLen = "
                    + mMemoryCache.length + ", offset = " + addr + ", dataLen = " + src.length);
        }
        System.arraycopy(src, 0, mMemoryCache, addr, src.length);
    }

    public boolean isUseMemoryCache() {
        return isUseMemoryCache;
    }

    public void setUseMemoryCache(boolean useMemoryCache) {
        isUseMemoryCache = useMemoryCache;
    }

    public void setCacheSize(int size) {
        // Replaces the array with a zero-filled one and drops the old contents without copying.
        mMemoryCache = new byte[size];
    }

    public byte[] getCache() {
        // Returns the live array, so changes made to it alter the cache directly.
        return mMemoryCache;
    }
}
