/*
 * Stand-in for the Baidu OCR SDK sample's result types: what the recognition reads from a driving licence.
 */
package com.baidu.entity;

import com.google.gson.annotations.SerializedName;

public class DrivingLicenseEntity {
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class Words {
        private String words;

        public String getWords() {
            return words;
        }
    }

    public static class WordsResult {
        @SerializedName("证号")
        private Words license = new Words();
        @SerializedName("姓名")
        private Words name = new Words();
        @SerializedName("初次领证日期")
        private Words firstGetLicense = new Words();
        @SerializedName("性别")
        private Words sex = new Words();
        @SerializedName("出生日期")
        private Words birthDay = new Words();
        @SerializedName("至")
        private Words endDate = new Words();
        @SerializedName("准驾车型")
        private Words canDriveType = new Words();

        public Words getLicenseBean() {
            return license;
        }

        public Words getNameBean() {
            return name;
        }

        public Words getFirstGetLicenseBean() {
            return firstGetLicense;
        }

        public Words getSexBean() {
            return sex;
        }

        public Words getBirthDayBean() {
            return birthDay;
        }

        public Words getEndDateBean() {
            return endDate;
        }

        public Words getCanDriveTypeBean() {
            return canDriveType;
        }
    }
}
