/*
 * Stand-in for the camera screen of the Baidu OCR SDK's UI library, which no registry serves. It
 * takes the photo the caller asked for into the file named by outputFilePath when ocr_camera_take
 * is tapped. This stand-in has no camera: it sees the picture file that the system property
 * camera.picture names, with the words printed on the card in the file of the same name with
 * ".words" after it (see RecognizeService), and copies both; with none set it takes a blank frame
 * of the card's proportions. It answers result code 1000 with the content type it was given.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quaralix.bailiangclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    private static final int RESULT_TAKEN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_camera_activity);
        findViewById(R.id.ocr_camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take();
            }
        });
    }

    private void take() {
        File output = new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        File outputWords = new File(output.getPath() + ".words");
        String seen = System.getProperty("camera.picture", "");
        try {
            if (seen.isEmpty()) {
                Bitmap frame = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.LTGRAY);
                try (FileOutputStream out = new FileOutputStream(output)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                outputWords.delete();
            } else {
                Files.copy(new File(seen).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                File words = new File(seen + ".words");
                if (words.exists()) {
                    Files.copy(words.toPath(), outputWords.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    outputWords.delete();
                }
            }
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(RESULT_TAKEN, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        finish();
    }
}
