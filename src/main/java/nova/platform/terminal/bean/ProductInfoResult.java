/*
 * Groups a ProductInfoBean and a ConfigInfoBean into one result object.
 */
package nova.platform.terminal.bean;

public class ProductInfoResult {

    public ProductInfoBean productInfo;
    public ConfigInfoBean config;
}
