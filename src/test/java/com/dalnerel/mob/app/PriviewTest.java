/*
 * Checks Priview. A 40 by 30 PNG written to a temp file is set as the preview address, and the
 * screen must load it as a bitmap of that width. The save button must then put one file into the
 * app's album under Pictures and show a toast.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Issue 13: the image preview that its callers (offers, chat and gallery images) open. */
@RunWith(RobolectricTestRunner.class)
public class PriviewTest {

    @Test
    public void showsTheImageAndSavesItToTheGallery() throws Exception {
        File image = File.createTempFile("offer", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BroadcastService.previewImageUrl = Uri.fromFile(image).toString();
        Priview preview = Robolectric.buildActivity(Priview.class).setup().get();
        // The image loads off the main thread, so the loop alternates real sleeps and looper steps
        // until the view holds a BitmapDrawable, for at most 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000;
                System.currentTimeMillis() < end && !(Priview.imagePreview.getDrawable() instanceof BitmapDrawable); ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(40, ((BitmapDrawable) Priview.imagePreview.getDrawable()).getBitmap().getWidth());

        preview.findViewById(R.id.btn_SAVE).performClick();
        // The album folder is named by the app_channel string. A fresh run expects exactly one
        // file in it.
        File album = new File(Environment.getExternalStorageDirectory() + "/Pictures", preview.getString(R.string.app_channel));
        assertEquals(1, album.listFiles().length);
        assertEquals("Successfuly Saved", ShadowToast.getTextOfLatestToast());
    }
}
