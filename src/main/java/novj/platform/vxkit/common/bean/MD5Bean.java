/*
 * Wraps one MD5 string that can be set only through the constructor.
 */
package novj.platform.vxkit.common.bean;

/**
 * 标识文件md5的实体类
 */
public class MD5Bean {
    private String md5;
    public MD5Bean() {
    }
    public MD5Bean(String md5) {
        this.md5 = md5;
    }

}
