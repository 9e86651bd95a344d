package cn.seldenor.yunda.carrental.model.bean;

/**
 * An option of a car list filter: its text, whether it is picked, and the district it stands for.
 */
public class CarTypeBean {
    public String type;
    public boolean isSelect;
    public String district;

    public CarTypeBean(String type, boolean isSelect) {
        this(type, isSelect, "");
    }

    public CarTypeBean(String type, boolean isSelect, String district) {
        this.type = type;
        this.isSelect = isSelect;
        this.district = district;
    }
}
