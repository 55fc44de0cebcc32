/*
 * Shows the image at BroadcastService.previewImageUrl and lets the user close it or save it as a
 * JPEG under the shared Pictures folder. onCreate binds the views into static fields, starts the
 * Picasso load and wires both buttons. Before Android 10 the save handler asks for storage
 * permission and stops, and onRequestPermissionsResult replays the save click once the write grant
 * arrives. Closing also clears UMain.imagePicking when BroadcastService.helperEnabled is set.
 */
package com.dalnerel.mob.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Priview extends Activity {
    /**
     * Static, so the click handlers and the permission callback reach the same views; they point
     * at the views of the most recently created instance.
     */
    public static ImageView imagePreview;
    public static Button okButton, saveButton;
    public static OutputStream outputStream;

    public final void markStep(int step) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_priview);
        markStep(1);

        imagePreview = findViewById(R.id.ImgPrv);
        okButton = findViewById(R.id.btn_OK);
        saveButton = findViewById(R.id.btn_SAVE);

        // Picasso loads asynchronously, so the view holds a bitmap only after the download
        // finishes; the save handler reads the image back from this view.
        Picasso.with(this).load(BroadcastService.previewImageUrl).into(imagePreview);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the close, so the flag reset below still runs in this
                // handler.
                finish();
                if (BroadcastService.helperEnabled) {
                    UMain.imagePicking = false;
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before Android 10 the write needs the storage right: asked for first, the save goes on
                // from onRequestPermissionsResult once it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(Priview.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The write request uses code 1 and the read request uses code 2; only code 1
                    // is acted on in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Priview.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ActivityCompat.requestPermissions(Priview.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    return;
                }

                // The target is the external storage root plus Pictures and then the app_channel
                // string; mkdirs also creates any missing parent folders.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                        + "/Pictures", Priview.this.getString(R.string.app_channel));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                // This saves the bitmap Picasso placed in the view, not a fresh download.
                Bitmap bitmap = ((BitmapDrawable) imagePreview.getDrawable()).getBitmap();
                // The name is the current time in milliseconds, for example 1234567890123.jpg, so
                // saves made in different milliseconds get different files.
                File mypath = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");
                try {
                    outputStream = new FileOutputStream(mypath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                // Quality 100 is the top of the JPEG 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Toast.makeText(Priview.this, "Successfuly Saved", Toast.LENGTH_SHORT).show();
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clicking save again reruns the whole handler, which now passes the permission check. An
        // empty grantResults, as from a cancelled request, does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveButton.performClick();
        }
    }
}
