package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * The car a driver picked: brand, model and colour.
 */
public class ClassifyBean implements Serializable {
    private String brandName;
    private String modelName;
    private String colorName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
