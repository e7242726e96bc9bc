/*
 * Feeds the gallery chooser a fake media store and checks that one picked photo comes back. A
 * three-byte file is written under the cache directory, and a content provider registered for the
 * media store authority reports it as the sole external image. The chooser is started with 8 as
 * its limit argument. After the storage grant is delivered, the test waits for the photo list to
 * fill, checks the first photo, presses select and reads the result through the chooser's own
 * parser.
 */
package com.garronor.privatedoctor.activities.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.entities.PictureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** The gallery as the picture form opens it: the device's photos (the media store's), the one checked is returned. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryChooseActivityTest {

    /** The device's media store, holding the one photo of the test. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the chooser queries.
         */
        public static File photo;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the row below must have exactly as many
            // values as columns requested, in that order, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Only the external images URI gets a row; every other URI yields an empty cursor
                // with the same columns. The size value is the file's real length, here 3 bytes.
                cursor.addRow(new Object[]{photo.getAbsolutePath(), photo.length(), 80, 60, "image/jpeg", 1000L});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsThePhotoChecked() throws Exception {
        Media.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/a.jpg");
        Media.photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(Media.photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // Registering under the media store authority routes content resolver queries for media
        // URIs to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        final ImageGalleryChooseActivity activity = Robolectric.buildActivity(ImageGalleryChooseActivity.class,
                ImageGalleryChooseActivity.newIntent(RuntimeEnvironment.getApplication(), 8)).setup().get();
        // The system grants the storage permission asked for.
        activity.onRequestPermissionsResult(129, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        final RecyclerView photos = (RecyclerView) activity.findViewById(R.id.rv_photo);
        // The photos load asynchronously after the grant, so the adapter is polled until it has a
        // row.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getAdapter().getItemCount() > 0;
            }
        });

        // Position 0 is the only photo the provider returned.
        activity.onPhotoCheckClick(0);
        activity.onSelectClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Read back through getResult, the chooser's own parser, so the test does not depend on
        // the extra's key.
        List<PictureInfo> chosen = ImageGalleryChooseActivity.getResult(shadowOf(activity).getResultIntent());
        assertEquals(1, chosen.size());
        // Only the suffix is compared because the URL carries the full cache path.
        assertTrue(chosen.get(0).getUrl().endsWith("DCIM/a.jpg"));
    }
}
