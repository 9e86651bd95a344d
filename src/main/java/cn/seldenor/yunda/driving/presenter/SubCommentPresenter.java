/*
 * Prepares comment submission payloads. sub fills a ShopInfo with fixed values, serializes it with
 * Gson, and wraps the JSON in an OkHttp RequestBody typed as UTF-8 JSON. getComentInfo assembles a
 * multipart form holding the image files and text fields.
 */
package cn.seldenor.yunda.driving.presenter;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SubCommentPresenter {

    ShopInfo info = new ShopInfo();

    public void sub(List<File> files){

        List<MultipartBody.Part> list = new ArrayList<>();
        RequestBody infoBody;

        info.userid = 123;
        info.specificationsid = 123;
        info.ordersid = 123;
        info.grade = 123;
        info.content = "123";
        // Gson writes every non-transient field whatever its visibility, but by default leaves out
        // null ones. The three unset MultipartBody.Part fields therefore do not appear, and the
        // JSON carries only userid, specificationsid, ordersid, content and grade.
        String shopInfoJson = new Gson().toJson(info);
        infoBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), shopInfoJson);



    }

    private void getComentInfo(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parts are numbered from 1 in list order, so three files become image_1, image_2 and
        // image_3. Each is sent as image/png under its own file name, whatever its real format.
        for (int i = 0; i < files.size(); i++) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), files.get(i));

            String fileName = files.get(i).getName();
            builder.addFormDataPart("image_" + (i+1), fileName, imageBody);
        }
        builder.addFormDataPart("userid", "xxx");
        builder.addFormDataPart("specificationsid", "xxx");
        builder.addFormDataPart("ordersid", "xxx");
        builder.addFormDataPart("content", "xxx");
        builder.addFormDataPart("grade", "xxx");


        builder.build();
        List<String> paths = new ArrayList<>();
        for (String path : paths) {
            files.add(new File("file://" + path));
        }
    }

    class ShopInfo{
        public int userid;
        public int specificationsid;
        public int ordersid;
        public String content;
        public int grade;
        MultipartBody.Part image_1;
        MultipartBody.Part image_2;
        MultipartBody.Part image_3;
    }
}
