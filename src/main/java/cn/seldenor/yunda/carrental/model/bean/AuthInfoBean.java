/*
 * Holds what a renter or owner enters for verification: the name and ID number, the paths of the
 * ID card and licence pictures, two dates and a car type. Each field is a String with a plain
 * getter and setter. The bean checks nothing, so a field stays null until it is set, and both
 * dates keep whatever text is set.
 */
package cn.seldenor.yunda.carrental.model.bean;

/**
 * What the renter or owner verification collects over its two steps.
 */
public class AuthInfoBean {
    private String idName;
    private String idNumber;
    /**
     * The picture fields hold paths only. Nothing here loads the files or checks that they exist,
     * so a caller has to set each path before it reads it back.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    private String licenceFrontPath;
    private String licenceBackPath;
    /**
     * The dates stay as text with no format enforced. Anything that compares them or sends them on
     * has to agree on one format.
     */
    private String firstGetDate;
    private String endDate;
    private String carType;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdCardFrontPath() {
        return idCardFrontPath;
    }

    public void setIdCardFrontPath(String idCardFrontPath) {
        this.idCardFrontPath = idCardFrontPath;
    }

    public String getIdCardBackPath() {
        return idCardBackPath;
    }

    public void setIdCardBackPath(String idCardBackPath) {
        this.idCardBackPath = idCardBackPath;
    }

    public String getLicenceFrontPath() {
        return licenceFrontPath;
    }

    public void setLicenceFrontPath(String licenceFrontPath) {
        this.licenceFrontPath = licenceFrontPath;
    }

    public String getLicenceBackPath() {
        return licenceBackPath;
    }

    public void setLicenceBackPath(String licenceBackPath) {
        this.licenceBackPath = licenceBackPath;
    }

    public String getFirstGetDate() {
        return firstGetDate;
    }

    public void setFirstGetDate(String firstGetDate) {
        this.firstGetDate = firstGetDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
