/*
 * Reads a named asset file into one string by joining its lines with the line breaks dropped; on
 * an IOException it prints the stack trace and returns whatever was read so far, possibly an empty
 * string.
 */
package cn.seldenor.yunda.carrental.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {

        StringBuilder sb = new StringBuilder();
        AssetManager asset = context.getAssets();
        try (BufferedReader br = new BufferedReader( new InputStreamReader(asset.open(fileName)) )) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
