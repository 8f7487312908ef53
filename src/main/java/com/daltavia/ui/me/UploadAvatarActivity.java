/*
 * Lets the user take or pick a photo, crop it when it comes from the gallery, and upload it as the
 * avatar. After the upload it either hands the avatar URL back to the caller or, in the
 * registration flow, moves on to a reception page. onCreate reads the launch extras, builds the
 * views and wires the buttons. The buttons hand off to AvatarUploader, whose results come back
 * through onActivityResult, which sends each request code either to uploadAvatar or to a crop
 * step. The fields appType and fromPage are checked together in several places to pick
 * registration behaviour. The outputUri field carries the crop destination from the gallery result
 * to the later crop result.
 */
package com.daltavia.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iyidui.R;

import com.tanliani.network.response.UploadAvatarResponse;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.uikit.view.configure_ui.view.ConfigureTextView;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean;
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.view.common.Loading;

import app.api.member.AvatarUploader;
import app.api.member.SayHiDialogHelper;
import app.configure.ConfigureUiUtils;
import app.common2.ConfigLoader;
import app.common2.ToastUtil;
import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import com.daltavia.common.utils.StatusBarUtils;
import app.login.presenter.ReceptionPresenter;
import app.statistics.PageTabTracker;
import app.util5.DebugFlags;
import app.util5.GlobalConfigHolder;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.AppUtils;
import app.InviteDialogGuard;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;

/**
 * Screen where the user picks or shoots an avatar and uploads it. The "daltavia" app type plus a
 * "register" source switches it into the registration flow: a skip entry, a skip-confirm dialog on
 * back, and a jump to a reception page instead of returning a result.
 */
public class UploadAvatarActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = UploadAvatarActivity.class.getSimpleName();
    private TextView mBtnCameraUpload, mBtnLocalUpload, mTextBarRight;
    private ImageButton mBtnBack;
    private ImageView mSampleIv;

    private CurrentMember currentMember;
    private V3ModuleConfig config = GlobalConfigHolder.getV3ModuleConfig();
    public String appType;
    public String fromPage;

    private Loading mLoading;
    private Context context;
    private ConfigureTextView mTextTop;
    private ConfigureTextView mTextDesc;

    /**
     * Set from the "use_new_ui" launch extra. In the registration flow it keeps the extra progress
     * step visible for sex-0 members and greys the skip text.
     */
    public boolean isAbTest = false;
    /**
     * From the "is_me" extra: true shows the back button and hides the upload progress layout.
     */
    public boolean is_me = false;
    /**
     * Reset at the start of every onActivityResult, then holds the source image of the current
     * camera or gallery result.
     */
    public Uri uri = null;
    /**
     * Crop destination set by the gallery result (request 4) and read by the crop result (request
     * 69), so it must keep its value between those two callbacks.
     */
    public Uri outputUri = null;
    /**
     * Built on the first back press in the registration flow and reused on later presses.
     */
    private CustomTextHintDialog exitDialog;
    private Handler handler;
    private V3ModuleConfig v3ModuleConfig;
    private int sex;
    private String page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAbTest = getIntent().getBooleanExtra("use_new_ui", false);
        appType = getIntent().getStringExtra("app_type");
        fromPage = getIntent().getStringExtra("upload_avatar_from");
        is_me = getIntent().getBooleanExtra("is_me", false);
        setContentView(R.layout.mi_activity_upload_avatar_new_ui);
        context = this;
        currentMember = ExtCurrentMember.mine(this);
        v3ModuleConfig = PrefUtils.getV3ModuleConfig(this);
        sex = PrefUtils.getIntWithDefault(this, "user_register_bgender", 1);
        // initView must run before initListener and getSkipUploadAvatarFromAB, because it assigns
        // the buttons and the right bar text those two use; called earlier, they would still be
        // null.
        initView();
        initListener();
        // Stays true while this screen exists; onDestroy writes it back to false.
        PrefUtils.commitBoolean(this, "entered_upload", true);
        page = StringUtils.isEmptyString(fromPage) ? "upload_avatar" : "upload_avatar_register";
        // Storage permission is requested only outside debug mode, and its result is only logged
        // in onRequestPermissionsResult.
        if (!DebugFlags.isDebugMode()) {
            AppUtils.checkStoragePermission(this);
        }
        handler = new Handler();
        getSkipUploadAvatarFromAB();
        // Loads the configuration only when none is stored yet.
        if (PrefUtils.getConfigurationModel(this) == null) {
            ConfigLoader.init(InviteDialogGuard.getAppContext());
        }
        // Refreshes the cached member in the background. The views already built from the older
        // cached copy are not rebuilt.
        refreshMember();
    }

    /**
     * Sets both upload buttons to 71% of the screen width, truncated, so a 1080 px screen gives
     * 766 px. A button that is still null is skipped.
     */
    private void autoFitButton() {
        int screenWidth = (int) (DensityUtils.getScreenWidth(this) * 0.71F);
        if (mBtnLocalUpload != null) {
            mBtnLocalUpload.getLayoutParams().width = screenWidth;
        }
        if (mBtnCameraUpload != null) {
            mBtnCameraUpload.getLayoutParams().width = screenWidth;
        }
    }

    /**
     * Sizes the sample image from a base width: 360 dp in pixels on tablets, the full screen width
     * otherwise. Width is 56% of the base and height is 1.21 times that width, so a 1080 px phone
     * gives 604 by 730.
     */
    private void autoFitImage() {
        int screenWidth = DensityUtils.getScreenWidth(this);
        int dpWidth;
        if (DensityUtils.isTablet(context)) {
            dpWidth = DensityUtils.dp2px(360.0F);
        } else {
            dpWidth = screenWidth;
        }
        int imageWidth = (int) (dpWidth * 0.56F);
        mSampleIv.getLayoutParams().width = imageWidth;
        mSampleIv.getLayoutParams().height = (int) (imageWidth * 1.21F);
    }


    /**
     * Must follow initView, which assigns these three views.
     */
    private void initListener() {
        mBtnCameraUpload.setOnClickListener(this);
        mBtnLocalUpload.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    private void initView() {
        findViewById(R.id.itemLayout).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.mi_navi_divider).setVisibility(View.GONE);
        mBtnBack = findViewById(R.id.mi_navi_left_img);
        mSampleIv = findViewById(R.id.sample);
        // Runs only after mSampleIv is found, since autoFitImage writes its layout params.
        autoFitImage();
        RelativeLayout uploadLayout = findViewById(R.id.daltavia_upload_progress);
        // Default visibility from the is_me extra; the registration branch and the stored is_me
        // branch below can override it.
        if (!is_me) {
            mBtnBack.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
        }
        mTextBarRight = findViewById(R.id.mi_navi_right);
        RelativeLayout uploadProgressL = findViewById(R.id.daltavia_upload_progress);
        mTextTop = findViewById(R.id.mi_upload_top_text);
        mTextDesc = findViewById(R.id.mi_upload_text_desc);

        if ("daltavia".equals(appType) && "register".equals(fromPage)) {
            // Converts the dimension to pixels rounded to nearest by adding 0.5 before truncating,
            // so 23.6 becomes 24.
            int paddintTop = (int) (getResources().getDimension(R.dimen.daltavia_upload_avatar_padding_top) + 0.5F);
            mTextTop.setPadding(0, paddintTop, 0, 0);

            View view1 = findViewById(R.id.daltavia_infos_progress_3st_view);
            View rightView = findViewById(R.id.daltavia_infos_progress_right_view);
            TextView rightText = findViewById(R.id.daltavia_infos_progress_right_text);

            // The extra progress step is hidden only for a member with sex 0 when the A/B flag is
            // off; every other member in this flow sees it.
            if (currentMember.sex == 0 && "register".equals(fromPage)) {
                if (isAbTest) {
                    view1.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                }
            } else {
                view1.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
            }
            mBtnBack.setVisibility(View.GONE);
            StatusBarUtils.initStatusBar(this);
        } else if (PrefUtils.getBoolean(context, "is_me")) {
            //个人中心修改头像
            uploadProgressL.setVisibility(View.GONE);
            // This branch reads the stored "is_me" preference, not the is_me extra, and applies
            // only outside the daltavia registration flow.
            mTextBarRight.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
        }

        mBtnCameraUpload = findViewById(R.id.mi_btn_camera_upload);
        mBtnLocalUpload = findViewById(R.id.mi_btn_local_upload);

        mLoading = findViewById(R.id.mi_loading_bar);
        // The loading bar starts hidden and is shown only while an upload runs.
        mLoading.hide();

        boolean inUploadAvatarAgeAB = v3ModuleConfig != null && v3ModuleConfig.inUploadAvatarAgeAB();
        // Counts as female when the stored value is 1 and also when nothing is stored, since 1 is
        // the default.
        boolean isFemale = PrefUtils.getIntWithDefault(this, "user_register_bgender", 1) == 1;

        LogHelperKt.logDebug(TAG, "initView :: inUploadAvatarAgeAB = " + inUploadAvatarAgeAB +
                ", isFemale = " + isFemale);

        // The defaults are the age-variant image, title and description keys with the female
        // button keys; each branch below overrides only what differs.
        int sampleDrawable = R.drawable.mi_icon_upload_avatar_male_sample;
        String localButtonKey = "upload_local_button_female";
        String cameraButtonKey = "upload_camera_button_female";
        String uploadAvatarImageKey = "upload_avatar_image_age";
        String uploadAvatarTitleKey = "upload_avatar_title_age";
        String uploadAvatarDescKey = "upload_avatar_desc_age";

        // There are four cases. In the age A/B test, a male keeps the age keys but gets male
        // buttons, and a female keeps every default. Both get the age sample drawable. Outside the
        // test, each gender gets its own image, title and description keys. Males also get male
        // buttons and keep the male sample drawable.
        if (inUploadAvatarAgeAB && !isFemale) {
            // 男性 age
            sampleDrawable = R.drawable.mi_icon_upload_avatar_age_sample;
            localButtonKey = "upload_local_button_male";
            cameraButtonKey = "upload_camera_button_male";
        } else if (inUploadAvatarAgeAB && isFemale) {
            // 女性 age
            sampleDrawable = R.drawable.mi_icon_upload_avatar_age_sample;
        } else if (isFemale) {
            // 女性
            sampleDrawable = R.drawable.mi_icon_upload_avatar_female_sample;
            uploadAvatarImageKey = "upload_avatar_image_female";
            uploadAvatarTitleKey = "upload_avatar_title_female";
            uploadAvatarDescKey = "upload_avatar_desc_female";
        } else {
            // 男性
            uploadAvatarImageKey = "upload_avatar_image_male";
            uploadAvatarTitleKey = "upload_avatar_title_male";
            uploadAvatarDescKey = "upload_avatar_desc_male";
            localButtonKey = "upload_local_button_male";
            cameraButtonKey = "upload_camera_button_male";
        }

        ConfigureUiUtils.loadImageInto(this, mSampleIv, uploadAvatarImageKey, sampleDrawable);
        mTextTop.configure(uploadAvatarTitleKey);
        mTextDesc.configure(uploadAvatarDescKey);
        ConfigureUiUtils.applyText(mBtnLocalUpload, localButtonKey);
        ConfigureUiUtils.applyText(mBtnCameraUpload, cameraButtonKey);
    }

    private void refreshMember() {
        // Stores the fetched member only for a successful response with a non-null body. Failures
        // are ignored and the cached member stays as it was.
        SayHiDialogHelper.fetchCurrentMember(this, new SayHiDialogHelper.MemberCallback() {
            @Override
            public void onResponse(Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    V2Member member = response.body();
                    if (member != null) {
                        ExtCurrentMember.save(context, member);
                    }
                }
            }

            @Override
            public void onFailure(Call<V2Member> call, Throwable t) {
            }
        });
    }

    @Override
    public void getDataWithRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtils.commitBoolean(this, "entered_upload", false);
        if (handler != null) {
            // Drops any pending callbacks so none run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        // The analytics service may be absent, so it is null-checked here and in onResume.
        if (analytics != null) {
            analytics.onPause(this);
        }
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount(getSensorsTitle()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards the [0] lookups below, which would throw on empty arrays, for example when a
        // permission request is cancelled.
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        LogHelperKt.logDebug(TAG, "onRequestPermissionsResult:" + requestCode + "," + grantResults[0] + "," + permissions[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.instance.trackPage(getSensorsTitle());
        SensorsTracker.instance.trackEvent(getSensorsTitle());
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery launches are handled by AvatarUploader, and their results arrive in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.mi_btn_camera_upload:
                SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "拍照上传");
                AvatarUploader.openCamera(this);
                break;
            case R.id.mi_btn_local_upload:
                SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "本地上传");
                AvatarUploader.pickPhoto(this);
                break;
            case R.id.mi_navi_left_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    private String getSensorsTitle() {
        String register = "register";
        String value;
        // Calling equals on the literal keeps a null fromPage safe. Anything other than
        // "register", null included, gets the plain upload title.
        if (register.equals(fromPage)) {
            value = "注册上传头像";
        } else {
            value = "上传头像";
        }
        return value;
    }

    /**
     * 注册流程中显示“跳过”入口
     */
    private void getSkipUploadAvatarFromAB() {
        // Only the daltavia registration flow gets the skip entry. Elsewhere the right bar text
        // keeps whatever initView set.
        if ("daltavia".equals(appType) && "register".equals(fromPage)) {
            mTextBarRight.setVisibility(View.VISIBLE);
            mTextBarRight.setText("跳过");
            if (isAbTest) {
                mTextBarRight.setTextColor(ContextCompat.getColor(this, R.color.common_989898));
            }
            mTextBarRight.setOnClickListener(v -> {
                SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "跳过");
                // Skipping goes straight to the reception lookup without uploading anything.
                checkGoingReceptionPage();
            });
            PageTabTracker.Companion.getInstance()
                    .recordPage(PageTabTracker.PageTab.REGISTER);
        }
    }

    private void checkGoingReceptionPage() {
        ReceptionPresenter presenter = new ReceptionPresenter();
        // Shadows the field; any source other than "register" is sent as an empty string.
        String fromPage = "register".equals(this.fromPage) ? "register" : "";

        // The success flag is not read; only whether a reception bean came back decides the
        // target. With a bean, its video room mode is used, or 0 when it has no room info. Without
        // one, the user goes to the main page.
        presenter.getRegisterReceptionInfo(fromPage, (isSuccess, registerLiveReceptionBean) -> {
            if (registerLiveReceptionBean != null) {
                int mode = 0;
                if (registerLiveReceptionBean.getVideo_room_info() != null) {
                    mode = registerLiveReceptionBean.getVideo_room_info().mode;
                }
                checkGoingSyriVelReceptionPage(true, mode, registerLiveReceptionBean);
            } else {
                checkGoingSyriVelReceptionPage(false, 0, null);
            }
            // The callback type expects a return value, so null is returned.
            return null;
        });
    }

    private void checkGoingSyriVelReceptionPage(boolean syriVelRoomInfo, int syriVelType, RegisterLiveReceptionBean registerLiveReceptionBean) {
        checkGoingVideoReceptionPage(syriVelRoomInfo, syriVelType, registerLiveReceptionBean);
    }

    private void checkGoingVideoReceptionPage(boolean videoRoomInfo, int roomMode, RegisterLiveReceptionBean registerLiveReceptionBean) {
        Intent intent = new Intent();
        if (videoRoomInfo) {
            intent.setClass(this, MatchMakerReceptionActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        intent.putExtra("video_room_mode", roomMode);
        intent.putExtra("page_from", fromPage);
        // Null when no reception bean was returned.
        intent.putExtra("config_bean", registerLiveReceptionBean);
        startActivity(intent);
        // The activity finishes after starting the target, so back does not return to this screen.
        finish();
    }

    public String getFromPage() {
        return fromPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelperKt.logDebug(TAG, "onActivityResult :: requestCode = " + requestCode + ", resultCode = " + resultCode +
                ", intent = " + data);
        // Cleared first so a source from an earlier result is never reused.
        uri = null;

        // On cancel or failure, any image path the uploader had selected is deleted, so a
        // cancelled capture leaves no image file behind.
        if (resultCode != Activity.RESULT_OK) {
            if (!StringUtils.isEmptyString(AvatarUploader.getSelectedImagePath())) {
                FileUtils.deleteFile(AvatarUploader.getSelectedImagePath());
            }
            return;
        }

        switch (requestCode) {
            // Request 3 carries a file path extra; an empty path shows a failure toast and nothing
            // is uploaded.
            case 3: {
                String path = data.getStringExtra("path");
                LogHelperKt.logDebug(TAG, "onActivityResult ::path=" + path);
                if (StringUtils.isEmptyString(path)) {
                    ToastUtil.showTextDefault("美颜拍照失败");
                } else {
                    uploadAvatar(new File(path));
                }
                break;
            }
            // Request 1: the camera image is compressed, turned into a file and uploaded directly,
            // with no crop step.
            case 1: {
                uri = AvatarUploader.compressAndGetUri(this);
                File cameraFile = AvatarUploader.uriToFile(uri, this);
                if (cameraFile == null) break;
                uploadAvatar(cameraFile);
                break;
            }
            // Request 4: a gallery pick is not uploaded yet. It goes to cropping with a fresh
            // output URI, and the crop comes back as request 69.
            case 4: {
                uri = AvatarUploader.getImageUriFromIntent(data);
                if (uri == null) break;
                outputUri = AvatarUploader.getCameraOutputUri();
                LogHelperKt.logDebug(TAG, "MORE_LOCAL_UPLOAD_RESULT:outputUri" + outputUri.toString());
                AvatarUploader.startCrop(uri, outputUri, this);
                break;
            }
            // 裁剪结果
            case 69: {
                // Request 69 reads the outputUri stored during request 4. If it is null or cannot
                // become a file, nothing is uploaded.
                LogHelperKt.logDebug(TAG, "onActivityResult: REQUEST_CROP" + outputUri);
                if (outputUri == null) break;
                File file = AvatarUploader.uriToFile(outputUri, this);
                if (file == null) break;
                uploadAvatar(file);
                break;
            }
        }
    }

    private void uploadAvatar(File file) {
        LogHelperKt.logDebug(TAG, "uploadAvatar :: path = " + file.getAbsolutePath());
        // Each callback below hides the loading bar again.
        mLoading.show();
        AvatarUploader.uploadAvatar(file, this, new AvatarUploader.UploadCallback() {
            @Override
            public void onSuccess(UploadAvatarResponse response) {
                mLoading.hide();
                // In the registration flow, success leads to the reception lookup instead of
                // returning a result.
                if ("daltavia".equals(appType) && "register".equals(fromPage)) {
                    checkGoingReceptionPage();
                    return;
                }

                Intent intent = new Intent();
                // Hands the new avatar URL back to the caller under these extra keys.
                intent.putExtra("responese_img_url", response.avatar);
                intent.putExtra("upload_img_type", "avatar");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onUploadFailed() {
                // On failure the screen stays open, so the user can pick or shoot again.
                mLoading.hide();
            }

            @Override
            public void onUploadSkipped() {
                // Finishes without setting a result, so the caller receives the default cancelled
                // result.
                mLoading.hide();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        SensorsTracker.instance.trackDefaultEvent();
        // In the registration flow back never closes the screen directly; it shows the
        // skip-confirm dialog instead.
        if ("daltavia".equals(appType) && "register".equals(fromPage)) {
            if (this.exitDialog == null) {
                exitDialog = new CustomTextHintDialog(this)
                        .setTitleText("确定跳过?")
                        .setNegativeText("跳过")
                        .setPositiveText("我再看看")
                        .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                            @Override
                            public void onPositiveClick(CustomTextHintDialog dialog) {
                                SensorsTracker.instance.trackClickEvent("上传头像跳过弹窗", "center", "我再看看");
                            }

                            @Override
                            public void onNegativeClick(CustomTextHintDialog dialog) {
                                // Only the negative button leaves the screen, through the
                                // reception lookup; the positive one just records the click.
                                checkGoingReceptionPage();
                                SensorsTracker.instance.trackClickEvent("上传头像跳过弹窗", "center", "跳过");
                            }
                        });
            }
            exitDialog.show();

            SensorsTracker.instance.trackPopupExpose("上传头像跳过弹窗", "center", null);
            // Returning here stops the default back handling from finishing the activity.
            return;
        }
        super.onBackPressed();
    }
}
