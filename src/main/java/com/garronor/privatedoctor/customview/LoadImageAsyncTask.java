package com.garronor.privatedoctor.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one picture by its URL off the main thread and shows it in the image view, when the view
 * is still there; a picture that can't be loaded leaves the view as it was.
 */
public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

    private final WeakReference<ImageView> mImageView;

    public LoadImageAsyncTask(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = mImageView.get();
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
