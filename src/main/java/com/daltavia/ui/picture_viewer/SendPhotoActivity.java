/*
 * Lets the user take a photo with the system camera or pick one from the gallery, then either
 * hands the picture's Uri back to the caller or uploads it to the server. onCreate reads the
 * intent action and any saved camera path; initData and handleIntent may start the camera or
 * gallery at once, and otherwise the buttons do. onActivityResult turns each result into a Uri.
 * For "action.send.image.msg" that Uri is returned through setResult; for other actions it is
 * turned into a File and sent as multipart, with postResult deleting the file and finishing. The
 * fields uri, file and imagePaths carry state between these steps, and every exit goes through
 * finish so the theme's close animations play.
 */
package com.daltavia.ui.picture_viewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.iyidui.R;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.member_detail.event.EventErrorResponse;
import com.daltavia.ui.member_detail.event.EventUploadImage;

import app.permission5.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common2.ToastUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import permission2.PermissionRequester;
import permission2.PermissionModule;

import permission.CameraPermission;
import permission.StoragePermission;

import api.ApiManager;

import app.analytics.Analytics;
import app.analytics3.AnalyticsSdk;

import app.analytics2.SensorsTracker;

import app.util5.LogHelperKt;

public class SendPhotoActivity
        extends Activity
        implements View.OnClickListener {
    /**
     * The TYPE_ constants are the values of the "take_photo" extra: TYPE_PHOTO opens the gallery
     * at start, TYPE_CAMERA opens the camera at start, and TYPE_OTHER (the default) shows the
     * chooser buttons.
     */
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_PHOTO = 0;
    public static final String TYPE_KEY = "take_photo";
    public static final int TYPE_CAMERA = 1;
    private final String TAG = SendPhotoActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in openCamera and matched in onActivityResult
     * to tell a camera result apart from a gallery result.
     */
    private final int CAMERA_UPLOAD_RESULT = 1;
    private final int LOCAL_UPLOAD_RESULT = 2;
    private TextView mBtnCameraUpload;
    private TextView mBtnLocalUpload;
    private TextView mBtnCancel;
    /**
     * Uri of the last picked or captured picture; onDestroy reports whether it is non-null.
     */
    private Uri uri = null;
    /**
     * JPEG quality used when compressing a camera photo; initData replaces it with the "id_card"
     * extra, defaulting to 80.
     */
    private int quality = 80;
    private TextView mTitle;
    /**
     * Close animation resource ids read from the theme by recycleActivityStyle; 0 when the theme
     * defines none.
     */
    private int closeEnterAnimation;
    private int closeExitAnimation;
    private int type = TYPE_OTHER;
    /**
     * Intent action, which decides whether the picture is returned or uploaded, and which endpoint
     * and form field the upload uses.
     */
    private String action;
    /**
     * Last file taken from the gallery or handed to apiPostImage; postResult deletes it once the
     * request completes.
     */
    private File file;
    /**
     * Absolute path the camera app writes to. It is saved in onSaveInstanceState so the path
     * survives if the activity is recreated while the camera is in front.
     */
    private String imagePaths;

    private Uri afterChosePicture(Intent data) {
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        LogHelperKt.logWarning(TAG, "afterChosePicture :: selected list size = " + (result == null ? "null" : result.size()));
        if (result == null || result.isEmpty()) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : result) {
            LogHelperKt.logWarning(TAG, "afterChosePicture ::\npath = " + media.getPath() + "\ncompress path = " + media.getCompressPath());
            paths.add(media.getCompressPath());
        }
        if (paths.isEmpty()) {
            return null;
        }
        // The gallery is opened in single-selection mode, so only the first entry matters.
        String path = paths.get(0);
        Uri resultUri = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (file.exists() && file.length() > 0) {
                LogHelperKt.logWarning(TAG, "afterChosePicture :: file exists，so return path!");
                resultUri = Uri.parse(Uri.decode(Uri.fromFile(file).toString()));
            }
        }
        return resultUri;
    }

    /**
     * Compresses the raw capture at imagePaths, at the given quality, into a new timestamped .jpg
     * under the app's external "compress" directory, and returns that copy's Uri. It returns null
     * when no capture path is known or when any step throws. If getExternalFilesDir returns null,
     * the resulting exception is caught here and the result is null.
     */
    private Uri afterOpenCamera() {
        LogHelperKt.logWarning(TAG, "afterOpenCamera :: imagePaths = " + imagePaths);
        if (TextUtils.isEmpty(imagePaths)) {
            return null;
        }
        Uri resultUri = null;
        try {
            String filePath = getExternalFilesDir("compress").getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            FileUtils.ensureDirectory(filePath);
            LogHelperKt.logWarning(TAG, "afterOpenCamera :: imagePaths = " + imagePaths);
            LogHelperKt.logWarning(TAG, "afterOpenCamera :: compressPath = " + filePath);
            try {
                resultUri = Uri.fromFile(FileUtils.compressImage(null, imagePaths, filePath, quality));
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError during compression is reported to the user as low storage,
                // and the method returns null.
                ToastUtil.showText("您的磁盘空间不足，暂时无法使用该功能!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUri;
    }

    /**
     * Builds one multipart part from the file and enqueues it. The photo-auth action uses the
     * "content[content]" field and uploadPhotoAuth; every other action uses "picture" and
     * uploadPicture, which also sends the member token. A null file simply closes the activity.
     */
    private void apiPostImage(File uploadFile) {
        if (uploadFile == null) {
            finish();
            return;
        }

        MultipartBody.Part part = null;
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        if ("action.photo.auth".equals(action)) {
            part = MultipartBody.Part.createFormData("content[content]", uploadFile.getName(), body);
        } else {
            part = MultipartBody.Part.createFormData("picture", uploadFile.getName(), body);
        }

        if (part == null) {
            ToastUtil.showText("不能发送空的内容!");
            finish();
            return;
        }

        BaseMemberBean mine = ExtCurrentMember.mine(this);
        // The file is stored so postResult deletes exactly the file that was uploaded.
        file = uploadFile;
        if ("action.photo.auth".equals(action)) {
            ApiManager.getInstance().uploadPhotoAuth(mine.id, part).enqueue(postResult);
        } else {
            ApiManager.getInstance().uploadPicture(mine.id, mine.token, part).enqueue(postResult);
        }
    }

    /**
     * Runs only when external storage is mounted. The camera opens only from the permission
     * callback, that is, after the camera permission is granted.
     */
    private void cameraUpload() {
        LogHelperKt.logWarning(TAG, "cameraUpload() ::");
        if (!checkSDcard()) {
            return;
        }

        PermissionModule.getLogger().requestModulePermissions(this, new PermissionRequester[]{CameraPermission.CameraAvatarPermission.INSTANCE}, new PermissionCallback() {
            @Override
            public boolean onGranted(List<String> granted) {
                openCamera();
                return super.onGranted(granted);
            }
        });
    }

    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes the raw camera capture at imagePaths, if any. Gallery results and cancellations call
     * it so that capture is not left on disk.
     */
    private void deleteFile() {
        if (TextUtils.isEmpty(imagePaths)) {
            return;
        }

        File tempFile = new File(imagePaths);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Starts the requested source as soon as the activity opens. The camera is skipped when
     * imagePaths was restored, because the activity was then recreated while a capture was already
     * in progress.
     */
    private void handleIntent() {
        Intent internalIntent = getIntent();
        if (internalIntent != null) {
            type = internalIntent.getIntExtra(TYPE_KEY, TYPE_OTHER);
            if (type == TYPE_PHOTO) {
                localUpload();
            } else if (type == TYPE_CAMERA && TextUtils.isEmpty(imagePaths)) {
                cameraUpload();
            }
        }
    }

    /**
     * Fills the optional title. In photo-auth mode it hides the chooser layout and goes straight
     * to the camera, unless a capture is already pending.
     */
    private void initData() {
        Intent internalIntent = getIntent();
        String title = internalIntent.getStringExtra("title");
        quality = internalIntent.getIntExtra("id_card", 80);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if ("action.photo.auth".equals(action)) {
            findViewById(R.id.rootLayout).setVisibility(View.GONE);
            if (TextUtils.isEmpty(imagePaths)) {
                cameraUpload();
            }
        }
    }

    private void initListener() {
        mBtnCameraUpload.setOnClickListener(this);
        mBtnLocalUpload.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initView() {
        mBtnCameraUpload = (TextView) findViewById(R.id.daltavia_btn_choose_camera);
        mBtnLocalUpload = (TextView) findViewById(R.id.daltavia_btn_choose_local);
        mBtnCancel = (TextView) findViewById(R.id.daltavia_btn_cancel);
        mTitle = (TextView) findViewById(R.id.title);
    }

    /**
     * After storage permission is granted, opens a single-image gallery with compression enabled;
     * afterChosePicture depends on that, because it reads only getCompressPath. When storage is
     * not mounted it shows a toast and returns without opening the gallery.
     */
    private void localUpload() {
        LogHelperKt.logWarning(TAG, "localUpload ::");
        PermissionModule.getLogger().requestModulePermissions(this, new PermissionRequester[]{StoragePermission.StorageAvatarPermission.INSTANCE}, new PermissionCallback() {
            @Override
            public boolean onGranted(List<String> granted) {
                String state = Environment.getExternalStorageState();
                if (!("mounted".equals(state))) {
                    ToastUtil.showText("请插入手机存储卡再使用本功能");
                    return true;
                }
                PictureSelector.create(SendPhotoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(false)
                        .compress(true)
                        .minimumCompressSize(0)
                        .theme(R.style.picture_default_style)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                return super.onGranted(granted);
            }
        });
    }

    /**
     * Launches the system camera with extras asking for the front lens. The photo is written to a
     * timestamped file under the app's external "camera" directory.
     */
    private void openCamera() {
        Uri cameraUri = null;
        Intent internalIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            internalIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            internalIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            internalIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        } else {
            internalIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }

        // The template has no format specifiers, so String.format returns it unchanged and ignores
        // the extra argument; the name comes out as, for example, "123456.jpg".
        String imageFileName = String.format(System.currentTimeMillis() + ".jpg", System.currentTimeMillis());

        try {
            File imageFile = new File(getExternalFilesDir("camera"), imageFileName);
            // The path is recorded before launch, so afterOpenCamera and onSaveInstanceState can
            // find the capture later.
            imagePaths = imageFile.getAbsolutePath();
            cameraUri = Uri.fromFile(imageFile);
            //判断如果是7.0或者更高，则使用FileProvider就能访问
            if (sdkVersion >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(SendPhotoActivity.this, getPackageName() + ".fileprovider", new File(cameraUri.getPath()));
            }
            LogHelperKt.logWarning(TAG, "cameraUpload() :: cameraUri = " + cameraUri);
            // "output" is the MediaStore.EXTRA_OUTPUT key. The camera writes the full image to
            // that target, and the path is taken from imagePaths rather than from the result
            // Intent.
            internalIntent.putExtra("output", cameraUri);
            startActivityForResult(internalIntent, CAMERA_UPLOAD_RESULT);
            LogHelperKt.logWarning(TAG, "cameraUpload() :: imagePaths = " + imagePaths);
        } catch (ActivityNotFoundException notFound) {
            try {
                internalIntent.setAction("android.media.action.IMAGE_CAPTURE_SECURE");
                startActivityForResult(internalIntent, CAMERA_UPLOAD_RESULT);
            } catch (ActivityNotFoundException secureNotFound) {
                ToastUtil.showText("启动系统摄像头失败");
                notFound.printStackTrace();
            }
        }
    }

    private void postImage(Uri imageUri) {
        if (imageUri == null) {
            ToastUtil.showText("获取图片失败，请重新选择或选择其他图片");
            finish();
            return;
        }
        File imageFile = null;
        if (imageUri.toString().contains("file://")) {
            imageFile = new File(imageUri.toString().replace("file://", ""));
        } else {
            imageFile = new File(FileUtils.getRealPathFromUri(this, imageUri));
        }

        apiPostImage(imageFile);
    }

    /**
     * Resolves the theme's windowAnimationStyle, then reads the close enter and exit animations
     * from that style. Each TypedArray is recycled after use.
     */
    private void recycleActivityStyle() {
        int[] attrs = {android.R.attr.windowAnimationStyle};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        int objRefence = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(objRefence, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        closeEnterAnimation = typedArray.getResourceId(0, 0);
        closeExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state blocks the
     * camera and shows a toast.
     */
    public final boolean checkSDcard() {
        boolean flag = Environment.getExternalStorageState().equals("mounted");
        if (!flag) {
            ToastUtil.showText("请插入手机存储卡再使用本功能");
        }
        return flag;
    }

    /**
     * Every exit path uses this override: back, cancel, outside touch and the end of an upload. A
     * 0 animation id means no animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(closeEnterAnimation, closeExitAnimation);
    }

    /**
     * On RESULT_OK the Uri is taken from the gallery or camera branch, then either returned or
     * uploaded. For an unrecognised request code, uri keeps its earlier value.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelperKt.logWarning(TAG, "onActivityResult :: requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    LogHelperKt.logWarning(TAG, "onActivityResult :: CHOOSE_REQUEST :: data = " + data);
                    if (data != null) {
                        uri = afterChosePicture(data);
                    }
                    // A gallery result still removes any earlier camera capture left at
                    // imagePaths.
                    deleteFile();
                    break;
                case CAMERA_UPLOAD_RESULT:
                    LogHelperKt.logWarning(TAG, "onActivityResult :: CAMERA_UPLOAD_RESULT ::");
                    uri = afterOpenCamera();
                    LogHelperKt.logWarning(TAG, "onActivityResult :: CAMERA_UPLOAD_RESULT :: uri = " + uri);
                    break;
            }

            if ("action.send.image.msg".equals(action)) {
                Intent internalIntent = new Intent();
                // The Uri is returned under the "uri" extra and may be null when the picture could
                // not be read.
                internalIntent.putExtra("uri", uri);
                setResult(RESULT_OK, internalIntent);
                finish();
            } else {
                postImage(uri);
            }
        } else {
            // On cancel or failure the raw capture is deleted. The activity closes only when it
            // was started for a specific source or for photo auth; in chooser mode it stays open
            // so the user can try again.
            deleteFile();
            if (type == TYPE_PHOTO || type == TYPE_CAMERA) {
                finish();
            }
            if ("action.photo.auth".equals(getIntent().getAction())) {
                finish();
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.daltavia_btn_choose_camera:
                cameraUpload();
                break;
            case R.id.daltavia_btn_choose_local:
                localUpload();
                break;
            case R.id.daltavia_btn_cancel:
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The order matters here: close animations are resolved before anything can call finish;
     * action is read before initData uses it; imagePaths is restored before initData and
     * handleIntent so they do not relaunch the camera; views are bound before initData sets the
     * title.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daltavia_activity_send_photo);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        recycleActivityStyle();
        action = getIntent().getAction();
        if (savedInstanceState != null) {
            imagePaths = savedInstanceState.getString("img_path");
        }
        initView();
        initListener();
        initData();
        handleIntent();
    }

    public void onDestroy() {
        // Posts a Boolean telling subscribers whether a picture Uri was obtained during this
        // activity's life.
        EventBusManager.post(uri != null);
        super.onDestroy();
    }

    /**
     * Forwards pause to the analytics service when one is registered.
     */
    public void onPause() {
        super.onPause();
        Analytics ts = AnalyticsSdk.getService(Analytics.class);
        if (ts != null) {
            ts.onPause(this);
        }
    }

    /**
     * Forwards resume to the analytics service when one is registered, and clears the tracked page
     * title.
     */
    public void onResume() {
        super.onResume();
        Analytics ts = AnalyticsSdk.getService(Analytics.class);
        if (ts != null) {
            ts.onResumeContext(this);
        }
        SensorsTracker.INSTANCE.updatePageTitle("");
    }

    /**
     * Only the camera target path is persisted; the capture needs it after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        LogHelperKt.logWarning(TAG, "onSaveInstanceState :: imagePaths = " + imagePaths);
        if (!TextUtils.isEmpty(imagePaths)) {
            outState.putString("img_path", imagePaths);
        }
    }

    /**
     * Any touch that reaches the activity itself closes it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * Shared callback for both upload endpoints. Both outcomes delete the uploaded file and close
     * the activity. Success shows a review notice and posts EventUploadImage(true); a non-2xx
     * response posts EventErrorResponse with the server message. An exception while reading that
     * message is only logged.
     */
    private Callback<ApiResult> postResult = new Callback<ApiResult>() {
        public void onFailure(Call<ApiResult> call, Throwable t) {
            deleteFile(file);
            ApiManager.showNetworkError(SendPhotoActivity.this, "请求失败", t);
            finish();
        }

        public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
            deleteFile(file);
            if (response.isSuccessful()) {
                ToastUtil.showText("图片上传成功，请等待审核");
                EventUploadImage uplaodResult = new EventUploadImage(true);
                EventBusManager.post(uplaodResult);
            } else {
                try {
                    EventErrorResponse error = new EventErrorResponse(ApiManager.getErrorMessage(SendPhotoActivity.this, response));
                    EventBusManager.post(error);
                } catch (Exception e) {
                    LogHelperKt.logWarning(TAG, "exception" + e.toString());
                }
            }

            finish();
        }
    };
}
