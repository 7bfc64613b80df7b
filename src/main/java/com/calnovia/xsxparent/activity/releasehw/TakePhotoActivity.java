/*
 * Captures one page photo for a homework or error-book set and forwards it to the editing screen,
 * or forwards album picks to the recognition screen. afterCreate reads the set's extras and the
 * page limit, then onResume starts a background HandlerThread and opens the camera once the
 * TextureView surface exists. Opening is a chain of callbacks: openCamera picks sizes and requests
 * the device, mStateCallback stores it, createPreviewSession builds the reader and session, and
 * the session callback starts the repeating preview. onPause closes the camera before stopping the
 * thread that carries its callbacks. mCapturing blocks further shutter presses until the screen
 * resumes or the capture fails.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.MyApplication;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.paras.Constants;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;
import com.calnovia.xsxparent.widget.camera.AutoFitTextureView;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Camera screen of the homework and error-book flows. A Camera2 preview fills the screen; the
 * shutter takes one JPEG into an ImageReader, which is handed to EditImageActivity through
 * MyApplication.setImageReader (EditImageActivity reads and closes it). The album button picks
 * photos instead and sends them straight to AiAndChooseActivity.
 * <p>
 * Without a camera (an emulator without one, or a test host) a stand-in takes the picture: it
 * copies the image file at {@link #sStandInPicturePath} (by default stand_in_camera.jpg in the
 * app's files dir) into the photo folder and passes that file to EditImageActivity instead.
 * <p>
 * Extras: work_id, temp_id, codeTotal, isCollectError (passed on); isContinueCamera with
 * remainNum when more pages are added to a started set, remainNum being how many may still be
 * added (absent: none). AiAndChooseActivity asks for more pages with those two only, so a
 * continued set passes on the extras the set started with.
 */
public class TakePhotoActivity extends BaseTitleActivity {
    /**
     * Request code of the album picker; onActivityResult ignores every other request.
     */
    private static final int REQUEST_ALBUM = 1001;
    /**
     * Page limit used when the stored key_work_max_num value is missing or not a number.
     */
    private static final int DEFAULT_MAX_PHOTO_NUM = 30;

    /**
     * Image file the stand-in camera delivers; null means stand_in_camera.jpg in the files dir.
     */
    public static String sStandInPicturePath;

    /** The intent that started the current set of pages. */
    private static Intent sSetIntent;

    private AutoFitTextureView mTextureView;
    /**
     * Set extras copied from sSetIntent in afterCreate and put back into every outgoing bundle by
     * nextBundle.
     */
    private String work_id;
    private String temp_id;
    private int codeTotal;
    private boolean isCollectError;
    private int mMaxPhotoNum = DEFAULT_MAX_PHOTO_NUM;
    /**
     * How many photos may still be taken or picked in this set.
     */
    private int mRemainNum;

    private CameraManager mCameraManager;
    private String mCameraId;
    /**
     * Sensor rotation in degrees, 0 when the camera does not report it; used for the texture's
     * aspect ratio and for the JPEG orientation.
     */
    private int mSensorOrientation;
    /**
     * Largest JPEG output size by area; the ImageReader is created at this size.
     */
    private Size mPictureSize;
    /**
     * Preview buffer size, chosen to share mPictureSize's aspect ratio so the preview frames what
     * the photo will hold.
     */
    private Size mPreviewSize;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Reader of the current session; set to null once handed to EditImageActivity, so closeCamera
     * leaves it open.
     */
    private ImageReader mImageReader;
    /**
     * Camera, session and reader callbacks run on this thread; mBackgroundHandler is null whenever
     * it is stopped, which openCamera checks.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * True from a shutter press until the screen resumes or the capture fails; a successful
     * capture leaves the screen instead of clearing it.
     */
    private boolean mCapturing;
    /**
     * Set once the permission request has been made, so later openCamera calls on resume do not
     * ask again.
     */
    private boolean mPermissionAsked;
    /** Held from an open request until its state callback, so closeCamera waits for it. */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_take_photo;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate() {
        hideTitleBar();
        Intent intent = getIntent();
        boolean isContinueCamera = intent.getBooleanExtra("isContinueCamera", false);
        // AiAndChooseActivity sends only isContinueCamera and remainNum, so a continued set keeps
        // the intent remembered from the set's first screen; a new set, or a continuation with the
        // static still empty, starts over from this intent.
        if (!isContinueCamera || sSetIntent == null) {
            sSetIntent = intent;
        }
        work_id = sSetIntent.getStringExtra("work_id");
        temp_id = sSetIntent.getStringExtra("temp_id");
        codeTotal = sSetIntent.getIntExtra("codeTotal", 0);
        isCollectError = sSetIntent.getBooleanExtra("isCollectError", false);
        // A missing or non-numeric stored limit keeps the default, as in AiAndChooseActivity.
        try {
            mMaxPhotoNum = Integer.parseInt(MMKVUtils.getString("key_work_max_num"));
        } catch (Exception ignored) {
        }
        // Example: with a stored limit of 30, a new set allows 30 pages; a continued set with
        // remainNum 12 allows 12; a continuation without remainNum allows none.
        mRemainNum = isContinueCamera ? intent.getIntExtra("remainNum", 0) : mMaxPhotoNum;

        mTextureView = findViewById(R.id.textureView);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.img_take_photo).setOnClickListener(v -> takePicture());
        findViewById(R.id.flAlum).setOnClickListener(v -> openAlbum());
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // Looked up once; null sends the shutter to takeStandInPicture and keeps onResume from
        // starting a camera.
        mCameraId = findCameraId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the shutter when coming back from EditImageActivity or the album picker.
        mCapturing = false;
        if (mCameraId == null) {
            return;
        }
        startBackgroundThread();
        // The surface may already exist when returning from another screen; otherwise the listener
        // opens the camera once it appears.
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    protected void onPause() {
        // Closing comes first: closeCamera waits on the lock that an open request in flight
        // releases from the background handler, so that thread must still be running.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    private boolean checkRemain() {
        // mRemainNum is only set in afterCreate, so this counts from what the screen was started
        // with; at zero a toast names the limit.
        if (mRemainNum <= 0) {
            CommonUtils.showShortToast("最多只能上传" + mMaxPhotoNum + "张图片");
            return false;
        }
        return true;
    }

    private Bundle nextBundle() {
        // A fresh bundle each time, carrying the four set extras so the next screen stays in the
        // same set.
        Bundle bundle = new Bundle();
        bundle.putString("work_id", work_id);
        bundle.putString("temp_id", temp_id);
        bundle.putInt("codeTotal", codeTotal);
        bundle.putBoolean("isCollectError", isCollectError);
        return bundle;
    }

    private void openAlbum() {
        if (!checkRemain()) {
            return;
        }
        // Selection is capped at mRemainNum, so picks cannot exceed the set limit; the picker's
        // own camera is off because this screen is the camera.
        ImageSelector.builder()
                .useCamera(false)
                .setSingle(false)
                .setMaxSelectCount(mRemainNum)
                .canPreview(false)
                .start(this, REQUEST_ALBUM);
    }

    /**
     * Picked photos go to AiAndChooseActivity as one comma-separated "AlumString".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || data == null) {
            return;
        }
        // A cancelled pick gives null data or an empty list, and nothing is forwarded.
        List<String> pathList = data.getStringArrayListExtra("select_result");
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        Bundle bundle = nextBundle();
        // Example: picks a.jpg and b.jpg travel as "a.jpg,b.jpg".
        bundle.putString("AlumString", TextUtils.join(",", pathList));
        forward(AiAndChooseActivity.class, bundle);
    }

    private void takePicture() {
        // mCapturing is checked first so a quick double tap yields one capture.
        if (mCapturing || !checkRemain()) {
            return;
        }
        if (mCameraId == null) {
            takeStandInPicture();
            return;
        }
        // While the device is still opening or the session is not configured yet, the press is
        // ignored and mCapturing stays false.
        if (mCameraDevice == null || mCaptureSession == null || mImageReader == null) {
            return;
        }
        // Set before the request; it is cleared on failure here or in onCaptureFailed, and on
        // success the image listener leaves the screen.
        mCapturing = true;
        try {
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            // Same autofocus mode as the repeating preview request, with the orientation computed
            // from the current display rotation.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation());
            mCaptureSession.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                            @NonNull CaptureFailure failure) {
                    // Failure is reported on the background thread; the flag and toast are handled
                    // on the UI thread, where takePicture reads the flag.
                    runOnUiThread(() -> {
                        mCapturing = false;
                        CommonUtils.showShortToast("拍照失败，请重试");
                    });
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.e("takePicture " + e);
            mCapturing = false;
            CommonUtils.showShortToast("拍照失败，请重试");
        }
    }

    /**
     * The JPEG arrived: the reader now belongs to EditImageActivity, which reads the picture from
     * it and closes it, so it is taken out of this screen's hands first.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = reader -> runOnUiThread(() -> {
        // A callback from a reader that is no longer the current one is ignored; only the current
        // reader is handed on.
        if (reader != mImageReader) {
            return;
        }
        // Cleared before handing on, so closeCamera in the coming onPause does not close the
        // reader EditImageActivity is about to read.
        mImageReader = null;
        MyApplication.setImageReader(reader);
        forward(EditImageActivity.class, nextBundle());
    });

    /**
     * Stand-in for the shutter when there is no camera: the source image is copied to a new file
     * in the photo folder, like a fresh capture, and that file goes to EditImageActivity.
     */
    private void takeStandInPicture() {
        File source = new File(TextUtils.isEmpty(sStandInPicturePath)
                ? new File(getFilesDir(), "stand_in_camera.jpg").getPath() : sStandInPicturePath);
        if (!source.isFile()) {
            CommonUtils.showShortToast("未检测到可用的相机");
            return;
        }
        File dir = new File(Constants.PATH.AI_PHOTO_FOLDER);
        // Named by the current time in milliseconds, so successive shots get distinct files.
        File photo = new File(dir, System.currentTimeMillis() + "camera.jpg");
        // mkdirs is tried only when the folder is missing; failing to create it stops before any
        // copy.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            CommonUtils.showShortToast("图片保存失败");
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read reports the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e("takeStandInPicture " + e);
            CommonUtils.showShortToast("图片保存失败");
            return;
        }
        Bundle bundle = nextBundle();
        // The copy travels as a path in alumPath with fromAlum set, instead of through
        // MyApplication.setImageReader.
        bundle.putBoolean("fromAlum", true);
        bundle.putString("alumPath", photo.getPath());
        forward(EditImageActivity.class, bundle);
    }

    /**
     * The first back camera, else the first camera; null when the device reports none.
     */
    private String findCameraId() {
        try {
            String[] ids = mCameraManager.getCameraIdList();
            for (String id : ids) {
                Integer facing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // A camera whose facing is null or not back is only chosen by the first-id
                // fallback below.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
            return ids.length > 0 ? ids[0] : null;
        } catch (CameraAccessException | RuntimeException e) {
            Logger.e("findCameraId " + e);
            return null;
        }
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            // Covers the first resume, when the surface was not ready yet.
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // asked once per screen; a refusal leaves the album as the only way in
            if (!mPermissionAsked) {
                mPermissionAsked = true;
                addDisposable(new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        // On a grant this re-enters openCamera, now past the permission check.
                        openCamera();
                    } else {
                        CommonUtils.showShortToast("请授予相机权限");
                    }
                }));
            }
            return;
        }
        // Already open, or the background thread is stopped after onPause, so no new request is
        // made.
        if (mCameraDevice != null || mBackgroundHandler == null) {
            return;
        }
        try {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
            if (map == null) {
                return;
            }
            // Example: JPEG sizes 4000x3000 and 1920x1080 give 4000x3000 as the picture size.
            mPictureSize = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareByArea());
            mPreviewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), mPictureSize);
            // The view's aspect is set in display terms: when the sensor is sideways relative to
            // the display, width and height swap. Example: a portrait phone with a 90-degree
            // sensor and preview 1440x1080 sets the ratio 1080:1440.
            boolean landscape = getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels;
            boolean sensorSideways = mSensorOrientation == 90 || mSensorOrientation == 270;
            if (landscape != sensorSideways) {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            }
            // Taken right before the open request and released by whichever of the three state
            // callbacks ends it.
            mCameraOpenCloseLock.acquireUninterruptibly();
            mCameraManager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException | SecurityException e) {
            mCameraOpenCloseLock.release();
            Logger.e("openCamera " + e);
            CommonUtils.showShortToast("相机打开失败");
        }
    }

    /**
     * The largest preview size of the picture's aspect ratio no bigger than 1920x1080, else the
     * smallest size offered.
     */
    private static Size choosePreviewSize(Size[] choices, Size picture) {
        List<Size> fitting = new ArrayList<>();
        for (Size size : choices) {
            // Equal aspect ratio is tested by cross-multiplying in long, avoiding float rounding.
            // Example: for picture 4000x3000, 1440x1080 fits (1440*3000 = 1080*4000 = 4,320,000)
            // while 1920x1080 does not.
            if (size.getWidth() <= 1920 && size.getHeight() <= 1080
                    && (long) size.getWidth() * picture.getHeight() == (long) size.getHeight() * picture.getWidth()) {
                fitting.add(size);
            }
        }
        if (!fitting.isEmpty()) {
            return Collections.max(fitting, new CompareByArea());
        }
        // When no same-ratio size fits within 1920x1080, the smallest size by area is used.
        return Collections.min(Arrays.asList(choices), new CompareByArea());
    }

    private int getJpegOrientation() {
        // Rotation constants 0 to 3 times 90 give degrees. Example: a sensor at 90 with the
        // display rotated 90 gives 0; an unrotated display gives 90.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        return (mSensorOrientation - degrees + 360) % 360;
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The lock is released only after the session request is made, so closeCamera cannot
            // run between storing the device and using it.
            mCameraDevice = camera;
            createPreviewSession();
            mCameraOpenCloseLock.release();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // The device is gone; closing it and clearing the field lets a waiting closeCamera go
            // on with nothing left to close.
            camera.close();
            mCameraDevice = null;
            mCameraOpenCloseLock.release();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.e("camera error " + error);
            camera.close();
            mCameraDevice = null;
            mCameraOpenCloseLock.release();
        }
    };

    private void createPreviewSession() {
        try {
            // a new reader for every session: the previous one went to EditImageActivity
            mImageReader = ImageReader.newInstance(mPictureSize.getWidth(), mPictureSize.getHeight(), ImageFormat.JPEG, 1);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            if (texture == null) {
                return;
            }
            // The buffer size sets the preview resolution; the TextureView scales it to its
            // aspect-fitted size.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            CaptureRequest.Builder previewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(previewSurface);
            // Preview and reader surfaces share one session, so a still capture to the reader
            // needs no reconfiguration while the preview runs.
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // closeCamera may have run while the session was configuring; then the
                            // session is not kept.
                            if (mCameraDevice == null) {
                                return;
                            }
                            mCaptureSession = session;
                            try {
                                previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // The repeating request keeps the preview streaming until the
                                // session is closed.
                                session.setRepeatingRequest(previewBuilder.build(), null, mBackgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                Logger.e("preview " + e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Logger.e("preview session configure failed");
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.e("createPreviewSession " + e);
        }
    }

    private void closeCamera() {
        // Waits for an open request still in flight, so a device that opens meanwhile is stored
        // first and then closed below.
        mCameraOpenCloseLock.acquireUninterruptibly();
        // Closed in order session, device, reader.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        // only a reader that was not handed on is closed here
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        mCameraOpenCloseLock.release();
    }

    private void startBackgroundThread() {
        // A running thread is kept, so repeated calls start only one.
        if (mBackgroundThread != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("TakePhotoCamera");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets callbacks already queued finish; join waits for the thread to end before
        // the handler is dropped.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status that join cleared.
            Thread.currentThread().interrupt();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private static class CompareByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Areas are multiplied in long so large sizes cannot overflow int; signum maps the
            // difference to -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
