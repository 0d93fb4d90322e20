package com.zenravik.android.zxing.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.activity.BaseActivity;
import com.zenravik.android.view.activity.SearchActivity;
import com.norvoria.android.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Reads a barcode or QR code from the camera preview. With the extra "isSearch" the code is
 * searched at once in SearchActivity; otherwise it goes back to the caller as result 200 with
 * the extra "scancodeResult".
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /** Result code the callers read the scanned code with. */
    private static final int RESULT_SCAN_CODE = 200;
    /**
     * Matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SurfaceView surfaceView = null;
    private ImageButton backIb = null;
    private ImageView boxLineIv = null;
    private TextView lightTv = null;
    private TextView inputTv = null;

    private boolean isSearch = false;
    private Camera camera = null;
    private int previewWidth;
    private int previewHeight;
    private boolean hasSurface = false;
    private boolean previewing = false;
    private boolean permissionAsked = false;
    /** A frame is being decoded; frames that come meanwhile are skipped. */
    private boolean decoding = false;
    /** A code has been read; nothing more is decoded. */
    private boolean done = false;

    /**
     * Used only on decodeThread. Each attempt resets it in decode(LuminanceSource).
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread = null;
    /** Decodes frames on decodeThread. */
    private Handler decodeHandler = null;
    /** Takes the decode results on the main thread. */
    private Handler resultHandler = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scancode_layout;
    }

    @Override
    protected void setupView() {
        surfaceView = (SurfaceView) findViewById(R.id.activity_scancode_layout_surfaceview);
        backIb = (ImageButton) findViewById(R.id.activity_scancode_layout_top_title_bar_back_ib);
        boxLineIv = (ImageView) findViewById(R.id.activity_scancode_layout_scancode_box_line_iv);
        lightTv = (TextView) findViewById(R.id.activity_scancode_layout_bottom_light_tv);
        inputTv = (TextView) findViewById(R.id.activity_scancode_layout_bottom_input_tv);
    }

    @Override
    protected void initialized() {
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        // InputCodeActivity always goes on to the search screen, so typing the code by hand is
        // offered only when scanning for a search.
        inputTv.setVisibility(isSearch ? View.VISIBLE : View.GONE);

        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(true, ANIM_LEFT_TO_RIGHT);
            }
        });
        lightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLight();
            }
        });
        inputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByIntent(new Intent(ScanCodeActivity.this, InputCodeActivity.class),
                        true, ANIM_RIGHT_TO_LEFT);
            }
        });

        // 1-D codes and QR codes
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.QR_CODE));
        reader.setHints(hints);

        // Preview frames arrive on the main thread, which opened the camera. Results come back
        // here, so decoding and done are read and written only on the main thread.
        resultHandler = new Handler(getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case R.id.decode_succeeded:
                    handleResult((String) msg.obj);
                    return true;
                case R.id.decode_failed:
                    // The next preview frame is taken.
                    decoding = false;
                    return true;
                default:
                    return false;
                }
            }
        });
        // ZXing runs on its own thread so the preview and the UI do not wait for a decode.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what != R.id.decode) {
                    return false;
                }
                String text = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                // A failure is also sent back, so decoding is cleared on the main thread and never
                // on the decode thread.
                resultHandler.obtainMessage(text != null ? R.id.decode_succeeded
                        : R.id.decode_failed, text).sendToTarget();
                return true;
            }
        });

        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is held only while the activity is in front. It is opened here and released
        // in onPause.
        openCamera();
        // The line runs down the scan box over and over.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.95f);
        // One sweep takes 2000 ms. The line moves 0.95 of its parent's height.
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        boxLineIv.startAnimation(animation);
    }

    @Override
    protected void onPause() {
        boxLineIv.clearAnimation();
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending results, so handleResult cannot start another screen after destroy.
        resultHandler.removeCallbacksAndMessages(null);
        decodeThread.quit();
        super.onDestroy();
    }

    /**
     * Opens the back camera and starts taking preview frames. On API 23 and later the camera
     * permission is asked for once if it is missing.
     */
    private void openCamera() {
        // openCamera runs from both onResume and the permission result. A second call does
        // nothing.
        if (camera != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionAsked) {
                // The permission request itself pauses and resumes the activity. The flag keeps a
                // refusal from being asked again on every resume.
                permissionAsked = true;
                requestPermissions(new String[] { Manifest.permission.CAMERA },
                        REQUEST_CAMERA_PERMISSION);
            }
            // Without permission no camera is opened. A grant opens it from
            // onRequestPermissionsResult.
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and gives null when there is none.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            Tools.showToast("无法打开相机", false);
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The largest preview up to 1280 wide keeps decoding quick.
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // For example, if 1920x1080, 1280x720 and 640x480 are supported, 1280x720 is
                    // chosen. If no size is 1280 wide or less, best stays null and the default
                    // size is kept.
                    if (size.width <= 1280 && (best == null
                            || size.width * size.height > best.width * best.height)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some cameras refuse the settings; their defaults still work.
            e.printStackTrace();
        }
        // Read back from the camera rather than taken from best, because setParameters may have
        // failed. Frames come in this size.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        // The screen is portrait, the camera sensor landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // The preview needs both the camera and the surface. Whichever of openCamera and
        // surfaceCreated comes last starts it.
        if (camera == null || !hasSurface || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        // The callback is removed first, so no frame is handled for a released camera.
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
        // Releasing the camera turns the torch off.
        lightTv.setSelected(false);
        lightTv.setText("开灯");
    }

    private void switchLight() {
        if (camera == null) {
            Tools.showToast("相机未打开", false);
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                Tools.showToast("该设备不支持闪光灯", false);
                return;
            }
            // Whether the torch is on is kept only in lightTv's selected state.
            boolean on = !lightTv.isSelected();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
                    : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            lightTv.setSelected(on);
            lightTv.setText(on ? "关灯" : "开灯");
        } catch (RuntimeException e) {
            e.printStackTrace();
            Tools.showToast("闪光灯打开失败", false);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // One frame at a time; a frame smaller than the preview size is not a whole picture.
        if (done || decoding || data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        // Set before posting. Only a failure clears it. After a success it stays set, and done
        // stops further decoding.
        decoding = true;
        decodeHandler.obtainMessage(R.id.decode, previewWidth, previewHeight, data).sendToTarget();
    }

    /**
     * Reads the Y plane of an NV21 frame. A 1-D code held level on the portrait screen lies
     * across the landscape frame, so a frame that gives nothing is tried again turned by 90°.
     *
     * @return the text, or null when the frame holds no readable code
     */
    private String decode(byte[] data, int width, int height) {
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
                height, false));
        if (result == null) {
            // Only the luma plane is turned. PlanarYUVLuminanceSource reads nothing else.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns clockwise: pixel (x, y) goes to row x, column height-1-y of an image
                    // height pixels wide. With width 4 and height 2, (0,0) lands at 1 and (3,1) at
                    // 6.
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height,
                    width, false));
        }
        return result == null ? null : result.getText();
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's per-frame state after every attempt, found or not. The hints set
            // in initialized stay.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // Only the first result is acted on. A success message already queued behind it is
        // ignored.
        if (done) {
            return;
        }
        done = true;
        if (isSearch) {
            // MainActivity reads no result, so the scanner goes on to the search itself.
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("scancodeResult", text);
            startActivityByIntent(intent, true, ANIM_RIGHT_TO_LEFT);
        } else {
            Intent data = new Intent();
            data.putExtra("scancodeResult", text);
            setResult(RESULT_SCAN_CODE, data);
            onBackPressed(true, ANIM_LEFT_TO_RIGHT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as when the request is cancelled, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Tools.showToast("没有相机权限，无法扫码", false);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the size chosen when the camera was opened.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
