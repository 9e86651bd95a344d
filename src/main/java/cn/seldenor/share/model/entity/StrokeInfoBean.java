package cn.seldenor.share.model.entity;

/**
 * One order of the list: type 2 is a new-energy car; state 0 booked, 1 in use, 2 returned and
 * not paid, 3 finished.
 */
public class StrokeInfoBean {
    private int id;
    private int type;
    private int state;
    private String plate_number;
    private String price;
    private String created_at;
    private String use_time;
    private String mileage;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getMileage() {
        return mileage;
    }
}
