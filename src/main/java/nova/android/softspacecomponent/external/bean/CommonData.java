/*
 * Groups integer code tables for zoom type, scan board connection order, virtual mode and display
 * type. It also holds ScreenAdjustParams, a mutable holder for one screen's image adjustment. Its
 * constructor sets neutral defaults, and its CopyTo and Clone copy every field by assignment.
 */
package nova.android.softspacecomponent.external.bean;

public class CommonData {

    /**
     * Declared as a non-static inner class, but its members are compile-time int constants, so
     * they are read as CommonData.ZoomType.None without any instance.
     */
    public class ZoomType {
        /** 无缩放。*/
        public static final int None = 0;
        /** 将此维度拉伸x1/y1倍后，作为一个单独的虚拟屏，与原来的合在一起生效 .*/
        public static final int Enlarge = 1;
        /** 将此维度抽稀x1/y1倍后，作为一个单独的虚拟屏，与原来的合在一起生效。.*/
        public static final int Reduce = 2;
    }

    /**
     * Values 0 to 3 are the horizontal variants and 4 to 7 the vertical ones; each vertical value
     * is its horizontal counterpart plus 4, listed in the same corner order.
     */
    public static class ScanBoardConnectType {
        public static final int LeftTop_Horizontal=0x00;
        public static final int LeftBottom_Horizontal=0x01;
        public static final int RightTop_Horizontal=0x02;
        public static final int RightBottom_Horizontal=0x03;
        public static final int LeftTop_Vertical=0x4;
        public static final int LeftBottom_Vertical=0x5;
        public static final int RightTop_Vertical=0x6;
        public static final int RightBottom_Vertical=0x7;

    }

    /*
     虚拟模式，图像在原始基础上的再加工。
     */
    public static class VirtualModeType {
        public static final int Disable = 0x00;    /**< 禁用虚拟模式 */
        public static final int Led3 = 0x81;                         /**< 3基色 */
        public static final int Led4Mode1 = 0x87;		/**< 4基色模式一 */
        public static final int Led4Mode2 = 0x88;  	/**< 4基色模式二 */
        public static final int Unknown = 0xFF;		/**< 非法值 */
    }


    /*
    LED显示屏的类型定义   显示屏分三种类型：简单单一类型，标准类型，复杂类型
     */
    public static class LEDDisplyType {
        public static final int SimpleSingleType = 0;
        public static final int StandardType = 1;
        public static final int ComplexType = 2;
    }

    /*
            显示图像调节参数
     */
    static public class ScreenAdjustParams {
        public int ScreenXZoomType;           //拉伸标示：0,1,2(none,Enlarge,Reduce)
        public int ScreenXScale;           //为1即无影响，为2即乘2
        public int ScreenYZoomType;           //拉伸标示：0,1,2(none,Enlarge,Reduce)
        public int ScreenYScale;            //为1即无影响，为2即乘2

        public int VirtualMap;
        public String ScreenName;
        public byte ThreeD;
        public ScreenAdjustParams(){
            ScreenXZoomType = CommonData.ZoomType.None;
            ScreenYZoomType = CommonData.ZoomType.None;
            ScreenXScale = 1;
            ScreenYScale = 1;
            VirtualMap = 228;
            ScreenName = "";
            ThreeD = 0;
        }

        /**
         * Returns false and leaves the target untouched when it is null or not a
         * ScreenAdjustParams; otherwise overwrites all seven fields, with the ScreenName string
         * reference shared rather than duplicated.
         */
        public boolean CopyTo(Object target) {
            if (!(target instanceof ScreenAdjustParams)) {
                return false;
            }
            ScreenAdjustParams otherBean = (ScreenAdjustParams) target;
            otherBean.ScreenXZoomType = ScreenXZoomType;
            otherBean.ScreenXScale = ScreenXScale;
            otherBean.ScreenYZoomType = ScreenYZoomType;
            otherBean.ScreenYScale = ScreenYScale;
            otherBean.VirtualMap = VirtualMap;
            otherBean.ScreenName = ScreenName;
            otherBean.ThreeD = ThreeD;
            return true;
        }

        /**
         * Builds a default instance and then overwrites every field through CopyTo, so the result
         * matches this one; callers must cast the returned Object back to ScreenAdjustParams.
         */
        public Object Clone() {
            ScreenAdjustParams Aps = new ScreenAdjustParams();
            CopyTo(Aps);
            return Aps;
        }

    }
}
