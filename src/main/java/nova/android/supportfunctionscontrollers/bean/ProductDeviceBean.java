package nova.android.supportfunctionscontrollers.bean;

/**
 * Whole-device identity sent back with the product info: product name and model id.
 */
public class ProductDeviceBean {
    //产品名称
    private String productName;
    //型号标识码
    private int modelId;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The only constructor, so every instance starts with both name and model id given;
     * productName may still be null.
     */
    public ProductDeviceBean(String productName, int modelId) {
        this.productName = productName;
        this.modelId = modelId;
    }
}
