/*
 * One entry of a MAC lookup result, holding the address in Mac.
 */
package novj.platform.vxkit.cloud.care.bean;

/**
 * mac查找结果
 */
public class MacResult {

    public String Mac;
}
