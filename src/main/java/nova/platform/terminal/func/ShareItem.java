/*
 * Plain holder that pairs an integer function type with a string value and a tag; all three are
 * set once by the constructor.
 */
package nova.platform.terminal.func;

//value可能为筛选条件(indexName)或者栏目Id
public class ShareItem {
    public int funcType;
    public String value;
    public String tag;
    public ShareItem(int funcType,String value,String tag){
        this.funcType = funcType;
        this.value = value;
        this.tag = tag;
    }
}
