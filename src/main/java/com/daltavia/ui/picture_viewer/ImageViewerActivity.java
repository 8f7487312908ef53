/*
 * Shows media passed in the launching intent full screen: a single image URL, a swipeable pager of
 * photos built from content URIs or URL strings, or a video. onCreate registers with the event bus
 * and binds the layout. initView then reads every intent extra before initImage, initImgList and
 * initVideo build whichever views have data. addImage builds pager pages and dots in layoutMark in
 * pairs, and position and oldPosition hold the selected index used by setBottomMark, setPageText,
 * the page listener and the deletion callback. A recall event for the shown message opens a
 * blocking dialog that closes the screen.
 */
package com.daltavia.ui.picture_viewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import cn.iyidui.R;

import com.bm.library.PhotoView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.message.event.EventMsgRetreatImage;
import com.daltavia.ui.picture_viewer.adapter.MomentPhotoPagerAdapter;
import com.daltavia.view.common.CustomVideoView;

import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.util.ToastUtils;
import app.util5.ImageLoader;
import app.util5.LogHelperKt;
import api.ApiManager;

import me.daltavia.databinding.ActivityImageViewerBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A plain Activity that onCreate registers on the event bus, so onDestroy must unregister it.
 */
public class ImageViewerActivity extends Activity {

    /**
     * Intent extra key for the boolean read into isMe.
     */
    public static final String INTENT_KEY_IS_ME = "intent_key_is_me";
    private ActivityImageViewerBinding binding;
    /**
     * Intent extra key for a string list of ids kept index by index with the photo pages, so a
     * deletion removes the same index from it.
     */
    public static final String INTENT_KEY_MEMBER_IDS="intent_key_member_ids";
    private static String TAG = "ImageViewerActivity";
    /**
     * Single-image view, made visible only when a URL reaches initImage.
     */
    private ImageView image;
    /**
     * Content URIs from the intent, each decoded into one pager page.
     */
    private ArrayList<Uri> imageUriList;
    private String imageUrl;
    /**
     * URL strings for pages; initView replaces the empty list with the intent extra, which is null
     * when absent.
     */
    private List<String> imgList;
    private List<String> imgIds;
    private MomentPhotoPagerAdapter pagerAdapter;
    /**
     * Page views shared with pagerAdapter: the same list object goes to its constructor and to
     * setPhotoViews.
     */
    private List<View> viewList;
    /**
     * Page to select: the intent's start index, later reset to the index left after a deletion.
     */
    private int position;
    /**
     * Index of the highlighted dot; onPageSelected resets that dot, and a deletion removes items
     * at this index.
     */
    private int oldPosition;
    /**
     * 是否是本人
     */
    private boolean isMe = false;

    /**
     * 视频播放地址
     */
    private String videoPath;
    /**
     * 本视频对应的好友昵称
     */
    private String mFriendNickname;
    /**
     * 本视频对应的消息 ID
     */
    private String mMsgId;
    /**
     * 本页面来自：1，录屏视频播放页
     */
    private int from;

    /**
     * 本视频播放页 - 视频纹理底图
     */
    private String videoImageBgUrl;

    /**
     * 只添加图片
     */
    private void addImage(String url, Bitmap bitmap) {
        // Each call inflates a new page and, at the end, a matching dot, so page i and dot i stay
        // aligned.
        final View view = View.inflate(this, R.layout.daltavia_item_photo, null);
        final PhotoView photoView = view.findViewById(R.id.img_photo);
        photoView.enable();
        photoView.setAdjustViewBounds(true);
        // An empty url means the caller passed a decoded bitmap; a null bitmap leaves the page
        // blank.
        if (StringUtils.isEmptyString(url)) {
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        } else {
            // Any URL containing ".gif", even in its query, is loaded straight into the view;
            // other URLs are fetched as a Bitmap asynchronously and set in onResourceReady.
            if (url.contains(".gif")) {
                ImageLoader.getInstance().loadUrl(this, photoView, url);
            } else {
                ImageLoader.getInstance().loadBitmapAsync(this, url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        photoView.setImageBitmap(resource);
                    }
                });
            }
        }
        viewList.add(view);
        // Notifying after each add keeps the pager count in step with viewList.
        pagerAdapter.notifyDataSetChanged();
        // Tapping a photo closes the viewer, the same as tapping the root layout.
        photoView.setOnClickListener(view1 -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        // The dot keeps the layout's own background until setBottomMark or onPageSelected sets the
        // selected shape.
        View view4bg = View.inflate(this, R.layout.daltavia_item_photo_mark, null);
        binding.layoutMark.addView(view4bg);
    }

    /**
     * The "imgurl" extra overrides the "images" value read in initView only when non-empty; e.g.
     * images="a" with imgurl absent keeps "a".
     */
    private void initImage() {
        image = findViewById(R.id.daltavia_image_viewer);
        if (!StringUtils.isEmptyString(getIntent().getStringExtra("imgurl"))) {
            imageUrl = getIntent().getStringExtra("imgurl");
        }
        if (!StringUtils.isEmptyString(imageUrl)) {
            ImageLoader.getInstance().loadPlaceholder(this, image, imageUrl, R.drawable.mi_img_avatar_default);
            image.setOnClickListener(v -> {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.VISIBLE);
        }
    }

    private void initImgList() {
        // Clearing pages and dots first stops a repeat call from duplicating them.
        viewList.clear();
        binding.layoutMark.removeAllViews();
        // URI pages and URL pages append to the same viewList, so when both lists are given the
        // URL pages follow the URI pages and their indexes continue after them.
        if (imageUriList != null && imageUriList.size() > 0) {
            binding.layoutViewPager.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageUriList.size(); i++) {
                // A URI that cannot be opened still gets an empty page and dot, so position
                // values keep matching the list indexes.
                Bitmap bitmap = null;
                try (InputStream input = getContentResolver().openInputStream(imageUriList.get(i))) {
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty url selects addImage's bitmap branch.
                addImage("", bitmap);
            }
            // Jumps to the intent's start page; with position 2 and 5 pages the counter reads
            // "3/5".
            setBottomMark();
            setPageText(position);
        }
        if (imgList != null && imgList.size() > 0) {
            binding.layoutViewPager.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgList.size(); i++) {
                addImage(imgList.get(i), null);
            }
            setBottomMark();
            setPageText(position);
        }
        // Hands the adapter the same list it was built with, then refreshes the pager.
        pagerAdapter.setPhotoViews(viewList);
        pagerAdapter.notifyDataSetChanged();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int postion) {
                // Assumes one mark view per page; addImage adds a page and a dot together, so the
                // counts match.
                TextView textView = binding.layoutMark.getChildAt(postion).findViewById(R.id.text_mark);
                // The new page's dot gets the selected shape and the previous one the plain shape;
                // updating oldPosition lets the next swipe reset this dot.
                textView.setBackgroundResource(R.drawable.daltavia_shape_photo_mark1);
                View view2 = binding.layoutMark.getChildAt(oldPosition);
                TextView tvOld = view2.findViewById(R.id.text_mark);
                tvOld.setBackgroundResource(R.drawable.daltavia_shape_photo_mark2);
                oldPosition = postion;
                setPageText(postion);
            }
        });
    }

    /**
     * Does nothing unless a video path came in the intent.
     */
    private void initVideo() {
        if (!StringUtils.isEmptyString(videoPath)) {
            // 若是录屏的视频，不需要占满全屏，四周显示边界
            binding.customVideoView.setVisibility(View.VISIBLE);
            // The SDK check matches the RequiresApi bound on setScreenRecordVideoPalyMargin.
            if (from == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 录屏视频四周的边距空白
                setScreenRecordVideoPalyMargin();
            }
            // Starts playback at once; videoImageBgUrl is the background image shown for the video
            // and may be null when the extra is absent.
            binding.customVideoView.setUp(videoPath, videoImageBgUrl, CustomVideoView.Mode.AUTO_PLAY);
        }
    }

    private void initView() {
        // The lists and adapter must exist before initImgList runs, because addImage writes into
        // viewList and pagerAdapter.
        viewList = new ArrayList<>();
        imgList = new ArrayList<>();
        pagerAdapter = new MomentPhotoPagerAdapter(viewList);
        binding.viewPager.setAdapter(pagerAdapter);
        isMe = getIntent().getBooleanExtra(INTENT_KEY_IS_ME, false);
        imageUrl = getIntent().getStringExtra("images");
        imgList = getIntent().getStringArrayListExtra("imgList");
        imgIds=getIntent().getStringArrayListExtra(INTENT_KEY_MEMBER_IDS);
        imageUriList = getIntent().getParcelableArrayListExtra("imgUriList");
        // The default 0 selects the first page.
        position = getIntent().getIntExtra("position", 0);
        videoPath = getIntent().getStringExtra("video_path");
        mFriendNickname = getIntent().getStringExtra("friend_nickname");
        from = getIntent().getIntExtra("From", 0);
        videoImageBgUrl = getIntent().getStringExtra("video_image_bg");
        // A tap anywhere on the root closes the screen.
        binding.rootLayout.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mMsgId = getIntent().getStringExtra("msg_id");
        // Runs only after every extra is read, since these three methods read the fields set
        // above.
        initImage();
        initImgList();
        initVideo();
    }

    // 删除图片的接口
    private void postDeletePicture(String photoId) {
        // Logs even for an empty id, which then returns without a request.
        LogHelperKt.logWarning(TAG, "postDeletePicture :: pictureId = " + photoId);
        if (StringUtils.isEmptyString(photoId)) {
            return;
        }
        // Sends the delete for the current member asynchronously; Retrofit on Android delivers
        // these callbacks on the main thread.
        ApiManager.getInstance().deleteMemberPicture(ExtCurrentMember.uid(), photoId).enqueue(new retrofit2.Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                LogHelperKt.logWarning(TAG, "postDeletePicture :: onResponse ::");
                // Skips all UI work once the activity is no longer valid.
                if (!ActivityUtils.isActivityValid(ImageViewerActivity.this)) {
                    return;
                }

                if (response.isSuccessful()) {
                    ApiResult apiResult = response.body();
                    // Only a body whose result is "success" removes the photo; a 2xx response with
                    // another result changes nothing and shows no toast.
                    if (apiResult != null && apiResult.result.equals("success")) {
                        ToastUtils.show("删除成功");
                        // The deleted photo is the one at oldPosition; that index is removed from
                        // viewList, every non-null source list and layoutMark, so pages and dots
                        // stay paired.
                        viewList.remove(oldPosition);
                        if (imgList != null) imgList.remove(oldPosition);
                        if (imgIds!=null) imgIds.remove(oldPosition);
                        if (imageUriList != null) imageUriList.remove(oldPosition);
                        pagerAdapter.notifyDataSetChanged();
                        binding.layoutMark.removeViewAt(oldPosition);

                        // Removing the last photo closes the viewer.
                        if (viewList.isEmpty()) {
                            finish();
                            return;
                        }

                        // Keeps the same index so the next photo moves into view; deleting index 1
                        // of 3 leaves 2 pages and the counter reads "2/2".
                        position = oldPosition;
                        setBottomMark();
                        setPageText(position);
                    }
                } else {
                    // A non-2xx response shows the failure toast.
                    ToastUtils.show("删除失败");
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                LogHelperKt.logWarning(TAG, "postDeletePicture :: onFailure ::");
                if (!ActivityUtils.isActivityValid(ImageViewerActivity.this)) {
                    return;
                }

                // A network or conversion failure shows the same failure toast.
                ToastUtils.show("删除失败");
            }
        });
    }

    /**
     * Jumps the pager to position and, when it has a dot, makes that dot the selected one and
     * records it as oldPosition. Does nothing when there are no dots.
     */
    private void setBottomMark() {
        // No dots means no pages, so there is nothing to select.
        if (binding.layoutMark.getChildCount() <= 0) return;
        binding.viewPager.setCurrentItem(position);
        // An index with no dot leaves oldPosition and the dot backgrounds unchanged.
        if (binding.layoutMark.getChildAt(position) == null) {
            return;
        }
        oldPosition = position;
        TextView textView = binding.layoutMark.getChildAt(position).findViewById(R.id.text_mark);
        textView.setBackgroundResource(R.drawable.daltavia_shape_photo_mark1);
        pagerAdapter.notifyDataSetChanged();
        // The dot row is shown only when there are two or more photos.
        binding.layoutMark.setVisibility(binding.layoutMark.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        Log.e(TAG, "setBottomMark: " + binding.layoutMark.getChildCount() + "  viewpager " + binding.viewPager.getChildCount());
    }

    /**
     * Shows a 1-based index over the page count; position 0 of 4 pages reads "1/4".
     */
    private void setPageText(int position) {
        binding.tvPage.setVisibility(View.VISIBLE);
        binding.tvPage.setText((position + 1) + "/" + viewList.size());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setScreenRecordVideoPalyMargin() {
        // New MATCH_PARENT params replace whatever layout params the video view had.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setMargins takes pixels, so the border is 80 px on each side whatever the screen
        // density.
        p.setMargins(80, 80, 80, 80);
        binding.customVideoView.setLayoutParams(p);
        binding.customVideoView.requestLayout();
    }

    /**
     * Confirms before deleting; only the positive button starts the server call, and the negative
     * button does nothing.
     */
    private void showDelDialog(String photoId) {
        new CustomTextHintDialog(this)
                .setTitleText("是否删除这张照片")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setOnClickListener(new CustomTextHintDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(@NonNull CustomTextHintDialog dialog) {
                        postDeletePicture(photoId);
                    }

                    @Override
                    public void onNegativeClick(@NonNull CustomTextHintDialog dialog) {}
                })
                .show();
    }

    /**
     * 对方撤回一条消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgRetreatHint(EventMsgRetreatImage eventMsgRetreatImage) {

        // Ignores events when this screen has no friend nickname or the event has no message id.
        if (eventMsgRetreatImage == null || StringUtils.isEmptyString(mFriendNickname) || StringUtils.isEmptyString(eventMsgRetreatImage.getMsgId())) {
            return;
        }
        // Only a recall of the exact message on screen reacts; the dialog cannot be dismissed by
        // back or an outside touch, so its button, which finishes the screen, is the only way out.
        if (eventMsgRetreatImage.getMsgId().equals(mMsgId)) {
            // 弹框提示对方撤回消息
            new CustomTextHintDialog(this)
                    .setTitleText("对方撤回了一条消息")
                    .setSingleBtText("知道了")
                    .setCancelabelTouchOutside(false)
                    .setIsCancelable(false)
                    .setOnClickListener(new CustomTextHintDialog.OnClickListenerImpl() {
                        @Override
                        public void onPositiveClick(CustomTextHintDialog dialog) {
                            ImageViewerActivity.this.finish();
                        }
                    })
                    .show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist; onDestroy unregisters.
        EventBusManager.register(this);
        // The fullscreen flag is set before the content view is bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_viewer);
        initView();
    }

    @Override
    public void onDestroy() {
        // The video view is destroyed even when no video was set up.
        binding.customVideoView.destroy();
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics service can be missing, so each lifecycle call checks it for null.
        Analytics sensorsData = AnalyticsSdk.getService(Analytics.class);
        if (sensorsData != null) {
            sensorsData.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is set again on every resume.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.mi_bg_black_color));
        Analytics sensorsData = AnalyticsSdk.getService(Analytics.class);
        if (sensorsData != null) {
            sensorsData.onResumeContext(this);
        }
        // Sets the tracked page title to an empty string on each resume.
        SensorsTracker.INSTANCE.updatePageTitle("");
    }
}
