/*
 * Describes one bit field inside an 8-bit register: startPos and bitCount place it, and value
 * holds it right-aligned.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg;

public class RegisterFiled {
    public int startPos;
    public int bitCount = 1;

    public int value;

    public RegisterFiled(int startPos, int bitCount) {
        this.startPos = startPos;
        this.bitCount = bitCount;
    }

    public RegisterFiled(int startPos, int bitCount, byte value) {
        this.startPos = startPos;
        this.bitCount = bitCount;

        this.value = value;
    }

    public byte getBitsFromValue() {
        // The mask is 2^bitCount − 1. With startPos 2, bitCount 3 and value 5, this gives (5 & 7)
        // << 2 = 0x14.
        return (byte) ((value & (int) Math.pow(2,bitCount) - 1) << startPos);
    }

    public void setBitsToValue(byte val) {
        this.value =  (val >> this.startPos) & (int) Math.pow(2,bitCount) - 1;
    }
}
