/*
 * Replacement for orcameralib's ID-card CameraActivity (served by no registry): takes the photo
 * with the device's camera app into the "outputFilePath" extra's file (through the app's
 * FileProvider, authority <package>.fileprovider) and answers result code 123 with that path;
 * a cancelled capture answers RESULT_CANCELED.
 */
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraActivity extends Activity {
    private static final int RESULT_CAPTURED = 123;
    private static final int REQUEST_CAPTURE = 1;

    private String outputFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        if (savedInstanceState != null) {
            return;
        }
        File output = new File(outputFilePath);
        output.getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == RESULT_OK && new File(outputFilePath).length() > 0) {
                setResult(RESULT_CAPTURED, new Intent().putExtra("outputFilePath", outputFilePath));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
