/*
 * A camera preview surface that takes a photo, crops it to an overlay rectangle, and saves it. The
 * surface callbacks own the camera's lifetime: surfaceCreated opens it, surfaceChanged configures
 * it and starts the preview, and surfaceDestroyed stops and releases it. setAutoFocus and
 * takePicture therefore need a live surface. On takePicture, the jpeg callback decodes the image,
 * rotates it 90 degrees, scales it to the overlay view's height, and crops it to the overlay's
 * rectangle. It then writes the result as a JPEG into the app's files directory and reports the
 * path to the listener.
 */
package com.daltavia.ui.wallet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.InviteDialogGuard;
import com.daltavia.common.utils.DensityUtils;
import app.util5.LogHelperKt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private static final String TAG = "CameraSurfaceView";
    /**
     * Built from the same attrs. Its view height and rect bounds define the scale and crop used in
     * the jpeg callback.
     */
    private CameraTopRectView topView;

    private Camera mCamera;
    private SurfaceHolder holder;
    /**
     * Screen size is read once in the constructor. It drives both the picture size and the preview
     * size choice and the surface's layout width.
     */
    private int mScreenWidth;

    public OnPathChangedListener getOnPathChangedListener() {
        return onPathChangedListener;
    }

    private int mScreenHeight;
    /**
     * Holds the most recent output file. Each capture replaces it.
     */
    private File mFile;
    private Context mContext;

    public interface OnPathChangedListener {
        void onPathChanged(String path);
    }

    public void setOnPathChangedListener(OnPathChangedListener onPathChangedListener) {
        this.onPathChangedListener = onPathChangedListener;
    }

    /**
     * Called only after a capture has been compressed and written successfully.
     */
    private OnPathChangedListener onPathChangedListener;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        getScreenMetrix(context);
        topView = new CameraTopRectView(context, attrs);
        initView();
    }

    private Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            LogHelperKt.logVerbose(TAG, "---------执行到这里了吗+1：shutter");
        }
    };

    private Camera.PictureCallback raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            LogHelperKt.logVerbose(TAG, "---------执行到这里了吗+：raw");
        }
    };

    /**
     * Runs after capture with the JPEG bytes. Any failure while decoding, scaling, cropping or
     * writing is caught, leaves saved false, and the listener is not called.
     */
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        public Bitmap rotatedBitmap;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Canvas canvas = new Canvas();
            topView.draw(canvas);
            BufferedOutputStream bos = null;
            Bitmap bm = null;
            boolean saved = false;
            try {
                //获得图片
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);

                Matrix m = new Matrix();
                int imgWidth = bm.getWidth();
                int imgHeight = bm.getHeight();

                // The 90-degree turn matches the display orientation set in setCameraParams. A
                // 4000x3000 buffer becomes 3000x4000.
                m.setRotate(90);
                rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, imgWidth, imgHeight, m, true);
                LogHelperKt.logVerbose(TAG, "---------执行到这里了吗+3");

                // The name comes from the current milliseconds, so two captures in the same
                // millisecond write the same file.
                String path = new Date().getTime() + ".jpg";
                if (mContext != null) {
                    mFile = new File(mContext.getFilesDir().getAbsolutePath(), path);
                } else {
                    mFile = new File(InviteDialogGuard.getAppContext().getFilesDir().getAbsolutePath(), path);
                }
                if (!mFile.getParentFile().exists()) {
                    mFile.getParentFile().mkdirs();
                }
                LogHelperKt.logVerbose(TAG, "---------自定义照片保存路径：" + mFile.getPath());
                bos = new BufferedOutputStream(new FileOutputStream(mFile));
                // Worked example: a rotated 3000x4000 image gives a ratio of 0.75. With a view
                // height of 1600 it is scaled to 1200x1600, and the crop is taken in those
                // coordinates. createBitmap throws if the overlay rect reaches outside the scaled
                // image.
                float widthRatio = rotatedBitmap.getWidth() / (float) rotatedBitmap.getHeight();
                Bitmap bmp = Bitmap.createScaledBitmap(rotatedBitmap, (int) (topView.getViewHeight() * widthRatio) , topView.getViewHeight(), true);
                // bm now points to the cropped bitmap, which is the one the finally block
                // recycles.
                bm = Bitmap.createBitmap(bmp, topView.getRectLeft(), topView.getRectTop(),  topView.getRectRight() - topView.getRectLeft(), topView.getRectBottom() - topView.getRectTop());
                // compress returns false if writing fails, and saved gates the listener call.
                saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // bos and bm stay null when a failure happens before they are assigned.
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    if (bm != null) {
                        bm.recycle();// 回收bitmap空间
                    }
                    // The legacy Camera stops its preview when a picture is taken, so the preview
                    // is started again here to keep the view live.
                    mCamera.stopPreview();// 关闭预览
                    mCamera.startPreview();// 开启预览
                    if (saved && onPathChangedListener != null) {
                        LogHelperKt.logVerbose(TAG, "------监听路径：" + mFile.getPath());
                        onPathChangedListener.onPathChanged(mFile.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * 初始化SurfaceHolder
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening only when mCamera is null avoids a second open. Camera.open() with no id opens
        // the first back-facing camera.
        if (mCamera == null) {
            mCamera = Camera.open();
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHelperKt.logVerbose(TAG, "------surfaceChanged");
        // The surface's own width and height are ignored. Sizing always uses the screen size
        // captured in the constructor.
        setCameraParams(mCamera, mScreenWidth, mScreenHeight);
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHelperKt.logVerbose(TAG, "------surfaceDestroyed");
        mCamera.stopPreview();
        mCamera.release();
        // After this, setAutoFocus or takePicture would dereference null until the surface is
        // created again.
        mCamera = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动对焦
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            LogHelperKt.logVerbose(TAG, "------onAutoFocus success=" + success);
            System.out.println(success);
        }
    }

    /**
     * 设置自动聚焦
     */
    public void setAutoFocus() {
        // The result arrives in onAutoFocus above, which only logs success.
        mCamera.autoFocus(this);
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Parameters are applied again before each capture, which also resets this view's layout
        // params.
        setCameraParams(mCamera, mScreenWidth, mScreenHeight);
        mCamera.takePicture(null, null, jpeg);
    }

    private void setCameraParams(Camera camera, int width, int height) {

        Camera.Parameters parameters = mCamera.getParameters();

        // 获取支持的照片尺寸
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        // This is a portrait ratio: a 1080x1920 screen gives 1.777. Camera sizes are reported
        // landscape, as width over height, so the two compare directly.
        float screenRatio = (float) height / (float) width;
        Camera.Size picSize = getProperSize(sizes, screenRatio);
        if (null == picSize) {
            LogHelperKt.logWarning(TAG, "null == picSize");
            picSize = parameters.getPictureSize();
        }
        int picWidth = picSize.width;
        int picHeight = picSize.height;
        // 设置照片尺寸
        parameters.setPictureSize(picWidth, picHeight);
        // 动态设置surfaceview的高度
        this.setLayoutParams(new FrameLayout.LayoutParams((int) (height * ((float) picHeight / (float) picWidth)), height));

        // 获取支持的预览尺寸
        List<Camera.Size> preSizes = parameters.getSupportedPreviewSizes();
        Camera.Size preSize = getProperSize(preSizes, screenRatio);
        if (null != preSize) {
            LogHelperKt.logVerbose(TAG, "----------preSize.width=" + preSize.width + " --- preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }

        parameters.setJpegQuality(100);

        // Continuous-picture focus is set only when the device lists it. Otherwise the default
        // focus mode is kept.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // 连续对焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        mCamera.cancelAutoFocus();
        // 设置拍照旋转
        mCamera.setDisplayOrientation(90);
        // None of the parameter changes above take effect until this call.
        mCamera.setParameters(parameters);
    }

    @SuppressWarnings("deprecation")
    private void getScreenMetrix(Context c) {
        mScreenWidth = DensityUtils.getScreenWidth(c);
        mScreenHeight = DensityUtils.getScreenHeight(c);
    }

    /**
     * Picks the size whose width/height ratio does not exceed screenRatio and is closest to it.
     * Ties go to the later entry because of <=. For a ratio of 1.777, 1920x1080 (diff 0) beats
     * 1280x960 (diff -0.444), and 2000x1000 (2.0) is rejected. It returns null when every size is
     * wider than the screen ratio.
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizes, float screenRatio) {
        LogHelperKt.logWarning(TAG, "screenRatio=" + screenRatio);
        Camera.Size result = null;
        float min = 100;
        for (Camera.Size size : pictureSizes) {
            float currRatio = size.width / (float) size.height;
            float mRatioDiff = currRatio - screenRatio;
            if (mRatioDiff <= 0 && Math.abs(mRatioDiff) <= min) {
                min = Math.abs(mRatioDiff);
                result = size;
            }
        }
        return result;
    }
}
