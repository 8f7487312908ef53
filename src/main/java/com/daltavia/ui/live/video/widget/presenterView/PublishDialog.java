/*
 * Collects the text, topic and recommended members for a video moment, then compresses and uploads
 * the video that was passed in. onCreate builds the views, starts the topic fetch into
 * tagArrayList, and adds up to two member cards from the male and female LiveMembers. Pressing
 * publish runs VideoCompressTask on a background thread. Its result replaces mVideoPath, and
 * upLoadVideo then sends it as multipart form data, with the shared callback deleting the
 * compression output and dismissing the dialog on success. Saving locally instead stores the draft
 * as JSON in preferences.
 */
package com.daltavia.ui.live.video.widget.presenterView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiManager;
import api.ApiService;

import app.common2.ToastUtil;
import app.live.floating.BitmapLoader;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.StoragePaths;
import app.util5.ThreadUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.business.moment.publish.bean.MomentSave;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.feature.moment.common.bean.Moment;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.live.video.adapter.TopicAdapter;
import com.daltavia.ui.live.video.bean.ImageSizeEntity;
import com.daltavia.ui.live.video.bean.MomentTag;
import com.daltavia.ui.live.video.utils.ProgressRequestBody;
import com.daltavia.ui.live.video.widget.view.MomentRecommendView;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.picture_viewer.ImageViewerActivity;

import compress.CompressTask;
import compress.CompressUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishDialog extends Dialog implements View.OnClickListener {

    public static final int SCREEN_RECORD_CODE = 1;
    /**
     * Output directory for compressed video, set in publishMoment; the success callback deletes
     * this path once the upload is accepted.
     */
    private String mCompressVideoPath;
    private TextView tvCount;
    private Context mContext;
    private EditText momentEt;
    private ImageView imageView;
    private String mVideoPath;
    /**
     * Multipart parts sent with publishMoment; upLoadVideo appends the video part to it.
     */
    private ArrayList<MultipartBody.Part> tempList = new ArrayList<>();
    private LinearLayout momentRecommendLayout;
    private TextView selectedTopicTv;
    /**
     * Member ids sent to the server, kept in step with the cards in momentRecommendLayout by
     * setMomentRecommendMember and onDeleteClick.
     */
    private ArrayList<String> recommendMemberIdList = new ArrayList<>();
    private String TAG = PublishDialog.class.getSimpleName();
    /**
     * Topic picked in the topic list; it stays null until a row is tapped, and then 0 is sent as
     * the tag id.
     */
    private MomentTag momentTag;
    private TopicAdapter mAdapter;
    /**
     * Video dimensions read during compression; left null when either dimension is "0", which
     * makes getVideoSize return null.
     */
    private ImageSizeEntity mImageSizeEntity;
    /**
     * Filled asynchronously by getMomentTags; showTopicList reads it as it stands, so it may still
     * be empty if the request has not finished or failed.
     */
    private List<MomentTag> tagArrayList = new ArrayList<MomentTag>();
    /**
     * Member beans stored with a local draft; setMemberData appends to it even when no card is
     * added.
     */
    private ArrayList<BaseMemberBean> recommendMemberList = new ArrayList<>();
    /**
     * Location fields start empty, and only mLocation is passed to the publish calls.
     */
    private String mLocation = "", longitude = "", latitude = "";
    private final LiveMember mMale;
    private final LiveMember mFemale;

    /**
     * Either member may be null; setMemberData skips a null member.
     */
    public PublishDialog(Context context, String mVideoPath, LiveMember male, LiveMember female) {
        super(context);
        this.mContext = context;
        this.mVideoPath = mVideoPath;
        this.mMale = male;
        this.mFemale = female;
    }

    /**
     * 获取话题列表
     */
    private void getMomentTags() {
        // Requests the "default" topic set. The callback first checks that mContext still exists,
        // so a closed screen gets no list changes or logging.
        ApiManager.getInstance().getMomentTags("default").enqueue(new Callback<List<MomentTag>>() {
            @Override
            public void onResponse(Call<List<MomentTag>> call, Response<List<MomentTag>> response) {
                if (!ActivityUtils.isContextExist(mContext)) {
                    return;
                }
                // Placeholder tag with id 0, the same id sent when no topic is chosen.
                MomentTag tag = new MomentTag();
                tag.setId(0);
                tag.setName("不参与任何话题");
                if (response.isSuccessful()) {
                    tagArrayList.addAll(response.body());
                } else {
                    LogHelperKt.logWarning(TAG, "getMomentTags :: onResponse :: error body = " + ApiManager.getErrorMessage(mContext, response));
                }
                // The placeholder is inserted at index 0 whether or not the request succeeded, so
                // on an HTTP error the list holds only it; onFailure adds nothing.
                tagArrayList.add(0, tag);
            }

            @Override
            public void onFailure(Call<List<MomentTag>> call, Throwable t) {
                if (!ActivityUtils.isContextExist(mContext)) {
                    return;
                }
                LogHelperKt.logWarning(TAG, "getMomentTags :: onFailure :: message = " + t.getMessage());
            }
        });
    }

    /**
     * 设置视频宽高
     */
    private JsonObject getVideoSize(ImageSizeEntity sizeEntity) {
        // Builds {"width": w, "height": h} for the publish request; null input gives null, which
        // upLoadVideo sends as a null size.
        if (sizeEntity == null) {
            return null;
        }
        JsonObject size = new JsonObject();
        size.addProperty("width", sizeEntity.getWidth());
        size.addProperty("height", sizeEntity.getHeight());
        return size;
    }

    /**
     * Runnable that leaves its output in result for the caller to read after run. paths[0] is the
     * source file and the optional paths[1] is the output directory.
     */
    public class VideoCompressTask implements Runnable {
        public String result;
        public String[] paths;

        public VideoCompressTask(String... paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            result = compressVideo(paths);
        }

        /**
         * Returns the path to upload: the original path when the file exists and is no larger than
         * the size limit, the compressed file's path otherwise, or null for clips under one second
         * or on any exception.
         */
        public final String compressVideo(String... paths) {

            String compressedFilePath = null;
            try {
                //视频总时长
                String playTime;
                //视频宽高
                String width;
                String height;

                // Duration (milliseconds), width and height come back as strings; the retriever
                // reads mVideoPath rather than paths[0].
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mVideoPath);
                    playTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                } finally {
                    // Released in finally so the native retriever is freed even when setDataSource
                    // throws.
                    retriever.release();
                }


                // Both dimensions must be non-"0" to record a size; a null dimension passes this
                // check and then fails in parseInt, which the outer catch turns into a null
                // result.
                if (!("0".equals(width) || "0".equals(height))) {
                    mImageSizeEntity = new ImageSizeEntity();
                    mImageSizeEntity.setWidth(Integer.parseInt(width));
                    mImageSizeEntity.setHeight(Integer.parseInt(height));
                }

                File file = new File(mVideoPath);

                LogHelperKt.logForced(TAG, "selectVideo :: videoFileExist = " + file.exists() + ", duration = " + playTime + ", fileLength = " + file.length());

                //时长不足1秒的视频不上传
                if (Integer.parseInt(playTime) < 1000) {
                    // Toasts are posted to the UI thread because this code runs on a background
                    // thread; the cast needs mContext to be an Activity.
                    if (ActivityUtils.isContextExist(mContext)) {
                        ((Activity) mContext).runOnUiThread(VideoCompressTask::showVideoTooShortToast);
                    }
                    // A null result leads onPostExecute to set mVideoPath to null, so upLoadVideo
                    // returns without uploading.
                    return null;
                }

                // 35 × 1024 × 1024 = 36,700,160 bytes.
                int maxVideoSize = 35 * 1024 * 1024; //过滤视频的大小（字节）
                // Compression runs when the file is missing or larger than the limit; a file of
                // exactly 36,700,160 bytes is uploaded unchanged.
                if (!(file.exists() && file.length() <= maxVideoSize)) {
                    int scaledheight = 360;
                    float radio;
                    int scaledWidth;
                    // isWidthLonger is true when width < height (portrait). radio is always long
                    // side over short side, so it is at least 1 for non-zero dimensions.
                    boolean isWidthLonger = Integer.parseInt(width) < Integer.parseInt(height);
                    if (!isWidthLonger) {
                        radio = Float.parseFloat(width) / Float.parseFloat(height);
                    } else {
                        radio = Float.parseFloat(height) / Float.parseFloat(width);
                    }
                    // The short side is fixed at 360. For 1920×1080, radio = 1.777…, giving
                    // 640×360. For 1080×1920, the result is 360×640.
                    scaledWidth = (int) (isWidthLonger ? scaledheight : scaledheight * radio);
                    scaledheight = (int) (isWidthLonger ? scaledheight * radio : scaledheight);
                    LogHelperKt.logWarning(TAG, "playtime: " + playTime + " w= " + width + " h= " + height + " outWidth:  " + scaledWidth + "  outHeight:   " + scaledheight + "  scale ：" + radio);

                    if (ActivityUtils.isContextExist(mContext)) {
                        ((Activity) mContext).runOnUiThread(VideoCompressTask::showCompressingToast);
                    }

                    // Uses the directory passed as paths[1] when given, otherwise
                    // mCompressVideoPath; publishMoment passes both, so paths[1] wins there.
                    String outputDir = paths.length > 1 ? paths[1] : mCompressVideoPath;
                    FileUtils.ensureDir(outputDir);

                    // The compressor reads paths[0] and is capped at the scaled size;
                    // CompressUtils.compress returns the output path that becomes the result.
                    media.compress.VideoCompressTask task = CompressTask.createHelper(mContext, paths[0]);
                    task.setOutputDir(outputDir);
                    task.setMaxWidth(scaledWidth);
                    task.setMaxHeight(scaledheight);
                    compressedFilePath = CompressUtils.compress(task);
                } else {
                    // Small enough files skip compression and are uploaded from their original
                    // location.
                    compressedFilePath = mVideoPath;
                }

            } catch (Exception e) {
                // Any failure (parsing, metadata, compression) leaves compressedFilePath null.
                e.printStackTrace();
            }
            return compressedFilePath;
        }

        public static void showVideoTooShortToast() {
            ToastUtil.showText("视频太短，请重新选择视频");
        }

        public static void showCompressingToast() {
            ToastUtil.showResId(R.string.create_moment_toast_video_compression);
        }

        public static String getCompressedPath(VideoCompressTask task) {
            return task.result;
        }
    }

    /**
     * Completion step for publishing: replaces mVideoPath with the compressed path, which may be
     * null, and starts the upload.
     */
    private void onPostExecute(String compressedFilePath) {
        Log.i(TAG, "onPostExecute: compressedFilePath: " + compressedFilePath + " videoPath:  " + mVideoPath);
        mVideoPath = compressedFilePath;
        upLoadVideo();
    }

    private void publishMoment() {
        // The output directory sits under the external root; the success callback deletes it.
        mCompressVideoPath = StoragePaths.getInstance().getExternalRootDir() + "compressVideo";
        ToastUtil.showText("上传中，请稍等...");
        VideoCompressTask compressTask = new VideoCompressTask(mVideoPath, mCompressVideoPath);
        // The completion lambda reads the task's result only after run has finished, then hands it
        // to onPostExecute.
        ThreadUtils.runInBackground(compressTask, () -> onPostExecute(VideoCompressTask.getCompressedPath(compressTask)));
        FileUtils.prepareDir(StoragePaths.getInstance().getExternalRootDir() + "compressVideo/");
    }


    /**
     * Shared by both publish requests. Only a successful response with a body counts as success;
     * other responses and network failures are reported through ApiManager.
     */
    private Callback<Moment> callback = new Callback<Moment>() {
        @Override
        public void onResponse(Call<Moment> call, Response<Moment> response) {
            if (response.isSuccessful() && response.body() != null) {
                // Removes the compression output only after the server accepted the moment, so a
                // failed upload leaves it in place.
                FileUtils.deleteFile(mCompressVideoPath);
                ToastUtil.showText("动态发布成功");
                PublishDialog.this.dismiss();
            } else {
                ApiManager.showResponseResult(mContext, response);
            }
        }

        @Override
        public void onFailure(Call<Moment> call, Throwable t) {
            ApiManager.showNetworkError(mContext, "请求失败", t);
        }
    };

    /**
     * Builds the multipart video part from mVideoPath and posts the moment. A null path, a missing
     * file or an empty file ends the method without a request or a message.
     */
    private void upLoadVideo() {
        if (mVideoPath == null) {
            return;
        }
        File file = new File(mVideoPath);
        LogHelperKt.logWarning(TAG, "upLoadVideo :: file exists = " + file.exists() + ", file length = " + file.length());
        if (file.exists() && file.length() > 0) {
            // Progress updates are ignored; the part uses the form field name "video" and the
            // file's own name.
            ProgressRequestBody fileBody = new ProgressRequestBody(MediaType.parse("multipart/form-data"), file, progress -> {
                //do nothing
            });
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("video", file.getName(), fileBody);
            tempList.add(filePart);
            if (tempList == null || tempList.size() == 0) {
                ApiService api = ApiManager.getInstance();
                api.publishMomentSimple(momentEt.getText().toString(), "", recommendMemberIdList, mLocation, momentTag == null ? 0 : momentTag.getId(), "", "", "0", "0").enqueue(callback);
            } else {
                // Sends the text, the recommended ids, the size JSON (or null), the tag id, the
                // location and the parts; the remaining arguments are fixed empty strings and "0".
                JsonObject object = getVideoSize(mImageSizeEntity);
                ApiService api = ApiManager.getInstance();
                api.publishMoment(momentEt.getText().toString(),
                        "",
                        recommendMemberIdList,
                        object != null ? object.toString() : null,
                        momentTag == null ? 0 : momentTag.getId(),
                        mLocation,
                        tempList,
                        "", "", "0", "", "0").enqueue(callback);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publish);
        imageView = (ImageView) findViewById(R.id.imageView);
        // Shows a frame of the video as a preview; the bitmap arrives in a callback.
        BitmapLoader.loadFrame(mVideoPath, bitmap -> imageView.setImageBitmap(bitmap));
        momentEt = (EditText) findViewById(R.id.et_moment);
        tvCount = (TextView) findViewById(R.id.text_counts);
        momentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 150. This watcher does not limit input; any cap
                // would come from the layout.
                tvCount.setText(momentEt.length() + "/" + 150);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectedTopicTv = (TextView) findViewById(R.id.tv_selected_topic);
        momentRecommendLayout = (LinearLayout) findViewById(R.id.layout_moment_recommend);
        findViewById(R.id.iv_video_play).setOnClickListener(this);
        findViewById(R.id.rl_select_topic).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_save_local).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        // The topic fetch starts once, when the dialog is created; the member cards need
        // momentRecommendLayout, so they are added after the views are bound.
        getMomentTags();
        setMemberData(mMale);
        setMemberData(mFemale);
    }

    /**
     * Writes the draft as JSON under "save_moment", replacing any earlier draft. It stores the
     * current mVideoPath, which is still the original path because saving does not start
     * compression.
     */
    private void saveMomentContent() {
        MomentSave save = new MomentSave();
        save.setContent(momentEt.getText().toString());
        save.setMoment_video(mVideoPath);
        save.setMoment_type(MomentSave.MomentType2.VIDEO);
        save.setMoment_tag_id(momentTag != null ? momentTag.getId() : 0);
        save.setMoment_recommend_member(recommendMemberList);
        PrefUtils.commitString(mContext, "save_moment", new Gson().toJson(save));
    }


    /**
     * Copies the live member's id, nickname, age and avatar into a V2Member, adds a card for it,
     * and records it in the draft list.
     */
    private void setMemberData(LiveMember member) {
        if (member == null) {
            return;
        }
        V2Member v2Member = new V2Member();
        v2Member.id = member.member_id;
        v2Member.nickname = member.nickname;
        v2Member.age = member.age;
        v2Member.setAvatar_url(member.avatar_url);
        setMomentRecommendMember(v2Member);
        recommendMemberList.add(v2Member);
    }

    /**
     * The layout holds at most two cards; a third member still goes into recommendMemberList but
     * gets no card and no id in recommendMemberIdList.
     */
    private void setMomentRecommendMember(V2Member member) {
        if (member == null) {
            return;
        }
        momentRecommendLayout.setVisibility(View.VISIBLE);
        if (momentRecommendLayout.getChildCount() < 2) {
            MomentRecommendView recommendView = new MomentRecommendView(mContext);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) recommendView.getRootLayout().getLayoutParams();
            // Each card is 136 dp wide, converted to pixels for the current screen density.
            param.width = DensityUtils.dp2px(136.0F);
            recommendView.getRootLayout().setLayoutParams(param);
            recommendView.setView(member, false, false, new MomentRecommendView.MomentActionListener() {
                @Override
                public void onDeleteClick() {
                    momentRecommendLayout.removeView(recommendView);
                    // Deleting a card removes its id from what is sent, while recommendMemberList
                    // keeps the bean.
                    recommendMemberIdList.remove(member.id);
                    // The layout is hidden once it has no children left.
                    if (momentRecommendLayout.getChildCount() == 0) {
                        momentRecommendLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onMemberClick(String memberId) {

                }
            });
            momentRecommendLayout.addView(recommendView);
            // The id is recorded only when a card is actually added, which keeps the ids matched
            // to the visible cards.
            recommendMemberIdList.add(member.id);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click on the five registered views ends in the analytics call after the switch,
        // including the blank-text early break.
        switch (v.getId()) {
            case R.id.tv_delete:
                dismiss();
                break;
            case R.id.tv_publish:
                // Whitespace-only text counts as empty, so the dialog stays open and nothing is
                // uploaded.
                if (StringUtils.isEmptyString(momentEt.getText().toString().trim())) {
                    ToastUtil.showText("请输入动态内容");
                    break;
                }
                publishMoment();
                // The dialog closes right away while compression and upload continue in the
                // background; their results appear as toasts.
                dismiss();
                break;
            case R.id.tv_save_local:
                saveMomentContent();
                dismiss();
                break;
            case R.id.rl_select_topic:
                showTopicList();
                break;
            case R.id.iv_video_play:
                if (!StringUtils.isEmptyString(mVideoPath)) {
                    Intent intent = new Intent(mContext, ImageViewerActivity.class);
                    intent.putExtra("video_path", mVideoPath);
                    intent.putExtra("From", 1);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a new adapter on each open over the current tagArrayList. A tap sets momentTag at
     * once, and confirm only updates the label before closing.
     */
    private void showTopicList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.alert_topic_list, null, false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_topic);
        mAdapter = new TopicAdapter(mContext);
        mAdapter.setTags(tagArrayList);
        // The second listener argument is a position in tagArrayList, so the adapter's rows must
        // follow the order of that list.
        mAdapter.setListener((view1, momentTag1) -> momentTag = tagArrayList.get(momentTag1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_confirm)
                .setOnClickListener(v -> {
                    // With no row tapped, confirm leaves the label unchanged and closes.
                    if (momentTag != null) {
                        selectedTopicTv.setText(momentTag.getName());
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        dialog.show();
    }
}
