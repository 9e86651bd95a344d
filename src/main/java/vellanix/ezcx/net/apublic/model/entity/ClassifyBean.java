/*
 * Serializable, so the chosen brand, model, model id and colour can be put into an Intent or
 * Bundle and passed between screens. The fields stay null or 0 until they are set.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * A car model picked in the brand list: the brand, the model and the model's id.
 */
public class ClassifyBean implements Serializable {
    private String brandName;
    private String modelName;
    private int modelId;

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

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The colour has its own setter, apart from the three model fields.
     */
    private String colorName;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
