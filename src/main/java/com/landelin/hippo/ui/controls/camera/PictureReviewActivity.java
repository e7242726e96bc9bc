/*
 * Shows a captured photo and lets the user keep or discard it. The file path arrives in the same
 * OUT_PUT_FILE_PATH extra that CameraActivity uses. Retake deletes the file and returns
 * RESULT_CANCELED. Save copies the image into the MediaStore on a background thread while a
 * progress bar is shown, then returns RESULT_OK with the launching intent.
 */
package com.landelin.hippo.ui.controls.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.R;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public class PictureReviewActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "PictureReviewActivity";
    private ImageView mImgPicture;
    private ImageButton mImgBtnRetake;
    private ImageButton mImgBtnSave;
    private String mOutputFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_review);

        initialParameter();
        initialView();
    }

    private void initialParameter() {
        Intent intent = getIntent();
        if (intent != null) {
            mOutputFilePath = intent.getStringExtra(CameraActivity.OUT_PUT_FILE_PATH);
        }
    }

    private void initialView() {
        mImgPicture = (ImageView) findViewById(R.id.img_picture);
        mImgBtnRetake = (ImageButton) findViewById(R.id.img_btn_retake);
        mImgBtnSave = (ImageButton) findViewById(R.id.img_btn_save);
        mImgBtnRetake.setOnClickListener(this);
        mImgBtnSave.setOnClickListener(this);

        if (mOutputFilePath != null) {
            // set picture to image view
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Half the screen size is the decode target, so the preview bitmap stays small
            // compared with a full camera image.
            int w = displayMetrics.widthPixels / 2;
            int h = displayMetrics.heightPixels / 2;
            // Skipping Picasso's memory cache in both directions makes a file rewritten at the
            // same path decode fresh instead of showing an old bitmap.
            Picasso.with(this)
                    .load(new File(mOutputFilePath))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .centerInside()
                    .resize(w, h)
                    .into(mImgPicture);
        } else {
            Log.e(TAG, "Oops! The file path is null, please check your method.");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_btn_retake) {
            deletePictureAndExit();
        } else if (id == R.id.img_btn_save) {
            savePictureAndExit();
        }
    }

    private void deletePictureAndExit() {
        // The result of delete is not checked; the caller gets RESULT_CANCELED either way.
        new File(mOutputFilePath).delete();
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void savePictureAndExit() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void[] params) {
                try {
                    // Copies the file into the system image collection, with the app name as both
                    // title and description; the original file at mOutputFilePath stays where it
                    // is.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            mOutputFilePath,
                            getString(R.string.app_name),
                            getString(R.string.app_name));
                } catch (FileNotFoundException e) {
                    // Failures are only logged; onPostExecute still returns RESULT_OK.
                    Logger.e(TAG, "Oops! The file is not exist!", e);
                } catch (NullPointerException e) {
                    Logger.e(TAG, "Oops! null point exception", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Returning the launching intent hands the caller back the same OUT_PUT_FILE_PATH
                // extra it passed in.
                setResult(RESULT_OK, getIntent());
                // Finish current activity
                finish();
            }
        }.execute();
    }
}
