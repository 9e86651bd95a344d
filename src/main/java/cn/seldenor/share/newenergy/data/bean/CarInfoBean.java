package cn.seldenor.share.newenergy.data.bean;

/**
 * A car of a car list: its plate, model, battery (percent) and range (km).
 */
public class CarInfoBean {
    private String plate_number;
    private String model;
    private String dump_energy;
    private String life_mileage;

    public String getPlate_number() {
        return plate_number;
    }

    public String getModel() {
        return model;
    }

    public String getDump_energy() {
        return dump_energy;
    }

    public String getLife_mileage() {
        return life_mileage;
    }
}
