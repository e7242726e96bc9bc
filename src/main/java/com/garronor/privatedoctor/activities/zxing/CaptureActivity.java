/*
 * Runs the QR scan screen: camera preview, flashlight toggle, picking an image from the gallery
 * and a beep on each decode, with CapturePresenter looking up doctor contacts for scanned URLs.
 * The camera opens only once the surface exists: onResume either calls initCamera directly or
 * waits for surfaceCreated, and onPause tears down the handler and driver. A result decoded from
 * the camera (handleDecode) or from a gallery image (decoded on a worker thread) goes through
 * handleQRCode to searchByUrl. searchByUrl either queries the presenter or hands the text to
 * Route. Dismissing the shared loading dialog clears presenter.isQuerying and restarts the
 * preview.
 */
package com.garronor.privatedoctor.activities.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.zxing.camera.CameraManager;
import com.garronor.privatedoctor.activities.zxing.decoding.CaptureActivityHandler;
import com.garronor.privatedoctor.activities.zxing.decoding.InactivityTimer;
import com.garronor.privatedoctor.activities.zxing.decoding.RGBLuminanceSource;
import com.garronor.privatedoctor.activities.zxing.decoding.Utils;
import com.garronor.privatedoctor.activities.zxing.view.ViewfinderView;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.ui.util.AppVerUtils;
import com.landelin.hippo.ui.util.PermissionChecker;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("ALL")

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, CaptureViewer {

    private static final String TAG = CameraActivity.class.getName();
    /** 相机操作Handler类 */
    private CaptureActivityHandler handler;
    /** 取景界面管理类 */
    private ViewfinderView viewfinderView;
    /** Surface 是否已创建 */
    private boolean hasSurface;

    /**
     * Formats and character set passed to CaptureActivityHandler; nothing here assigns either of
     * them anything but null, so the handler always receives null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    /** 字符类型 */
    private String characterSet;
    /** 无操作计时器 */
    private InactivityTimer inactivityTimer;
    /** 播放器 */
    private MediaPlayer mediaPlayer;
    /** 是否播放声音 */
    private boolean playBeep;
    /** 是否振动 */
    private boolean vibrate;

    /** 用于显示扫描一维码或二维码 */
    private SurfaceView surfaceView;
    /** 从图片库打开 */
    private ImageButton mIbtnOpenAlbums;
    /** 打开手电筒 */
    private ImageButton mIbtnOpenFlashlight;
    /** 打开我的二维码 */
    private ImageButton mIbtnOpenMyCode;
    /** 手电筒功能标题 */
    private TextView mTvFlashlightAction;
    /** 是否打开闪光灯 */
    private boolean isFlashLightOn = false;

    /** picture requestCode */
    private static final int PHOTO_REQUEST_CODE = 1;
    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult;
     * PHOTO_REQUEST_CODE is the separate code for the gallery pick.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 4098;
    /** Get choosed photo path */
    private String mPhotoPath;
    /**
     * Bitmap last decoded by scanningImage, written from the worker thread started in
     * onActivityResult.
     */
    private Bitmap mScanBitmap;

    /** 振动时长 */
    private static final long VIBRATE_DURATION = 200L;
    /** 设置音量 */
    private static final float BEEP_VOLUME = 0.10f;
    
    /**
     * Assigned in newPresenter; used by searchByUrl and by the loading dialog's dismiss listener.
     */
    private CapturePresenter presenter;
    /**
     * Public so CapturePresenter can dismiss it directly; showLoadDialog creates it on first use
     * and onDestroy drops it, so it is null until the first scan result.
     */
    public LoadingDialog mLoadingDialog;

    /** Handler when file has completed playing */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinds after each play so that the next start in playBeepSoundAndVibrate plays the beep
        // from its beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {

            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Activity 启动
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_capture);
        inactivityTimer = new InactivityTimer(this);
        viewfinderView = (ViewfinderView)this.findViewById(R.id.activity_capture_viewfinder_view);
        surfaceView = (SurfaceView)this.findViewById(R.id.activity_capture_preview_view);
        this.setTitle("扫一扫");
        this.hasSurface = false;
        mIbtnOpenAlbums = (ImageButton)this.findViewById(R.id.activity_capture_scan_code_by_photos);
        mIbtnOpenFlashlight = (ImageButton)this.findViewById(R.id.activity_capture_scan_code_open_flashlight);
        mIbtnOpenMyCode = (ImageButton)this.findViewById(R.id.activity_capture_scan_code_open_mycode);
        mTvFlashlightAction = (TextView)this.findViewById(R.id.activity_capture_tv_scan_flashlight_action);

        mIbtnOpenMyCode.setOnClickListener(this);
        mIbtnOpenAlbums.setOnClickListener(this);
        mIbtnOpenFlashlight.setOnClickListener(this);
        // The camera permission is requested on every create; a denial finishes the screen in
        // onRequestPermissionsResult, and so does a storage denial when AppVerUtils.hasKitKat() is
        // true.
        PermissionChecker.requestCamera(this);
        if (AppVerUtils.hasKitKat()){
            PermissionChecker.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected Presenter newPresenter() {
        this.presenter = new CapturePresenter(this);
        return presenter;
    }

    /**
     * 打开图片库/打开闪光灯/打开我的二维码
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.activity_capture_scan_code_by_photos:
                getQRCodeFromGallery();
                break;

            case R.id.activity_capture_scan_code_open_flashlight:
                // The flag is flipped first and the new value passed, so the first click turns the
                // light on; onPause resets the flag to false.
                handleFlashlight(isFlashLightOn = !isFlashLightOn);
                break;

            case R.id.activity_capture_scan_code_open_mycode:
                toQRCodePage();
                break;
        }
    }

    /**
     * 启动图片库
     */
    private void getQRCodeFromGallery() {

        Intent intent = new Intent();
        // Below KitKat the generic content picker is used, from KitKat on the document picker;
        // either way the chosen image comes back to onActivityResult under PHOTO_REQUEST_CODE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else{
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_qrcode_from_photos)),
                PHOTO_REQUEST_CODE);
    }

    /**
     * 开/关闪光灯
     * @param isFlashLightOn
     */
    private void handleFlashlight(boolean isFlashLightOn) {

        if (isFlashLightOn) {
            CameraManager.get().openLight();
            mTvFlashlightAction.setText(getResources().getString(R.string.close_flashlight));
            mIbtnOpenFlashlight.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.layer_scan_code_flashlight_click));
        } else {
            CameraManager.get().closeLight();
            mTvFlashlightAction.setText(getResources().getString(R.string.open_flashlight));
            mIbtnOpenFlashlight.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.layer_scan_code_flashlight_unclick));
        }
    }

    /**
     * 打开我的二维码页面
     */
    private void toQRCodePage() {

        Intent qrCodePageIntent = new Intent(this, DoctorQRCodeActivity.class);
        this.startActivity(qrCodePageIntent);
    }

    /**
     * 恢复到初始状态
     */
    @Override
    protected void onResume() {

        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // hasSurface is true only between surfaceCreated and surfaceDestroyed, so a surface that
        // survived the pause can take the camera at once; otherwise the callback opens it when the
        // surface appears.
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        AudioManager audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off;
        // vibration stays on regardless.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds a player only when the beep is wanted and none exists yet, so one
        // player is reused across resumes.
        this.initBeepSound();
        this.vibrate = true;

    }

    /**
     * 页面跳出
     */
    @Override
    protected void onPause() {

        super.onPause();
        // Stopping the handler synchronously and nulling it means the next initCamera builds a
        // fresh one; until then getHandler returns null, which the dismiss listener and
        // CapturePresenter.onError check.
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }
        if (CameraManager.get() != null){
            CameraManager.get().closeDriver();
        }

        // The flashlight label, background and flag go back to the off state, so the first toggle
        // after resuming calls openLight.
        mTvFlashlightAction.setText(getResources().getString(R.string.open_flashlight));
        mIbtnOpenFlashlight.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.layer_scan_code_flashlight_unclick));
        // 标识关闭闪光灯
        isFlashLightOn = false;
    }

    @Override
    protected void onDestroy() {

        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Result
     * @param obj
     * @param barcode
     */
    public void handleDecode(Result obj, Bitmap barcode) {

        // Each decode first resets the inactivity timer and gives beep and vibrate feedback, even
        // when the text then turns out empty.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        // Empty decoded text only shows a toast; anything else goes on to handleQRCode.
        if (obj.getText().equals("")) {
            this.showToastMessage("Scan failed");
        } else {
            handleQRCode(obj);
        }
    }

    /**
     * 初始化照相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        // If the driver fails to open with an IOException or a RuntimeException, the method
        // returns without creating a handler, so no preview decoding starts and getHandler stays
        // null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {

            return;
        } catch (RuntimeException e) {

            return;
        }
        // A handler is created only when none exists; onPause clears it, so each resume that opens
        // the camera gets a new one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Get the PATH of Photo by URI
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled picks and any other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    Uri photoUri = intent.getData();
                    String[] pathProjection = { MediaStore.Images.Media.DATA };
                    // The file path comes from the DATA column of the picked image; when that
                    // column holds null, Utils.getPath resolves the same URI instead.
                    Cursor cursor = getContentResolver().query(photoUri, pathProjection, null, null, null);
                    if (cursor.moveToFirst()) {
                        mPhotoPath = cursor.getString(cursor.getColumnIndexOrThrow(pathProjection[0]));
                        if (mPhotoPath == null) {
                            mPhotoPath = Utils.getPath(getApplicationContext(), intent.getData());
                            Log.i(TAG, String.valueOf(mPhotoPath));
                        }
                        Log.i(TAG, String.valueOf(mPhotoPath));
                    }
                    cursor.close();

                    // Decoding the file runs off the UI thread; the failure dialog is posted back
                    // with runOnUiThread, and a success goes to handleQRCode, whose searchByUrl
                    // switches to the UI thread itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result resultObj = scanningImage(mPhotoPath);
                            // Null covers a missing path, a file that is not a decodable image,
                            // and an image with no readable QR code.
                            if (resultObj == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInfoDialog("图片格式有误");
                                    }
                                });
                            } else {
                                handleQRCode(resultObj);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * 扫二维码识别成功的回调处理
     * @param obj
     */
    private void handleQRCode(Result obj) {
        Log.i(TAG, obj.toString());
        // Uses the string form of the Result; an empty one is dropped without any feedback.
        if(!TextUtils.isEmpty(obj.toString()) ){
            searchByUrl(obj.toString());
        }
    }

    /**
     * 微信扫描二维码会给出一个URL如下：
     *  http://weixin.qq.com/r/XXXXXXXX
     * 这里我们尝试根据此URL查询用户信息
     * @param url
     */
    private void searchByUrl(final String url){
        // Posted to the UI thread because the gallery worker thread also calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown for both branches; in the routing branch it is dismissed at
                // once, and that dismissal clears presenter.isQuerying and restarts the preview
                // through the listener set in showLoadDialog.
                showLoadDialog(R.string.is_loading);
                if(isWeixinUrl(url)){
                    presenter.searchByUrl(url);
                }else{
                    Route.to(CaptureActivity.this,url);
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private boolean isWeixinUrl(String url){
        // Case-sensitive prefix match on the exact scheme and host; any other form of the address
        // falls through to Route.to.
        return url.startsWith("http://weixin.qq.com/");
    }

    protected Result scanningImage(String path) {
        // A null or empty path, for example when no path could be resolved, means there is nothing
        // to decode.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // DecodeHintType 和 EncodeHintType
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Character-set hint given to QRCodeReader for the payload text.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 获取到待解析的图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true 是为了获取图片的大小而不是加载图片
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and the call returns
        // null, so mScanBitmap is null at this point.
        mScanBitmap = BitmapFactory.decodeFile(path, options);
        // 这里设置成false
        options.inJustDecodeBounds = false;
        // Scales toward about 200 px wide: a 1000 px image gives 5, which BitmapFactory rounds
        // down to the power of two 4, loading a 250 px wide bitmap; a 150 px image gives 0, raised
        // to 1.
        int sampleSize = (int) (options.outWidth / (float) 200);
        if (sampleSize <= 0) sampleSize = 1;
        options.inSampleSize = sampleSize;
        mScanBitmap = BitmapFactory.decodeFile(path, options);
        if (mScanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(mScanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // A missing, corrupt or malformed code ends in one of the caught exceptions and a null
            // result.
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Guarded so a repeated callback does not set up twice; CameraManager.init runs here with
        // the surface size before initCamera, which is why onResume opens the camera directly only
        // when hasSurface is already true.
        if (!hasSurface) {
            hasSurface = true;
            CameraManager.init(getApplication(), surfaceView.getWidth(), surfaceView.getHeight());
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Makes the next onResume wait for surfaceCreated again instead of opening the camera
        // itself.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {

        return viewfinderView;
    }

    /**
     * Null while paused or when the camera failed to open.
     */
    public Handler getHandler() {

        return handler;
    }

    public void drawViewfinder() {

        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {

        if (playBeep && mediaPlayer == null) {
            // The volume keys then adjust the music stream, the same stream the beep plays on.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the data source is set; an IOException leaves
                // mediaPlayer null, so playBeepSoundAndVibrate skips the sound.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {

        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibrates for VIBRATE_DURATION, 200 ms, on every decode.
        if (vibrate) {
            Vibrator vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onSearchByUrlCallBack(List<DoctorContact> doctorList) {
        cancelLoadingDialog();
        // Only the first contact in the list is used; a null entry shows the not-found dialog
        // instead.
        DoctorContact doctorContact = doctorList.get(0);
        if (doctorContact == null) {
            showInfoDialog(R.string.doctor_do_not_exist);
        } else {
            Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
            // The cast needs DoctorContact to implement Parcelable at runtime or it throws
            // ClassCastException; the contact travels under the key "doctorContact".
            intent.putExtra("doctorContact", (Parcelable) doctorContact);
            mLoadingDialog.dismiss();
            startActivity(intent);
        }
    }

    public void showLoadDialog(int resourceId) {
        // One dialog per activity, reused; each call sets a new dismiss listener with the same
        // behaviour.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // Cancelable, so the user can back out of a lookup; the dismiss listener then clears
        // presenter.isQuerying, which stops CapturePresenter from toasting a late not-found reply.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show(getResources().getString(resourceId));
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                CaptureActivity.this.presenter.isQuerying = false;
                // The handler is null after onPause, and the preview restart is skipped then.
                if (getHandler() != null) {
                    getHandler().sendEmptyMessage(R.id.restart_preview);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denying camera or storage access finishes the screen; any other request code goes to the
        // superclass.
        switch (requestCode) {
            // 相机权限请求
            case PermissionChecker.REQUEST_CAMERA:
                if (!PermissionChecker.isGranted(grantResults)) {
                    Toast.makeText(this, "需要赋予相机访问权限.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case REQUEST_EXTERNAL_STORAGE:
                if (!PermissionChecker.isGranted(grantResults)) {
                    Toast.makeText(this, "需要文件管理权限.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
