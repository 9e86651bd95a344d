/*
 * Stand-in for the Baidu OCR SDK, which reads cards on the Baidu cloud: its camera screen. The stand-in's camera sees the picture
 * file that the system property camera.picture names (with the words printed on it in a file of
 * the same name and ".words" after it, see RecognizeService); a tap on camera_take copies both
 * to the outputFilePath extra and closes with result 1000, as the SDK's camera does.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button take = new Button(this);
        take.setText("拍照");
        take.setId(vellanix.ezcx.net.apublic.R.id.camera_take);
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take();
            }
        });
        setContentView(take);
    }

    private void take() {
        String seen = System.getProperty("camera.picture", "");
        File output = new File(getIntent().getStringExtra("outputFilePath"));
        try {
            if (seen.isEmpty()) {
                throw new IOException("the camera sees nothing");
            }
            Files.copy(new File(seen).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            File words = new File(seen + ".words");
            File outputWords = new File(output.getPath() + ".words");
            if (words.exists()) {
                Files.copy(words.toPath(), outputWords.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                outputWords.delete();
            }
            setResult(1000);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
