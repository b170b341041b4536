/*
 * Packs an ordered list of integer fields into one little-endian byte array, and each field has
 * its own byte count. Callers chain add calls to build the list. getBytes then sizes the buffer
 * with getTotalLength and copies each field's bytes directly after the previous field's bytes.
 */
package nova.android.hwprocessorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

public class ValueCollection {

    private List<ValueParam> mParams = new ArrayList<>();

    /**
     * 添加字段
     * @param valueParam 字段
     */
    public ValueCollection add(ValueParam valueParam) {
        mParams.add(valueParam);
        return this;
    }

    /**
     * 添加字段
     * @param value 值
     * @param length 长度
     */
    public ValueCollection add(int value, int length) {
        mParams.add(new ValueParam(value, length));
        return this;
    }

    /**
     * 移除指定位置字段
     * @param index 位置
     */
    public ValueParam remove(int index) {
        return mParams.remove(index);
    }

    /**
     * 移除指定字段
     * @param valueParam 字段
     */
    public boolean remove(ValueParam valueParam) {
        return mParams.remove(valueParam);
    }

    /**
     * 清空所有字段
     */
    public void clear() {
        if( mParams != null )
            mParams.clear();
    }

    /**
     * 获取总长
     */
    public int getTotalLength(){
        int size = 0;
        for (ValueParam param : mParams) {
            // An empty list gives 0, so getBytes returns an empty array.
            size += param.length;
        }
        return size;
    }

    public byte[] getBytes(){
        // For add(0x1234, 2).add(5, 1) the buffer is 3 bytes long and ends up as 0x34, 0x12, 0x05.
        byte[] data = new byte[getTotalLength()];
        int index = 0;
        for (ValueParam param : mParams) {
            System.arraycopy(param.formatToBytes(), 0, data, index, param.length);
            index += param.length;
        }

        return data;

    }



    public static class ValueParam {
        int value;
        int length;

        public ValueParam(int value, int length) {
            this.value = value;
            this.length = length;
        }

        /**
         * 按小端序转为字节数组
         */
        public byte[] formatToBytes() {
            byte[] data_ = new byte[length];
            int b = 0;
            for (int i = 0 ; i < length ; i++) {
                // Java takes an int shift count modulo 32, so when length exceeds 4 the byte at
                // index 4 repeats index 0, and later bytes repeat in the same way.
                data_[i] = (byte) (value >> b);
                b += 8;
            }
            return data_;
        }
    }
}
