/*
 * Models the screens held in the software space as a list of per-screen records. Each record has a
 * screen type, virtual mode, size, cabinet and port grid counts, device id, cabinet size, a
 * distributor flag and a screen index. It also has two nested lists, one of per-port load ranges
 * and one of per-cabinet placements. Every record is a mutable bean whose getters return the
 * stored objects and whose setters store the given references. copyTo duplicates the two lists but
 * not their elements, and toString renders the nested beans through their own toString methods.
 */
package nova.android.softspacecomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

public class ScreenDataBean {

    /**
     * Has no initializer, so it stays null on a new ScreenDataBean until setScreenDataInSoftSpace
     * is called; callers iterating getScreenDataInSoftSpace must handle null.
     */
    private List<ScreenDataInSoftSpaceBean> ScreenDataInSoftSpace;

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ScreenDataInSoftSpaceBean> getScreenDataInSoftSpace() {
        return ScreenDataInSoftSpace;
    }

    public void setScreenDataInSoftSpace(List<ScreenDataInSoftSpaceBean> ScreenDataInSoftSpace) {
        this.ScreenDataInSoftSpace = ScreenDataInSoftSpace;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, which prints each record through
        // ScreenDataInSoftSpaceBean.toString; a null list prints as the word null.
        return "ScreenDataBean{" +
                "ScreenDataInSoftSpace=" + ScreenDataInSoftSpace +
                '}';
    }

    public static class ScreenDataInSoftSpaceBean {
        /**
         * UUID : BDE230DC-4B81-4155-A975-48A18033AD52
         * ScrType : 2
         * VirMode : 0
         * ScrX : 3240
         * ScrY : 2160
         * CabinetCol : 16
         * CabinetRow : 12
         * PortCols : 10
         * PortRows : 5
         * DeviceID : 0
         * CabinetWidth : 202
         * CabinetHeight : 202
         * OnePortLoadInfo : [{"Port":0,"LineType":4,"StartCabCol":0,"StartCabRow":0,"EndCabCol":2,"EndCabRow":1}, ...]
         * CabinetInDevice : [{"DevID":0,"NetPort":0,"ConnectID":1,"XPos":0,"YPos":0,"Width":0,"Height":0,"GroupID":0,"RowIndexInScreen":0,"ColIndexInScreen":0,"DistributorIndex":0,"DistributorPortIndex":0}]
         * ExistDistributor : false
         */
        private String UUID;
        private int ScrType;
        private int VirMode;
        private int ScrX;
        private int ScrY;
        /**
         * Cabinet counts and port counts form separate grids; nothing here ties CabinetCol times
         * CabinetRow or PortCols times PortRows to the sizes of the two lists.
         */
        private int CabinetCol;
        private int CabinetRow;
        private int PortCols;
        private int PortRows;
        private int DeviceID;
        private int CabinetWidth;
        private int CabinetHeight;
        /**
         * ExistDistributor is set false in the constructor, while each cabinet also keeps its own
         * DistributorIndex and DistributorPortIndex; no code here keeps the flag and those indexes
         * consistent.
         */
        private boolean ExistDistributor;
        /**
         * Absent from the sample record above; starts at 0 and is carried over by copyTo.
         */
        private int ScreenIndex;
        /**
         * Both lists are created empty by the constructor and replaced by reference through their
         * setters.
         */
        private List<OnePortLoadInfoBean> OnePortLoadInfo;
        private List<CabinetInDeviceBean> CabinetInDevice;

        /**
         * UUID gets an empty string and the lists get empty ArrayLists, while ScrType, VirMode and
         * ExistDistributor are set to their defaults explicitly. The other int fields, including
         * ScreenIndex, stay at Java's default 0. Because the lists start non-null, a fresh bean
         * can go through copyTo and the list getters without a null check.
         */
        public ScreenDataInSoftSpaceBean(){
            UUID = "";
            ScrType = 0;
            VirMode = 0;
            OnePortLoadInfo = new ArrayList<>();
            CabinetInDevice = new ArrayList<>();
            ExistDistributor = false;
        }

        /**
         * Returns false with no change when the target is null or another type. Otherwise it
         * copies each scalar through the setters and gives the target new ArrayLists holding the
         * same element objects. Adding a port entry to the copy leaves this bean's list alone, but
         * editing an OnePortLoadInfoBean inside it also edits this bean's entry. Both lists must
         * be non-null here, since the ArrayList copy constructor throws NullPointerException on
         * null, after the earlier fields were already written.
         */
        public boolean copyTo(Object target) {
            if (!(target instanceof ScreenDataInSoftSpaceBean)) {
                return false;
            }

            ScreenDataInSoftSpaceBean other = (ScreenDataInSoftSpaceBean) target;
            other.setUUID(getUUID());
            other.setScrType(getScrType());
            other.setVirMode(getVirMode());
            other.setScrX(getScrX());
            other.setScrY(getScrY());
            other.setCabinetCol(getCabinetCol());
            other.setCabinetRow(getCabinetRow());
            other.setPortCols(getPortCols());
            other.setPortRows(getPortRows());
            other.setDeviceID(getDeviceID());
            other.setCabinetWidth(getCabinetWidth());
            other.setCabinetHeight(getCabinetHeight());
            other.setExistDistributor(isExistDistributor());
            // For a source with 3 port entries, the target ends with its own list of size 3 whose
            // entries are the same 3 objects, and any list the target held before is dropped.
            other.setOnePortLoadInfo(new ArrayList<OnePortLoadInfoBean>(getOnePortLoadInfo()));
            other.setCabinetInDevice(new ArrayList<CabinetInDeviceBean>(getCabinetInDevice()));
            other.setScreenIndex(getScreenIndex());
            return true;
        }
        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public int getScrType() {
            return ScrType;
        }

        public void setScrType(int ScrType) {
            this.ScrType = ScrType;
        }

        public int getVirMode() {
            return VirMode;
        }

        public void setVirMode(int VirMode) {
            this.VirMode = VirMode;
        }

        public int getScrX() {
            return ScrX;
        }

        public void setScrX(int ScrX) {
            this.ScrX = ScrX;
        }

        public int getScrY() {
            return ScrY;
        }

        public void setScrY(int ScrY) {
            this.ScrY = ScrY;
        }

        public int getCabinetCol() {
            return CabinetCol;
        }

        public void setCabinetCol(int CabinetCol) {
            this.CabinetCol = CabinetCol;
        }

        public int getCabinetRow() {
            return CabinetRow;
        }

        public void setCabinetRow(int CabinetRow) {
            this.CabinetRow = CabinetRow;
        }

        public int getPortCols() {
            return PortCols;
        }

        public void setPortCols(int PortCols) {
            this.PortCols = PortCols;
        }

        public int getPortRows() {
            return PortRows;
        }

        public void setPortRows(int PortRows) {
            this.PortRows = PortRows;
        }

        public int getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(int DeviceID) {
            this.DeviceID = DeviceID;
        }

        public int getCabinetWidth() {
            return CabinetWidth;
        }

        public void setCabinetWidth(int CabinetWidth) {
            this.CabinetWidth = CabinetWidth;
        }

        public int getCabinetHeight() {
            return CabinetHeight;
        }

        public void setCabinetHeight(int CabinetHeight) {
            this.CabinetHeight = CabinetHeight;
        }

        /**
         * Returns the live list; entries added through it become part of this bean and are what
         * copyTo copies.
         */
        public List<OnePortLoadInfoBean> getOnePortLoadInfo() {
            return OnePortLoadInfo;
        }

        /**
         * Stores the reference as given, so a null here makes a later copyTo throw
         * NullPointerException.
         */
        public void setOnePortLoadInfo(List<OnePortLoadInfoBean> OnePortLoadInfo) {
            this.OnePortLoadInfo = OnePortLoadInfo;
        }

        public List<CabinetInDeviceBean> getCabinetInDevice() {
            return CabinetInDevice;
        }

        public void setCabinetInDevice(List<CabinetInDeviceBean> CabinetInDevice) {
            this.CabinetInDevice = CabinetInDevice;
        }

        public boolean isExistDistributor() {
            return ExistDistributor;
        }

        public void setExistDistributor(boolean ExistDistributor) {
            this.ExistDistributor = ExistDistributor;
        }

        public int getScreenIndex() {
            return ScreenIndex;
        }

        public void setScreenIndex(int ScreenIndex) {
            this.ScreenIndex = ScreenIndex;
        }

        @Override
        public String toString() {
            // Prints the scalars and both lists with UUID quoted; nested entries use the toString
            // of OnePortLoadInfoBean and CabinetInDeviceBean.
            return "ScreenDataInSoftSpaceBean{" +
                    "UUID='" + UUID + '\'' +
                    ", ScrType=" + ScrType +
                    ", VirMode=" + VirMode +
                    ", ScrX=" + ScrX +
                    ", ScrY=" + ScrY +
                    ", CabinetCol=" + CabinetCol +
                    ", CabinetRow=" + CabinetRow +
                    ", PortCols=" + PortCols +
                    ", PortRows=" + PortRows +
                    ", DeviceID=" + DeviceID +
                    ", CabinetWidth=" + CabinetWidth +
                    ", CabinetHeight=" + CabinetHeight +
                    ", OnePortLoadInfo=" + OnePortLoadInfo +
                    ", CabinetInDevice=" + CabinetInDevice +
                    ", ExistDistributor=" + ExistDistributor +
                    '}';
        }

        /**
         * One port's load entry: a byte port number, a line type and a cabinet range given by
         * start and end column and row.
         */
        public static class OnePortLoadInfoBean {
            /**
             * Port : 0
             * LineType : 4
             * StartCabCol : 0
             * StartCabRow : 0
             * EndCabCol : 2
             * EndCabRow : 1
             */

            private byte Port;
            /**
             * LineType starts at 4, matching the sample above, while every other field starts at
             * 0; the start and end pairs are stored independently and no setter checks that start
             * comes before end.
             */
            private int LineType = 4 ;
            private int StartCabCol;
            private int StartCabRow;
            private int EndCabCol;
            private int EndCabRow;

            /**
             * Port is a signed byte, so a port number above 127 set through a cast reads back
             * negative.
             */
            public byte getPort() {
                return Port;
            }

            public void setPort(byte Port) {
                this.Port = Port;
            }

            public int getLineType() {
                return LineType;
            }

            public void setLineType(int LineType) {
                this.LineType = LineType;
            }

            public int getStartCabCol() {
                return StartCabCol;
            }

            public void setStartCabCol(int StartCabCol) {
                this.StartCabCol = StartCabCol;
            }

            public int getStartCabRow() {
                return StartCabRow;
            }

            public void setStartCabRow(int StartCabRow) {
                this.StartCabRow = StartCabRow;
            }

            public int getEndCabCol() {
                return EndCabCol;
            }

            public void setEndCabCol(int EndCabCol) {
                this.EndCabCol = EndCabCol;
            }

            public int getEndCabRow() {
                return EndCabRow;
            }

            public void setEndCabRow(int EndCabRow) {
                this.EndCabRow = EndCabRow;
            }

            /**
             * Lists all six fields in declaration order; this is what appears inside the enclosing
             * record's toString output.
             */
            @Override
            public String toString() {
                return "OnePortLoadInfoBean{" +
                        "Port=" + Port +
                        ", LineType=" + LineType +
                        ", StartCabCol=" + StartCabCol +
                        ", StartCabRow=" + StartCabRow +
                        ", EndCabCol=" + EndCabCol +
                        ", EndCabRow=" + EndCabRow +
                        '}';
            }
        }

        /**
         * One cabinet's placement record: device and network port, connection id, position and
         * size, group, row and column within the screen, and distributor index and port.
         */
        public static class CabinetInDeviceBean {
            /**
             * DevID : 0
             * NetPort : 0
             * ConnectID : 1
             * XPos : 0
             * YPos : 0
             * Width : 0
             * Height : 0
             * GroupID : 0
             * RowIndexInScreen : 0
             * ColIndexInScreen : 0
             * DistributorIndex : 0
             * DistributorPortIndex : 0
             */

            private int DevID;
            /**
             * All twelve fields are plain ints defaulting to 0, so an unset bean matches the
             * sample above except for ConnectID, which is 1 there.
             */
            private int NetPort;
            private int ConnectID;
            /**
             * XPos, YPos, Width and Height are independent ints; no setter checks them against the
             * enclosing screen's ScrX and ScrY or its cabinet size.
             */
            private int XPos;
            private int YPos;
            private int Width;
            private int Height;
            private int GroupID;
            /**
             * RowIndexInScreen and ColIndexInScreen are stored as given; nothing here checks them
             * against CabinetRow and CabinetCol of the enclosing record.
             */
            private int RowIndexInScreen;
            private int ColIndexInScreen;
            private int DistributorIndex;
            private int DistributorPortIndex;

            public int getDevID() {
                return DevID;
            }

            public void setDevID(int DevID) {
                this.DevID = DevID;
            }

            public int getNetPort() {
                return NetPort;
            }

            public void setNetPort(int NetPort) {
                this.NetPort = NetPort;
            }

            public int getConnectID() {
                return ConnectID;
            }

            public void setConnectID(int ConnectID) {
                this.ConnectID = ConnectID;
            }

            public int getXPos() {
                return XPos;
            }

            public void setXPos(int XPos) {
                this.XPos = XPos;
            }

            public int getYPos() {
                return YPos;
            }

            public void setYPos(int YPos) {
                this.YPos = YPos;
            }

            public int getWidth() {
                return Width;
            }

            public void setWidth(int Width) {
                this.Width = Width;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int Height) {
                this.Height = Height;
            }

            public int getGroupID() {
                return GroupID;
            }

            public void setGroupID(int GroupID) {
                this.GroupID = GroupID;
            }

            public int getRowIndexInScreen() {
                return RowIndexInScreen;
            }

            public void setRowIndexInScreen(int RowIndexInScreen) {
                this.RowIndexInScreen = RowIndexInScreen;
            }

            public int getColIndexInScreen() {
                return ColIndexInScreen;
            }

            public void setColIndexInScreen(int ColIndexInScreen) {
                this.ColIndexInScreen = ColIndexInScreen;
            }

            public int getDistributorIndex() {
                return DistributorIndex;
            }

            public void setDistributorIndex(int DistributorIndex) {
                this.DistributorIndex = DistributorIndex;
            }

            public int getDistributorPortIndex() {
                return DistributorPortIndex;
            }

            public void setDistributorPortIndex(int DistributorPortIndex) {
                this.DistributorPortIndex = DistributorPortIndex;
            }

            /**
             * Prints all twelve fields in declaration order inside the enclosing record's output.
             */
            @Override
            public String toString() {
                return "CabinetInDeviceBean{" +
                        "DevID=" + DevID +
                        ", NetPort=" + NetPort +
                        ", ConnectID=" + ConnectID +
                        ", XPos=" + XPos +
                        ", YPos=" + YPos +
                        ", Width=" + Width +
                        ", Height=" + Height +
                        ", GroupID=" + GroupID +
                        ", RowIndexInScreen=" + RowIndexInScreen +
                        ", ColIndexInScreen=" + ColIndexInScreen +
                        ", DistributorIndex=" + DistributorIndex +
                        ", DistributorPortIndex=" + DistributorPortIndex +
                        '}';
            }
        }
    }
}
