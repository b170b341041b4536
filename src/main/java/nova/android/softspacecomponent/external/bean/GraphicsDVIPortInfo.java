/*
 * Describes the graphics card ports feeding the screen as a column-by-row grid, plus the requested
 * output resolution. It defaults to a 1 by 1 grid at 1440 by 900.
 */
package nova.android.softspacecomponent.external.bean;

/*
  插入的电脑图形卡端口信息。
 */
public class GraphicsDVIPortInfo {
    public byte dviPortCols;	//插入的电脑图形卡端口列数。PortCols * PortRows = dviPortSize (等于插入的电脑图形卡总端口数)
    public byte dviPortRows;	//插入的电脑图形卡端口行数。
    public int graphicsWidth;            		//希望图形卡提供的分辨率宽度。
    public int graphicsHeight;

    public GraphicsDVIPortInfo(){
        dviPortCols = 1;
        dviPortRows = 1;
        graphicsWidth = 1440;
        graphicsHeight = 900;
    }

    /**
     * Returns false without changes when the target is null or another type; otherwise copies all
     * four fields.
     */
    public boolean copyTo(Object target) {
        if (!(target instanceof GraphicsDVIPortInfo)) {
            return false;
        }
        GraphicsDVIPortInfo other = (GraphicsDVIPortInfo) target;
        other.dviPortCols = dviPortCols;
        other.dviPortRows = dviPortRows;
        other.graphicsWidth = graphicsWidth;
        other.graphicsHeight = graphicsHeight;
        return true;
    }

}
