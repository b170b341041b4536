/*
 * Holds a list of section descriptors, each giving a file type, address, source and destination
 * lengths, checksum, version and decompression property, all as plain getter and setter fields
 * with no validation.
 */
package nova.android.softspacecomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

public class FileInfoAreaBean {
    /**
     * Starts as an empty list, so getSectionFormat does not return null on a new bean; the setter
     * stores the caller's list itself, so a later null or shared list replaces this one.
     */
    private List<SectionFormatBean> SectionFormat = new ArrayList<>();

    /**
     * Returns the live list, so adding or removing entries through it changes this bean.
     */
    public List<SectionFormatBean> getSectionFormat() {
        return SectionFormat;
    }

    public void setSectionFormat(List<SectionFormatBean> SectionFormat) {
        this.SectionFormat = SectionFormat;
    }

    public static class SectionFormatBean {
        /**
         * FileType : ABC
         * Addr : 0
         * SrcLength : 0
         * DestLength : 0
         * CheckSum : 0
         * Version : V1.0
         * DecompressProps : com
         */

        private String FileType;
        /**
         * The int fields default to 0 and the String fields FileType, Version and DecompressProps
         * to null until their setters are called; the sample in the comment above shows the
         * expected shape.
         */
        private int Addr;
        private int SrcLength;
        private int DestLength;
        private int CheckSum;
        private String Version;
        private String DecompressProps;

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public int getAddr() {
            return Addr;
        }

        public void setAddr(int Addr) {
            this.Addr = Addr;
        }

        public int getSrcLength() {
            return SrcLength;
        }

        public void setSrcLength(int SrcLength) {
            this.SrcLength = SrcLength;
        }

        public int getDestLength() {
            return DestLength;
        }

        public void setDestLength(int DestLength) {
            this.DestLength = DestLength;
        }

        public int getCheckSum() {
            return CheckSum;
        }

        public void setCheckSum(int CheckSum) {
            this.CheckSum = CheckSum;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getDecompressProps() {
            return DecompressProps;
        }

        public void setDecompressProps(String DecompressProps) {
            this.DecompressProps = DecompressProps;
        }
    }
}
