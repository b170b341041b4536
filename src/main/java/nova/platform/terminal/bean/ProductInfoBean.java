/*
 * Public-field pair of a model id and a product name.
 */
package nova.platform.terminal.bean;

public class ProductInfoBean {

    public int modelId;
    public String productName;
}
