/*
 * Carries the reply that reports a driver's two certification steps, each a separate object with
 * its own state code. Only the step objects are serializable and have setters, so one step can be
 * passed on, for example as an Intent extra, and edited there. The outer reply and DataBean have
 * getters only.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The driver certification: each step's data and state (0 none, 1 passed, 2 failed, 3 in review).
 */
public class CertificationstatusBean extends BaseBean {
    private DataBean data;

    /**
     * Null if the reply had no data object, so callers must check before reaching the steps.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;

        /**
         * Either step may be null when the reply leaves it out.
         */
        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        /** Step 1: the driving licence. */
        public static class CertifyOneBean implements Serializable {
            /**
             * Identifies this certification record; step one is the only step that carries an id.
             */
            private int certify_id;
            /**
             * One of the class comment's codes. Each step keeps its own, so step one can have
             * passed while step two is still in review.
             */
            private int state;
            private String real_name;
            /**
             * The licence number and photo are strings as sent; nothing here checks their format.
             */
            private String driving_license_number;
            private String driving_license_photo;
            /**
             * A long whose unit this class does not fix; it is stored and returned unchanged.
             */
            private long receive_date;
            private String city_name;
            /**
             * A numeric code, unlike age, which is kept as text.
             */
            private int gender;
            private String age;

            /**
             * Returns 0 when the reply had no certify_id, since an int field defaults to 0.
             */
            public int getCertify_id() {
                return certify_id;
            }

            /**
             * The setters only store the value. No range or state check is made, so any value can
             * be written back.
             */
            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public void setDriving_license_photo(String driving_license_photo) {
                this.driving_license_photo = driving_license_photo;
            }

            public long getReceive_date() {
                return receive_date;
            }

            public void setReceive_date(long receive_date) {
                this.receive_date = receive_date;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * Null when absent, unlike the numeric fields, which default to 0.
             */
            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        /** Step 2: the vehicle licence. */
        public static class CertifyTwoBean implements Serializable {
            private int state;
            /**
             * Plate, owner and brand are plain strings with no format check.
             */
            private String licence_plate;
            private String owner_name;
            private String vehicle_brand;
            /**
             * A long like receive_date, also with no unit fixed here.
             */
            private long vehicle_registration_date;
            private String engine_number;
            /**
             * Holds the permit photo as a string, the same way step one holds its licence photo.
             */
            private String driving_permit_photo;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            public String getDriving_permit_photo() {
                return driving_permit_photo;
            }

            public void setDriving_permit_photo(String driving_permit_photo) {
                this.driving_permit_photo = driving_permit_photo;
            }
        }
    }
}
