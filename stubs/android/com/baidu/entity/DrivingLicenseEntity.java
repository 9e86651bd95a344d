/*
 * Stand-in for the Baidu OCR SDK sample code's driving licence answer: the words read in each
 * field of the licence.
 */
package com.baidu.entity;

public class DrivingLicenseEntity {
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        private Field firstGetLicenseBean;
        private Field endDateBean;
        private Field canDriveTypeBean;

        public Field getFirstGetLicenseBean() {
            return firstGetLicenseBean;
        }

        public Field getEndDateBean() {
            return endDateBean;
        }

        public Field getCanDriveTypeBean() {
            return canDriveTypeBean;
        }
    }

    public static class Field {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
