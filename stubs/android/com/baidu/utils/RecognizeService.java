/*
 * Stand-in for the Baidu OCR SDK, which reads cards on the Baidu cloud: reads a driving licence or a vehicle licence from a
 * picture. The stand-in reads no pixels: the words printed on the card come in a JSON object
 * {"姓名": "...", ...} in the file beside the picture whose name ends in ".words" (the stand-in
 * camera writes it). The answer is the SDK's JSON, {"words_result": {field: {"words": text}}}, on
 * the main thread, with each field printed on the card: its words "" where nothing was read.
 */
package com.baidu.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    private RecognizeService() {
    }

    private static final String[] DRIVING_LICENSE = {"证号", "姓名", "性别", "国籍", "住址", "出生日期", "初次领证日期", "准驾车型", "有效期限", "至"};
    private static final String[] VEHICLE_LICENSE = {"号牌号码", "车辆类型", "所有人", "住址", "使用性质", "品牌型号", "车辆识别代号",
            "发动机号码", "注册日期", "发证日期"};

    public static void recDrivingLicense(String filePath, ServiceListener listener) {
        recognize(filePath, DRIVING_LICENSE, listener);
    }

    public static void recVehicleLicense(String filePath, ServiceListener listener) {
        recognize(filePath, VEHICLE_LICENSE, listener);
    }

    private static void recognize(String filePath, String[] card, final ServiceListener listener) {
        JSONObject fields = new JSONObject();
        try {
            for (String field : card) {
                fields.put(field, new JSONObject().put("words", ""));
            }
            File words = new File(filePath + ".words");
            if (words.exists()) {
                JSONObject printed = new JSONObject(new String(Files.readAllBytes(words.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = printed.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, new JSONObject().put("words", printed.getString(key)));
                }
            }
            final String answer = new JSONObject().put("words_result", fields).put("words_result_num", fields.length()).toString();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(answer);
                }
            });
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
