/*
 * Gson fills one reply into three lists: devices holds the cars described in detail, while single
 * and double hold map markers as CarBean. DevicesBean also implements Parcelable so that one car
 * can travel in an Intent or Bundle. This only works while its writeToParcel and its CREATOR keep
 * the same field order. CarBean is a plain Gson object.
 */
package cn.seldenor.share.newenergy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The cars around a point (shared/getHomeCarData): the car cards (devices), the single cars and
 * the parking sites on the map (single, double). type 1 is a single car, 2 a parking site.
 */
public class ParkingCarBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Any of the three lists is null when the reply leaves that key out, so callers must check
         * before iterating.
         */
        private List<DevicesBean> devices;
        private List<CarBean> single;
        /**
         * double is a Java keyword and cannot name a field, so the field is doubleX and this
         * annotation maps the JSON key double onto it.
         */
        @SerializedName("double")
        private List<CarBean> doubleX;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public List<CarBean> getSingle() {
            return single;
        }

        public List<CarBean> getDoubleX() {
            return doubleX;
        }

        /** A car to rent; distance in metres, dump_energy the battery in percent, life_mileage in km. */
        public static class DevicesBean implements Parcelable {
            private String device_id;
            private int type;
            private int site_id;
            private String address;
            private int distance;
            /**
             * Battery and range arrive as strings, so a caller must parse them before doing any
             * arithmetic.
             */
            private String dump_energy;
            private String life_mileage;
            private String model;
            private String plate_number;
            private String floor;
            private String remark;
            private String car_img;
            private int seating;
            private double lat;
            private double lng;

            public String getDevice_id() {
                return device_id;
            }

            public int getType() {
                return type;
            }

            public int getSite_id() {
                return site_id;
            }

            public String getAddress() {
                return address;
            }

            public int getDistance() {
                return distance;
            }

            public String getDump_energy() {
                return dump_energy;
            }

            public String getLife_mileage() {
                return life_mileage;
            }

            public String getModel() {
                return model;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public String getFloor() {
                return floor;
            }

            public String getRemark() {
                return remark;
            }

            public String getCar_img() {
                return car_img;
            }

            public int getSeating() {
                return seating;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the fields in declaration order, and createFromParcel must read the same
                // kinds in the same order. For example, swapping the writes of type and site_id
                // without swapping the reads would give each field the other's value. Putting a
                // string where an int was read would misread every field after it.
                dest.writeString(device_id);
                dest.writeInt(type);
                dest.writeInt(site_id);
                dest.writeString(address);
                dest.writeInt(distance);
                dest.writeString(dump_energy);
                dest.writeString(life_mileage);
                dest.writeString(model);
                dest.writeString(plate_number);
                dest.writeString(floor);
                dest.writeString(remark);
                dest.writeString(car_img);
                dest.writeInt(seating);
                // lat and lng go last, as doubles. A field added to the class must be written here
                // and read at the same place in createFromParcel, or its value is lost on the way.
                dest.writeDouble(lat);
                dest.writeDouble(lng);
            }

            /**
             * Android rebuilds a DevicesBean from a Parcel through this field, which must be
             * public, static and named CREATOR.
             */
            public static final Creator<DevicesBean> CREATOR = new Creator<DevicesBean>() {
                @Override
                public DevicesBean createFromParcel(Parcel in) {
                    // Fills a fresh bean one field at a time. A string that was written as null
                    // reads back as null.
                    DevicesBean bean = new DevicesBean();
                    bean.device_id = in.readString();
                    bean.type = in.readInt();
                    bean.site_id = in.readInt();
                    bean.address = in.readString();
                    bean.distance = in.readInt();
                    bean.dump_energy = in.readString();
                    bean.life_mileage = in.readString();
                    bean.model = in.readString();
                    bean.plate_number = in.readString();
                    bean.floor = in.readString();
                    bean.remark = in.readString();
                    bean.car_img = in.readString();
                    bean.seating = in.readInt();
                    bean.lat = in.readDouble();
                    bean.lng = in.readDouble();
                    return bean;
                }

                @Override
                public DevicesBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, as the Parcelable contract
                    // requires.
                    return new DevicesBean[size];
                }
            };
        }

        /** A marker: a single car (type 1, device_id) or a parking site (type 2, site_id, park_count cars). */
        public static class CarBean {
            /**
             * Unlike DevicesBean this class is not Parcelable, so it cannot be put into an Intent
             * as it stands. Int fields absent from the reply read as 0.
             */
            private int type;
            private String device_id;
            private int site_id;
            private double lat;
            private double lng;
            private int park_count;

            public int getType() {
                return type;
            }

            public String getDevice_id() {
                return device_id;
            }

            public int getSite_id() {
                return site_id;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public int getPark_count() {
                return park_count;
            }
        }
    }
}
