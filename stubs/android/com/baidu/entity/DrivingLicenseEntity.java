/* Stand-in for the Baidu OCR helper (see com.baidu.utils.RecognizeService): a driving licence read as text. */
package com.baidu.entity;

public class DrivingLicenseEntity {
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        private WordsBean firstGetLicenseBean;
        private WordsBean endDateBean;
        private WordsBean canDriveTypeBean;

        public WordsBean getFirstGetLicenseBean() {
            return firstGetLicenseBean;
        }

        public WordsBean getEndDateBean() {
            return endDateBean;
        }

        public WordsBean getCanDriveTypeBean() {
            return canDriveTypeBean;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
