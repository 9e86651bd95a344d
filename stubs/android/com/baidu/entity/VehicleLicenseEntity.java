/*
 * Stand-in for the Baidu OCR SDK sample's result types: what the recognition reads from a vehicle licence.
 */
package com.baidu.entity;

public class VehicleLicenseEntity {
    public WordsResult words_result;

    public static class Words {
        public String words;
    }

    public static class WordsResult {
        public Words 号牌号码 = new Words();
        public Words 所有人 = new Words();
        public Words 品牌型号 = new Words();
        public Words 注册日期 = new Words();
        public Words 发动机号码 = new Words();
    }
}
