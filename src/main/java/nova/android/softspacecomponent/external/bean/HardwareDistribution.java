/*
 * Models how the receiving boards of an LED screen are laid out and wired, in three
 * ILEDDisplayInfo forms that getType tells apart. SimpleLEDDisplayInfo (0) generates every board
 * from per-port rectangles of a board grid. StandardLEDDisplayInfo (1) holds a rows-by-columns
 * grid of boards that is filled in from outside. ComplexLEDDisplayInfo (2) holds a free list of
 * boards. Each board is a ScanBoardRegionInfo that carries its sender, port and connect index
 * along with its pixel rectangle. Every form answers the same interface questions: bounding size,
 * top-left position, moving the whole screen, and a per-sender-port ScreenPortAddrInfo summary of
 * board counts and connect-index ranges.
 */
package nova.android.softspacecomponent.external.bean;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HardwareDistribution {

    /**
     * Display whose boards are kept only as a flat list with no grid. Every geometry answer comes
     * from the boards' own X, Y, width and height, so position and size depend entirely on what is
     * put in _scanBoardInfoList.
     */
    public static class ComplexLEDDisplayInfo implements ILEDDisplayInfo{


        public int mVirtualMode = 0;//视屏类型，默认实际屏
        /**
         * Public, and also returned as-is by getScanBoardRegionInfoList. Callers that add or edit
         * boards therefore change this display's geometry and port summary at once.
         */
        public List<ScanBoardRegionInfo> _scanBoardInfoList = new ArrayList<>();

        /**
         * The getter hands out this same instance, so edits made through it change the display's
         * parameters without calling the setter.
         */
        public CommonData.ScreenAdjustParams mScreenAdjustParams = new CommonData.ScreenAdjustParams();

        @Override
        public int getVirtualModeType() {
            return mVirtualMode;
        }

        @Override
        public void setVirtualModeType(int mVirtualMode) {
            this.mVirtualMode = mVirtualMode;
        }

        /**
         * Type code 2 marks the free-list form. The standard grid returns 1 and the port-derived
         * simple form returns 0.
         */
        @Override
        public int getType() {
            return 2;
        }

        /**
         * Groups the non-blank boards by (senderIndex, portIndex) in first-seen order, counting
         * boards per group and tracking the smallest and largest connectIndex. Example: boards
         * (0,1,c2), (0,1,c0), (0,2,c5) give sender 0 port 1 with count 2, min 0, max 2, then
         * sender 0 port 2 with count 1, min 5, max 5. An empty or all-blank list gives an empty
         * result.
         */
        @Override
        public List<ScreenPortAddrInfo> GetScreenPortAddrInfo() {
            List<ScreenPortAddrInfo> result = new ArrayList<ScreenPortAddrInfo>();
            for(int i=0;i<_scanBoardInfoList.size();i++)
            {
                // Placeholder boards do not occupy a port, so they add nothing to any count or
                // connect range.
                if(_scanBoardInfoList.get(i).senderIndex==BLANK_SCANNER) continue;
                ScreenPortAddrInfo temp = null;
                if(result.size()!=0)
                {
                    // Linear search of the entries built so far. A pair is only added when it is
                    // not found, so at most one entry can match.
                    for(ScreenPortAddrInfo test:result)
                    {
                        if(test.SenderIndex == _scanBoardInfoList.get(i).senderIndex
                                && test.PortIndex == _scanBoardInfoList.get(i).portIndex)
                        {
                            temp = test;
                        }
                    }
                    if(temp == null)
                    {
                        // First board seen on this sender port, so min and max both start at its
                        // own connect index.
                        temp = new ScreenPortAddrInfo();
                        temp.SenderIndex = _scanBoardInfoList.get(i).senderIndex;
                        temp.PortIndex = _scanBoardInfoList.get(i).portIndex;
                        temp.LoadScannerCount +=1;
                        result.add(temp);
                        temp.MinConnectIndex = _scanBoardInfoList.get(i).connectIndex;
                        temp.MaxConnectIndex = _scanBoardInfoList.get(i).connectIndex;
                    }
                    else
                    {
                        temp.LoadScannerCount += 1;
                        temp.MinConnectIndex = Math.min(_scanBoardInfoList.get(i).connectIndex,temp.MinConnectIndex);
                        temp.MaxConnectIndex = Math.max(_scanBoardInfoList.get(i).connectIndex,temp.MaxConnectIndex);
                    }
                }
                else
                {
                    // Nothing to search yet, so the first non-blank board always opens a new
                    // entry.
                    temp = new ScreenPortAddrInfo();
                    temp.SenderIndex = _scanBoardInfoList.get(i).senderIndex;
                    temp.PortIndex = _scanBoardInfoList.get(i).portIndex;
                    temp.LoadScannerCount += 1;
                    result.add(temp);
                    temp.MinConnectIndex = _scanBoardInfoList.get(i).connectIndex;
                    temp.MaxConnectIndex = _scanBoardInfoList.get(i).connectIndex;
                }
            }
            return result;
        }

        /**
         * Returns the smallest X and the smallest Y over all boards, blank ones included. The two
         * can come from different boards, so the point need not be any board's corner. An empty
         * list yields (0, 0).
         */
        @Override
        public Point GetScreenPosition() {
            Point value = new Point();
            for(int i=0;i<_scanBoardInfoList.size();i++)
            {
                // The first board seeds both minimums. Starting from the Point's zero fields
                // instead would clamp any negative coordinates to 0.
                if (i==0)
                {
                    value.x = _scanBoardInfoList.get(i).X;
                    value.y = _scanBoardInfoList.get(i).Y;
                    continue;
                }
                if (_scanBoardInfoList.get(i).X  < value.x)
                {
                    value.x = _scanBoardInfoList.get(i).X;
                }
                if (_scanBoardInfoList.get(i).Y  < value.y)
                {
                    value.y = _scanBoardInfoList.get(i).Y;
                }
            }

            return value;
        }

        /**
         * Moves the screen by shifting every board by one offset, taken from the current minimum
         * corner, so the new minimum corner equals value. Example: boards at X 10 and 50 with
         * value.x 0 give offset -10 and move to 0 and 40.
         */
        @Override
        public void SetScreenPosition(Point value) {


            // The start is derived from the boards themselves, so it must be read before any board
            // moves.
            Point start=GetScreenPosition();
            if(_scanBoardInfoList==null){
                return;
            }
            int offsetX = value.x - start.x;
            int offsetY = value.y - start.y;
            //遍历所有箱体并更新位置
            for(int i=0;i<_scanBoardInfoList.size();i++){
                if(_scanBoardInfoList.get(i)!=null){
                    _scanBoardInfoList.get(i).X=_scanBoardInfoList.get(i).X+offsetX;
                    _scanBoardInfoList.get(i).Y=_scanBoardInfoList.get(i).Y+offsetY;
                }
            }
        }

        /**
         * Bounding box of all boards, blank ones included, spanning from the smallest X/Y to the
         * largest X+width / Y+height. It is returned as a Rect anchored at (0, 0), so only width
         * and height carry information. Example: 32x32 boards at (0,0) and (64,32) give end
         * (96,64) and Rect(0,0,96,64). An empty list gives 0x0.
         */
        @Override
        public Rect GetScreenSize() {
            Point start = new Point();
            Point end = new Point();
            for(int i=0;i<_scanBoardInfoList.size();i++)
            {
                if(i==0)
                {
                    start.x = _scanBoardInfoList.get(i).X;
                    start.y = _scanBoardInfoList.get(i).Y;
                    end.x   = _scanBoardInfoList.get(i).X + _scanBoardInfoList.get(i).width;
                    end.y   = _scanBoardInfoList.get(i).Y + _scanBoardInfoList.get(i).height;
                }
                else
                {
                    if (_scanBoardInfoList.get(i).X  < start.x)
                    {
                        start.x = _scanBoardInfoList.get(i).X;
                    }
                    if (_scanBoardInfoList.get(i).Y  < start.y)
                    {
                        start.y = _scanBoardInfoList.get(i).Y;
                    }
                    if (_scanBoardInfoList.get(i).X + _scanBoardInfoList.get(i).width > end.x)
                    {
                        end.x = _scanBoardInfoList.get(i).X + _scanBoardInfoList.get(i).width;
                    }
                    if (_scanBoardInfoList.get(i).Y + _scanBoardInfoList.get(i).height > end.y)
                    {
                        end.y = _scanBoardInfoList.get(i).Y + _scanBoardInfoList.get(i).height;
                    }
                }
            }
            Rect result = new Rect(0,0,end.x - start.x,end.y - start.y);
            return result;
        }

        @Override
        public List<ScanBoardRegionInfo> getScanBoardRegionInfoList() {
            return _scanBoardInfoList;
        }

        /**
         * Counts every board in the list, blank placeholders included.
         */
        @Override
        public int getScannerCount() {
            return _scanBoardInfoList!=null?_scanBoardInfoList.size():0;
        }

        /**
         * Returns null instead of reading past the end when i is at or beyond the list size.
         */
        @Override
        public ScanBoardRegionInfo getScanBoardRegionInfo(int i) {
            if(_scanBoardInfoList==null||_scanBoardInfoList.size()<=i){
                return  null;
            }

            return _scanBoardInfoList.get(i);
        }

        /**
         * Walks the list in order and returns the first board not marked BLANK_SCANNER. Returns
         * null when the list is empty or holds only placeholders.
         */
        @Override
        public ScanBoardRegionInfo GetFirstScanBoardInList() {
            if(_scanBoardInfoList == null || _scanBoardInfoList.size() == 0) return null;
            for(int i=0;i<_scanBoardInfoList.size();i++)
            {
                ScanBoardRegionInfo test = _scanBoardInfoList.get(i);
                if (test.senderIndex != HardwareDistribution.BLANK_SCANNER) return test;
            }
            return null;
        }

        @Override
        public CommonData.ScreenAdjustParams getScreenAdjustParams() {
            return mScreenAdjustParams;
        }

        @Override
        public void setScreenAdjustParams(CommonData.ScreenAdjustParams mScreenAdjustParams)
        {
            this.mScreenAdjustParams = mScreenAdjustParams;
        }
    }


    //标准屏信息
    public static class StandardLEDDisplayInfo implements ILEDDisplayInfo{

        /**
         * Grid display whose board list is indexed row-major (index = row * _scanBdCols + col).
         * The list is either refilled with default boards by SetScreenSbColsAndRows or replaced by
         * setScanBoardRegionInfo. Unlike the free-list form, the screen position is stored in X
         * and Y rather than derived from the boards.
         */
        public int mVirtualMode = 0;//视屏类型，默认实际屏
        //箱体列数
        public int     _scanBdCols= 1;
        //箱体行数
        public int     _scanBdRows= 1;

        /**
         * The field is assigned once and only ever cleared and refilled, so references to it stay
         * valid across updates.
         */
        private List<ScanBoardRegionInfo>     _scannerRegionList = new ArrayList<ScanBoardRegionInfo>();

        //屏幕相对与线程上下文的X位置
        public int     X = 0;
        //屏幕相对与线程上下文的Y位置
        public int     Y = 0;
        //该屏是否存在网线分支器
        public boolean isExistDistributor = false;

        public CommonData.ScreenAdjustParams mScreenAdjustParams = new CommonData.ScreenAdjustParams();

        @Override
        public int getVirtualModeType() {
            return mVirtualMode;
        }

        @Override
        public void setVirtualModeType(int mVirtualMode) {
            this.mVirtualMode = mVirtualMode;
        }

        /**
         * 不考虑异形屏
         * @return
         */
        @Override
        public int getScannerCount() {
            // Trusts the column and row counts rather than the list size. After
            // setScanBoardRegionInfo with a list of another length, the two can disagree.
            return _scanBdCols * _scanBdRows;
        }

        @Override
        public ScanBoardRegionInfo getScanBoardRegionInfo(int i) {
            // Indexes at or past the list size yield null.
            if(_scannerRegionList.size()<=i){
                return null;
            }else{
                return _scannerRegionList.get(i);
            }
        }

        /**
         * 标准屏幕外接口获取箱体信息
         * @param cols
         * @param rows
         * @return
         */
        public ScanBoardRegionInfo getScanBoardRegionInfo(int cols,int rows){
            // Rejects coordinates outside the declared grid before indexing, so a column past the
            // row width cannot wrap into the next row.
            if(cols<0||cols>=_scanBdCols||rows<0||rows>=_scanBdRows){
                return null;
            }
            // Row-major: with 4 columns, column 2 of row 1 maps to 1 * 4 + 2 = 6.
            int index=rows*_scanBdCols+cols;
            // The grid may declare more cells than the list holds when it was set from a shorter
            // list, so the index is checked again.
            if(_scannerRegionList.size()<=index){
                return null;
            }else{
                return _scannerRegionList.get(index);
            }
        }
        /**
         * 设置箱体信息，用于解析网口信息的时候初始化所有箱体信息
         * @param scannerRegionList
         */
        public void setScanBoardRegionInfo(List<ScanBoardRegionInfo> scannerRegionList){
            // Replaces the contents, not the list, so references already taken from
            // getScanBoardRegionInfoList see the new boards. The board objects themselves are
            // shared with the caller's list.
            _scannerRegionList.clear();
            _scannerRegionList.addAll(scannerRegionList);
        }

        /**
         * 根据屏幕区域信息，得其拥有接收卡接口信息
         * @return
         */
        @Override
        public List<ScreenPortAddrInfo> GetScreenPortAddrInfo()
        {
            // Same grouping as the free-list form: non-blank boards are grouped by sender and port
            // with a count and a min/max connect index per group. Entries appear in the order
            // their first board appears in the list.
            List<ScreenPortAddrInfo> result = new ArrayList<ScreenPortAddrInfo>();
            for(int i=0;i<_scannerRegionList.size();i++)
            {
                if(_scannerRegionList.get(i).senderIndex==BLANK_SCANNER) continue;
                ScreenPortAddrInfo temp = null;
                if(result.size()!=0)
                {
                    for(ScreenPortAddrInfo test:result)
                    {

                        if(test.SenderIndex == _scannerRegionList.get(i).senderIndex
                                && test.PortIndex == _scannerRegionList.get(i).portIndex)
                        {
                            temp = test;
                        }
                    }
                    if(temp == null)
                    {
                        temp = new ScreenPortAddrInfo();
                        temp.SenderIndex = _scannerRegionList.get(i).senderIndex;
                        temp.PortIndex = _scannerRegionList.get(i).portIndex;
                        temp.LoadScannerCount +=1;
                        result.add(temp);
                        temp.MinConnectIndex = _scannerRegionList.get(i).connectIndex;
                        temp.MaxConnectIndex = _scannerRegionList.get(i).connectIndex;
                    }
                    else
                    {
                        temp.LoadScannerCount += 1;
                        temp.MinConnectIndex = Math.min(_scannerRegionList.get(i).connectIndex,temp.MinConnectIndex);
                        temp.MaxConnectIndex = Math.max(_scannerRegionList.get(i).connectIndex,temp.MaxConnectIndex);
                    }
                }
                else
                {
                    temp = new ScreenPortAddrInfo();
                    temp.SenderIndex = _scannerRegionList.get(i).senderIndex;
                    temp.PortIndex = _scannerRegionList.get(i).portIndex;
                    temp.LoadScannerCount += 1;
                    result.add(temp);
                    temp.MinConnectIndex = _scannerRegionList.get(i).connectIndex;
                    temp.MaxConnectIndex = _scannerRegionList.get(i).connectIndex;
                }
            }
            return result;
        }

        /**
         * Returns the stored X and Y, not a value derived from the boards. After
         * setScanBoardRegionInfo the two may not match the boards' actual minimum corner.
         */
        @Override
        public Point GetScreenPosition() {
            Point value = new Point(X,Y);
            return value;
        }

        /**
         * Stores the new position and shifts every non-null board by its difference from the old
         * stored position. Example: moving stored (100, 0) to (40, 20) shifts each board by (-60,
         * +20).
         */
        @Override
        public void SetScreenPosition(Point value) {

            // The old position must be captured before X and Y are overwritten, or the offset
            // would always be zero.
            Point start=new Point(X,Y);
            X=value.x;
            Y=value.y;
            if(_scannerRegionList==null){
                return;
            }
            int offsetX = value.x - start.x;
            int offsetY = value.y - start.y;
            //遍历所有箱体并更新位置
            for(int i=0;i<_scannerRegionList.size();i++){
                if(_scannerRegionList.get(i)!=null){
                    _scannerRegionList.get(i).X=_scannerRegionList.get(i).X+offsetX;
                    _scannerRegionList.get(i).Y=_scannerRegionList.get(i).Y+offsetY;
                }
            }
        }

        /**
         * Bounding box of all boards, blank ones included, anchored at (0, 0) like the free-list
         * form. The stored X and Y play no part in it.
         */
        @Override
        public Rect GetScreenSize() {
            Point start = new Point();
            Point end = new Point();
            for(int i=0;i<_scannerRegionList.size();i++)
            {
                if(i==0)
                {
                    start.x = _scannerRegionList.get(i).X;
                    start.y = _scannerRegionList.get(i).Y;
                    end.x   = _scannerRegionList.get(i).X + _scannerRegionList.get(i).width;
                    end.y   = _scannerRegionList.get(i).Y + _scannerRegionList.get(i).height;
                }
                else
                {
                    if (_scannerRegionList.get(i).X  < start.x)
                    {
                        start.x = _scannerRegionList.get(i).X;
                    }
                    if (_scannerRegionList.get(i).Y  < start.y)
                    {
                        start.y = _scannerRegionList.get(i).Y;
                    }
                    if (_scannerRegionList.get(i).X + _scannerRegionList.get(i).width > end.x)
                    {
                        end.x = _scannerRegionList.get(i).X + _scannerRegionList.get(i).width;
                    }
                    if (_scannerRegionList.get(i).Y + _scannerRegionList.get(i).height > end.y)
                    {
                        end.y = _scannerRegionList.get(i).Y + _scannerRegionList.get(i).height;
                    }
                }
            }
            Rect result = new Rect(0,0,end.x - start.x,end.y - start.y);

            return result;
        }

        /**
         * Type code 1 marks the grid form.
         */
        @Override
        public int getType() {
            return 1;
        }

        /**
         * Returns the internal list itself, so later calls to SetScreenSbColsAndRows or
         * setScanBoardRegionInfo change what a caller holds.
         */
        @Override
        public List<ScanBoardRegionInfo> getScanBoardRegionInfoList() {
            return _scannerRegionList;
        }

        /**
         * 获取第一个非空白的箱体
         * @return
         */
        @Override
        public ScanBoardRegionInfo GetFirstScanBoardInList()
        {
            // Skips placeholder boards marked BLANK_SCANNER and returns null when none remain.
            if((_scannerRegionList == null) || _scannerRegionList.size() == 0) return null;
            for(int i=0;i<_scannerRegionList.size();i++)
            {
                ScanBoardRegionInfo test = _scannerRegionList.get(i);
                if(test.senderIndex == HardwareDistribution.BLANK_SCANNER) continue;
                return test;
            }
            return null;
        }

        @Override
        public CommonData.ScreenAdjustParams getScreenAdjustParams() {
            return mScreenAdjustParams;
        }

        @Override
        public void setScreenAdjustParams(CommonData.ScreenAdjustParams mScreenAdjustParams)
        {
            this.mScreenAdjustParams = mScreenAdjustParams;
        }



        /**
         * 设置行列数
         * @param cols
         * @param rows
         * @return
         */
        public boolean SetScreenSbColsAndRows(int cols,int rows)
        {
            // Sets the grid size and rebuilds the list with cols * rows default boards, discarding
            // all earlier boards. Positions and wiring must therefore be set afterwards. Always
            // returns true. A zero or negative count leaves the list empty.
            _scanBdCols = cols;
            _scanBdRows = rows;
            _scannerRegionList.clear();
            for(int i=0;i<_scanBdCols * _scanBdRows;i++)
            {
                _scannerRegionList.add(new ScanBoardRegionInfo());
            }
            return true;
        }

    }


    /**
     * Display whose boards are generated rather than supplied. They form a grid of ScanBdCols by
     * ScanBdRows equal boards of PixelColsInScanBd by PixelRowsInScanBd pixels. The grid is split
     * into rectangular port areas, each described by a PortScanBoardInfo whose wiring pattern
     * fixes the connect index of every board on that port. Every board belongs to the single
     * sender SenderIndex.
     */
    public static class SimpleLEDDisplayInfo implements ILEDDisplayInfo{


        private int mVirtualMode = 0;//视屏类型，默认实际屏

        // 箱体的像素列数
        public int PixelColsInScanBd;
        // 箱体的像素行数
        public int PixelRowsInScanBd;

        // 总箱体列数
        public int ScanBdCols;
        // 总箱体行数
        public int ScanBdRows;

        // 总端口列数
        private byte  _portCols = 0;
        // 总端口行数
        private byte  _portRows = 0;

        // 端口箱体信息
        private List<PortScanBoardInfo>  _portScanBdInfoList = new ArrayList<PortScanBoardInfo>();


        /**
         * Built once by the constructor and sorted top-to-bottom, then left-to-right. Later
         * changes to the port list or grid fields do not rebuild it.
         */
        private List<ScanBoardRegionInfo>   _scanBoardInfoList = new ArrayList<ScanBoardRegionInfo>();




        // 屏所在发送卡的序号
        public byte SenderIndex = 0;
        //屏幕相对与线程上下文的X位置
        public int     X = 0;
        //屏幕相对与线程上下文的Y位置
        public int     Y = 0;

        public CommonData.ScreenAdjustParams mScreenAdjustParams = new CommonData.ScreenAdjustParams();

        /**
         * Order matters here. The grid fields, X and Y must be set before GetScanBdRegionInfo,
         * which reads them. SetPortColsAndRows must run before the copy loop because it clears the
         * port list. Only the first portCols * portRows entries of portInfo are read.
         */
        public SimpleLEDDisplayInfo(int pixelColsInScanBd,int pixelRowsInScanBd,int boardCols,int boardRows,byte portCols,byte portRows,byte senderIndex,int x,int y,int vMode,List<PortScanBoardInfo> portInfo){
            PixelColsInScanBd = pixelColsInScanBd;
            PixelRowsInScanBd = pixelRowsInScanBd;
            ScanBdCols = boardCols;
            ScanBdRows = boardRows;
            SenderIndex = senderIndex;
            X = x;
            Y = y;
            mVirtualMode = vMode;
            // If the port grid is wider or taller than the board grid, both port counts stay 0. No
            // ports are then copied and the board list comes out empty.
            SetPortColsAndRows(portCols,portRows);
            for(int i = 0; i< _portCols * _portRows; i++)
            {
                _portScanBdInfoList.add(portInfo.get(i));
            }
            // Generated boards already include the screen's X and Y, which is why those were
            // assigned above.
            _scanBoardInfoList = GetScanBdRegionInfo();
        }

        @Override
        public int getVirtualModeType() {
            return mVirtualMode;
        }

        @Override
        public void setVirtualModeType(int mVirtualMode) {
            this.mVirtualMode = mVirtualMode;
        }

        public byte PortCols(){
            return _portCols;
        }
        public byte PortRows(){
            return _portRows;
        }

        //设置端口行列数
        private boolean SetPortColsAndRows(byte portCols,byte portRows)
        {
            // Refuses a port grid wider or taller than the board grid, returning false and leaving
            // the earlier counts and port list untouched. On success it also empties the port list
            // so the caller can refill it.
            if(ScanBdCols < portCols || ScanBdRows < portRows)
            {
                return false;
            }
            _portCols = portCols;
            _portRows = portRows;
            _portScanBdInfoList.clear();
            return  true;
        }

        public List<PortScanBoardInfo> GetPortScanBoardInfo()
        {
            return _portScanBdInfoList;
        }
        public PortScanBoardInfo GetPortScanBoardInfo(int index)
        {
            // Returns null for an index at or past the end of the list.
            if(index >= _portScanBdInfoList.size())  return null;
            return _portScanBdInfoList.get(index);
        }

        public PortScanBoardInfo GetPortScanBoardInfo(int cols,int rows){
            // Checks the coordinates against the port grid, then maps them row-major. With 3 port
            // columns, port (col 1, row 2) is index 2 * 3 + 1 = 7.
            if(cols<0||cols>=_portCols||rows<0||rows>=_portRows){
                return null;
            }
            int index = rows*_portCols + cols;
            if(index >= _portScanBdInfoList.size())  return null;
            return _portScanBdInfoList.get(index);
        }

        /**
         * Builds one entry per port straight from the port rectangles rather than from the boards.
         * The load count is the rectangle's area in boards, with end numbers treated as exclusive,
         * and connect indexes are taken to run from 0 to count - 1. Example: columns 0 to 4 and
         * rows 0 to 2 give (4 - 0) * (2 - 0) = 8 boards, min 0, max 7.
         */
        @Override
        public List<ScreenPortAddrInfo> GetScreenPortAddrInfo()
        {
            List<ScreenPortAddrInfo> result = new ArrayList<ScreenPortAddrInfo>();
            for(int i=0;i< _portCols * _portRows;i++)
            {
                ScreenPortAddrInfo temp = null;
                temp = new ScreenPortAddrInfo();
                temp.SenderIndex = SenderIndex;
                PortScanBoardInfo portInfo =  GetPortScanBoardInfo(i);
                temp.PortIndex = portInfo.PortIndex;
                // Adding to the count works because a new entry's count starts at 0.
                temp.LoadScannerCount += (portInfo.ScanBdEndColNo - portInfo.ScanBdBegColNo) * (portInfo.ScanBdEndRowNo - portInfo.ScanBdBegRowNo);
                temp.MinConnectIndex = 0;
                // An empty rectangle gives a count of 0 and a max of -1.
                temp.MaxConnectIndex = temp.LoadScannerCount - 1;
                result.add(temp);
            }
            return result;
        }

        @Override
        public Point GetScreenPosition() {
            Point value = new Point(X,Y);
            return value;
        }

        /**
         * Shifts the stored position and every generated board by the same offset. This keeps each
         * board's X/Y equal to XInPort + port origin + screen position, as GetScanBdRegionInfo
         * built it.
         */
        @Override
        public void SetScreenPosition(Point value) {
            Point start=new Point(X,Y);
            X=value.x;
            Y=value.y;
            if(_scanBoardInfoList==null){
                return;
            }
            int offsetX = value.x - start.x;
            int offsetY = value.y - start.y;
            //遍历所有箱体并更新位置
            for(int i=0;i<_scanBoardInfoList.size();i++){
                if(_scanBoardInfoList.get(i)!=null){
                    _scanBoardInfoList.get(i).X=_scanBoardInfoList.get(i).X+offsetX;
                    _scanBoardInfoList.get(i).Y=_scanBoardInfoList.get(i).Y+offsetY;
                }
            }
        }

        @Override
        public Rect GetScreenSize() {
            // Derived from the grid dimensions alone, not from the boards. For example, 10 by 6
            // boards of 128 by 64 pixels give Rect(0, 0, 1280, 384). Ports that leave cells
            // uncovered do not shrink the result.
            Rect result = new Rect(0,0,ScanBdCols * PixelColsInScanBd,ScanBdRows * PixelRowsInScanBd);
            return result;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public List<ScanBoardRegionInfo> getScanBoardRegionInfoList() {
            return _scanBoardInfoList;
        }

        @Override
        public int getScannerCount() {
            // Counts grid cells. This equals the board list size only when the ports together
            // cover each cell exactly once.
            return ScanBdCols * ScanBdRows;
        }

        @Override
        public ScanBoardRegionInfo getScanBoardRegionInfo(int i) {
            // Returns null for i past the last board.
            if((_scanBoardInfoList.size()-1)<i){
                return null;
            }
            return _scanBoardInfoList.get(i);
        }
        public ScanBoardRegionInfo getScanBoardRegionInfo(int cols,int rows) {
            // Row-major lookup in the list sorted by Y, then X. It matches a grid cell only when
            // every cell has exactly one board, since gaps shift later boards to lower indexes.
            int i = rows * ScanBdCols + cols;
            if((_scanBoardInfoList.size()-1)<i){
                return null;
            }
            return _scanBoardInfoList.get(i);
        }


        /**
         * 获取每个箱体在屏幕内的坐标信息
         * @return
         */
        private List<ScanBoardRegionInfo> GetScanBdRegionInfo()
        {
            // For each port, converts its board-number rectangle into a pixel rectangle, then
            // creates one board per cell (row j, column k within the port). Each board's connect
            // index comes from the port's ConnectType. All boards are then sorted by position.
            List<ScanBoardRegionInfo> result = new ArrayList<ScanBoardRegionInfo>();
            List<SenderPortRegionInfo> listSu = new ArrayList<SenderPortRegionInfo>();
            for(int i=0;i<_portCols * _portRows;i++)
            {
                SenderPortRegionInfo szPort = new SenderPortRegionInfo();
                szPort.SenderIndex = SenderIndex;
                PortScanBoardInfo portInfo =  GetPortScanBoardInfo(i);
                szPort.PortIndex = portInfo.PortIndex;
                // Board numbers times board pixel size give the port's pixel origin in the screen.
                // For example, begin column 3 with 128-pixel boards gives X 384.
                szPort.X = portInfo.ScanBdBegColNo * PixelColsInScanBd;
                szPort.Y = portInfo.ScanBdBegRowNo * PixelRowsInScanBd;
                szPort.Width = (portInfo.ScanBdEndColNo - portInfo.ScanBdBegColNo) * PixelColsInScanBd;
                szPort.Height =(portInfo.ScanBdEndRowNo - portInfo.ScanBdBegRowNo) * PixelRowsInScanBd;

                // End numbers are exclusive, so a port spanning columns 2 to 5 holds 3 board
                // columns.
                int portScanBdCols = portInfo.ScanBdEndColNo - portInfo.ScanBdBegColNo;
                int portScanBdRows = portInfo.ScanBdEndRowNo - portInfo.ScanBdBegRowNo;

                for(int j=0;j< portScanBdRows;j++)
                {
                    for(int k=0;k< portScanBdCols;k++)
                    {

                        ScanBoardRegionInfo szScanBoardRegionInfo = new ScanBoardRegionInfo();
                        szScanBoardRegionInfo.senderIndex = SenderIndex;
                        szScanBoardRegionInfo.portIndex = portInfo.PortIndex;
                        szScanBoardRegionInfo.XInPort = PixelColsInScanBd * k;
                        szScanBoardRegionInfo.YInPort = PixelRowsInScanBd * j;
                        szScanBoardRegionInfo.width = PixelColsInScanBd;
                        szScanBoardRegionInfo.height = PixelRowsInScanBd;
                        // The absolute position adds the offset inside the port, the port's origin
                        // in the screen and the screen's own X/Y.
                        szScanBoardRegionInfo.X = szScanBoardRegionInfo.XInPort  + szPort.X + X;
                        szScanBoardRegionInfo.Y = szScanBoardRegionInfo.YInPort  + szPort.Y + Y;
                        // 按走线方式计算箱体在端口内的连接号
                        switch (portInfo.ConnectType)
                        {
                            // Types 0 to 3 chain boards row by row in a serpentine: 0 starts at
                            // the top row from the left, 1 at the bottom row from the left, 2 at
                            // the top row from the right, 3 at the bottom row from the right.
                            // Example for 3 columns, 2 rows, type 0: the top row gets 0, 1, 2 and
                            // the second row, read left to right, gets 5, 4, 3. Any type outside 0
                            // to 7 leaves connectIndex at 0.
                            case 0:
                                if(j % 2 == 0)  szScanBoardRegionInfo.connectIndex = (j  * portScanBdCols + k);
                                else szScanBoardRegionInfo.connectIndex = (j  * portScanBdCols + portScanBdCols - k - 1);
                                break;
                            case 1:
                            {
                                // Flips the row so numbering starts at the bottom. With 2 rows, j
                                // = 1 becomes temp 0 and is numbered first.
                                int temp = portScanBdRows - j  - 1;
                                if(temp % 2 == 0)  szScanBoardRegionInfo.connectIndex = (temp  * portScanBdCols + k);
                                else szScanBoardRegionInfo.connectIndex = (temp  * portScanBdCols + portScanBdCols - k - 1);
                                break;
                            }
                            case 2:
                                if(j % 2 == 0)  szScanBoardRegionInfo.connectIndex = (j  * portScanBdCols + portScanBdCols - k - 1);
                                else szScanBoardRegionInfo.connectIndex = (j  * portScanBdCols + k);
                                break;
                            case 3:
                            {
                                int temp = portScanBdRows - j  - 1;
                                if(temp % 2 == 0)  szScanBoardRegionInfo.connectIndex = (temp  * portScanBdCols + portScanBdCols - k - 1);
                                else szScanBoardRegionInfo.connectIndex = (temp  * portScanBdCols + k);
                                break;
                            }
                            // Types 4 to 7 chain column by column, multiplying by the row count: 4
                            // starts at the left column going down, 5 at the left going up, 6 at
                            // the right column going down, 7 at the right going up. Example for 2
                            // rows, type 4: column 0 gets 0, 1 top to bottom and column 1 gets 3,
                            // 2.
                            case 4:
                                if(k % 2 == 0)  szScanBoardRegionInfo.connectIndex = (k  * portScanBdRows + j);
                                else szScanBoardRegionInfo.connectIndex = (k  * portScanBdRows + portScanBdRows - j - 1);
                                break;
                            case 5:
                                if(k % 2 == 0)  szScanBoardRegionInfo.connectIndex = (k  * portScanBdRows + portScanBdRows - j - 1);
                                else szScanBoardRegionInfo.connectIndex = (k  * portScanBdRows + j);
                                break;
                            case 6:
                            {
                                int temp = portScanBdCols - k  - 1;
                                if(temp % 2 == 0)  szScanBoardRegionInfo.connectIndex = (temp  * portScanBdRows + j);
                                else szScanBoardRegionInfo.connectIndex = (temp  * portScanBdRows + portScanBdRows - j - 1);
                                break;
                            }
                            case 7:
                            {
                                int temp = portScanBdCols - k  - 1;
                                if(temp % 2 == 0)  szScanBoardRegionInfo.connectIndex = (temp  * portScanBdRows + portScanBdRows - j - 1);
                                else szScanBoardRegionInfo.connectIndex = (temp  * portScanBdRows + j);
                                break;
                            }
                        }
                        result.add(szScanBoardRegionInfo);
                    }

                }
                listSu.add(szPort);

            }
            //根据左右和前后来排序
            Sort sort = new Sort();
            // Collections.sort is stable, so boards with equal X and Y keep their generated order.
            // The resulting top-to-bottom, left-to-right order is what
            // getScanBoardRegionInfo(cols, rows) relies on.
            Collections.sort(result,sort);
            return result;
        }
        /**
         * Raw Comparator that orders boards by Y, then X. It casts both arguments, so it may only
         * sort ScanBoardRegionInfo objects. It compares rather than subtracts, so large
         * coordinates cannot overflow the result.
         */
        class Sort implements Comparator {
            @Override
            public int compare(Object o1, Object o2) {
                ScanBoardRegionInfo s1 = (ScanBoardRegionInfo) o1;
                ScanBoardRegionInfo s2 = (ScanBoardRegionInfo) o2;
                if(s1.Y < s2.Y) return -1;
                if(s1.Y > s2.Y) return +1;
                if(s1.X < s2.X) return -1;
                if(s1.X > s2.X) return +1;
                return 0;
            }

        }

        /**
         * 获取第一个非空白的箱体
         * @return
         */
        @Override
        public ScanBoardRegionInfo GetFirstScanBoardInList()
        {
            // Generated boards all carry SenderIndex, so boards are skipped here only when
            // SenderIndex itself equals BLANK_SCANNER.
            if((_scanBoardInfoList == null) || _scanBoardInfoList.size() == 0) return null;
            for(int i=0;i<_scanBoardInfoList.size();i++)
            {
                ScanBoardRegionInfo test = _scanBoardInfoList.get(i);
                if(test.senderIndex == HardwareDistribution.BLANK_SCANNER) continue;
                return test;
            }
            return null;
        }

        @Override
        public CommonData.ScreenAdjustParams getScreenAdjustParams() {
            return mScreenAdjustParams;
        }

        @Override
        public void setScreenAdjustParams(CommonData.ScreenAdjustParams mScreenAdjustParams)
        {
            this.mScreenAdjustParams = mScreenAdjustParams;
        }



        /**
         * One port's area as a rectangle of board numbers, begin inclusive and end exclusive as
         * GetScanBdRegionInfo uses them, plus the wiring pattern in ConnectType (values 0 to 7 are
         * handled there).
         */
        public static class PortScanBoardInfo implements Cloneable {
             /**
             * 类型 0-我们默认的方式，其他，定位的方式
             */
            public int ConnectType = 0;
             /**
             * 端口索引号
             */
            public byte PortIndex = 0;
             /**
             * 起始箱体列号
             */
            public int ScanBdBegColNo = 0;
             /**
             * 起始箱体行号
             */
            public int ScanBdBegRowNo = 0;
             /**
             * 结束箱体列号
             */
            public  int ScanBdEndColNo = 0;
             /**
             * 结束箱体行号
             */
            public  int ScanBdEndRowNo = 0;

            /**
             * Fields joined by "**" in declaration order, e.g. 0**1**0**0**4**2.
             */
            @Override
            public String toString() {
                return ConnectType+"**"+PortIndex+"**"+ScanBdBegColNo+"**"+ScanBdBegRowNo+"**"+ScanBdEndColNo+"**"+ScanBdEndRowNo;
            }

            /**
             * Every field is a primitive, so the shallow Object.clone yields a fully independent
             * copy.
             */
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return (PortScanBoardInfo) super.clone();
            }
        }
    }

    /**
     * Pixel rectangle of one sender port. GetScanBdRegionInfo fills SenderIndex, PortIndex, X, Y,
     * Width and Height, and uses X and Y as the port origin for its boards. LoadScanBoardCount
     * keeps its default there.
     */
    public static class SenderPortRegionInfo
    {
        public byte SenderIndex = 0;
        public byte PortIndex = 0;
        public int X = 0;
        public int Y = 0;
        public int Width = 400;
        public int Height = 400;
        public int LoadScanBoardCount = 32*32;
    }

    /**
     * Per-port summary built by each GetScreenPortAddrInfo: the sender and port, how many boards
     * hang on the port, and the span of connect indexes those boards use.
     */
    public static class ScreenPortAddrInfo
    {
        public byte SenderIndex = 0;
        public byte PortIndex = 0;
        public int LoadScannerCount = 0;

        /// <summary>
        /// 该端口最大连接号
        /// </summary>
        public int MaxConnectIndex = 0;
        /// <summary>
        ///该端口最小连接号
        ///如果是一块屏，该端口最小连接号总是0
        ///如果是一个合并环境，该端口最小连接号不一定为 0
        ///</summary>
        public int MinConnectIndex = 0;
    }


    /**
     * One receiving board: its wiring address (sender, port, connect index, distributor), its
     * pixel rectangle in screen coordinates, and its offset inside its port. A senderIndex of
     * BLANK_SCANNER marks a placeholder cell.
     */
    public static class ScanBoardRegionInfo implements Cloneable{
         /// <summary>
         /// 属于哪张发送卡
         /// </summary>
        public byte senderIndex = 0;
         /// <summary>
         /// 属于接收卡哪个端口
         /// </summary>
        public byte portIndex = 0;
         /// <summary>
         /// 在端口的连接号。
         /// </summary>
        public int connectIndex = 0;
         /// <summary>
         /// 属于哪一个网线分支器
         /// </summary>
        public byte distributorIndex = 0;
         /// <summary>
         /// 属于网线分支器哪个网口
         /// </summary>
        public byte distributorPortIndex = 0;

        /**
         * Absolute pixel position. The display classes add width and height to it for bounding
         * boxes and shift it when the screen moves.
         */
        public int X = 0;
        public int Y = 0;
        public int XInPort = 0;
        public int YInPort = 0;
        /**
         * Until a display sets real sizes, a board defaults to 32 by 32 pixels.
         */
        public int width = 32;
        public int height = 32;


        public int rowIndexInScreen;
        public int colIndexInScreen;

        /**
         * 依次按发送卡序号、端口号、连接号比较
         * @param other
         * @return
         */
        public int CompareTo(Object other)
        {
            // Orders boards by sender, then port, then connect index, using signed byte
            // comparison, so a BLANK_SCANNER sender (-1) sorts before sender 0. The class does not
            // implement Comparable, so this runs only when called directly. Any non-board argument
            // gives -1. Example: (0, 1, 5) against (0, 2, 0) returns -1 at the port step.
            if (!(other instanceof ScanBoardRegionInfo)) {
                return -1;
            }
            ScanBoardRegionInfo value = (ScanBoardRegionInfo)other;
            if(this.senderIndex < value.senderIndex) return -1;
            if(this.senderIndex > value.senderIndex) return 1;
            if(this.portIndex < value.portIndex) return -1;
            if(this.portIndex > value.portIndex) return 1;
            if(this.connectIndex < value.connectIndex) return -1;
            if(this.connectIndex > value.connectIndex) return 1;
            return 0;
        }

        /**
         * Every field is a primitive, so the shallow copy shares nothing with the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return (ScanBoardRegionInfo) super.clone();
        }

        @Override
        public String toString() {
            return "ScanBoardRegionInfo{" +
                    "senderIndex=" + senderIndex +
                    ", portIndex=" + portIndex +
                    ", connectIndex=" + connectIndex +
                    ", distributorIndex=" + distributorIndex +
                    ", distributorPortIndex=" + distributorPortIndex +
                    ", X=" + X +
                    ", Y=" + Y +
                    ", XInPort=" + XInPort +
                    ", YInPort=" + YInPort +
                    ", width=" + width +
                    ", height=" + height +
                    ", rowIndexInScreen=" + rowIndexInScreen +
                    ", colIndexInScreen=" + colIndexInScreen +
                    '}';
        }
    }

    /**
     * Sender index that marks a placeholder board. Both port summaries built from boards skip such
     * boards, and GetFirstScanBoardInList passes over them.
     */
    public static final byte BLANK_SCANNER = -1;

}
