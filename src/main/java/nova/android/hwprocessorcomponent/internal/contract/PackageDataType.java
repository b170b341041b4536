/*
 * Constants naming register base addresses and the sizes of register regions.
 */
package nova.android.hwprocessorcomponent.internal.contract;

public class PackageDataType {

    public static final class HWRegisterAddress {

        public final static int HWInfoAddress = 0x00000000;
        public final static int CmdRegisterAddress = 0x01000000;
        /**
         * AddressAndFileMapping maps this address, ScannerBoardLocationAddress and PortLoadAddress
         * to files only on TCC70 devices.
         */
        public final static int SpecialityRegisterAddress = 0x02000000;
        public final static int ProgramSpaceAddress = 0x04000000;
        public final static int SoftwarwSpaceAddress = 0x05000000;
        public final static int ScannerBoardLocationAddress = 0x03000000;
        public final static int PortLoadAddress = 0x03100000;
        public final static int EDIDSpaceAddress = 0x08000000;
        public final static int DVIEncryptAddress = 0x0C000000;
        public final static int PlutoMCUAddress = 0x0D000000;
        public final static int TWBitGammaAddress = 0x0E000000;
        public final static int AuthorizationAddress = 0x09000000;
        public final static int HWBrightnessAddress = 0x0A000000;
    }

    /**
     * The four port location sizes are each 0x1000, the same width as each window that
     * logicalToPhysical maps 0x0300xxxx addresses into.
     */
    public static final class HWRegisterSpaceSize {

        public final static int  SpecialityRegisterSize = 0x00000100;

        public final static int  PortWHSize = 0x00000400;
        public final static int  Port0LocationSize = 0x00001000;
        public final static int  Port1LocationSize = 0x00001000;
        public final static int  Port2LocationSize = 0x00001000;
        public final static int  Port3LocationSize = 0x00001000;

        public final static int  TWBitGammaSpace0Size = 0x00001000;
        public final static int  TWBitGammaSpace1Size = 0x00001000;
        public final static int  TWBitGammaSpace2Size = 0x00001000;

        public final static int  DVIEncryptSpaceSize = 0x00000080;
    }
}
