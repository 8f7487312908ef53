/*
 * Plays full-screen gift animations over a base layout, one gift at a time, and queues any gift
 * that arrives while another is showing. startEffect chooses an effect class for a gift: an MP4
 * video, an SVGA file, a hand-built animation picked by gift id, or a default picked by price. It
 * builds the class reflectively, then calls setIconUrl and startShow. Each effect lazily inflates
 * and caches its own layout, schedules its animations and a shared stopRunnable on one main-thread
 * handler, and ends through stopEffect, which hides it, clears currentSuperGift and starts the
 * oldest queued gift. Sound players and face-track effects for gifts sent to the current user
 * start and stop together with the animations.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGACallback;
import app.InviteDialogGuard;
import analytics.event.BaseEvent;
import app.moment.core.EventTracker;
import com.daltavia.common.utils.CollectionUtilsKt;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtGiftKt;
import com.daltavia.ui.base.view.CustomSVGAImageView;
import com.daltavia.ui.gift.GiftDownloadManager;
import com.daltavia.ui.gift.animation.CustomRotateAnimation;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.live.video.transparentVideo.TransparentVideoView;
import app.message.SharedClientHolder;
import app.util5.ImageLoader;
import com.daltavia.utils.LogUtils;
import com.daltavia.utils.TextStyleUtils;
import com.daltavia.view.periscope.PeriscopeLayout;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ViewSugerGiftAgainstBinding;
import me.daltavia.databinding.ViewSuperGift1314Binding;
import me.daltavia.databinding.ViewSuperGift166Binding;
import me.daltavia.databinding.ViewSuperGift199Binding;
import me.daltavia.databinding.ViewSuperGift200Binding;
import me.daltavia.databinding.ViewSuperGift5000Binding;
import me.daltavia.databinding.ViewSuperGift520Binding;
import me.daltavia.databinding.ViewSuperGift9999Binding;
import me.daltavia.databinding.ViewSuperGift999Binding;
import me.daltavia.databinding.ViewSuperGift99Binding;
import me.daltavia.databinding.ViewSuperGiftBinding;

/**
 * 超级礼物动画
 */
public class SuperGiftView extends RelativeLayout {
    public static final String TAG = SuperGiftView.class.getSimpleName();
    /**
     * Binding of the base layout. It is added first, so every effect layout added later draws
     * above it.
     */
    private ViewSuperGiftBinding self;
    /**
     * The effect now on screen, or null when idle. startEffect queues gifts while this is set.
     * SuperGift.stopShow resets it to null, and that reset is what lets stopEffect start the next
     * gift.
     */
    private SuperGift currentSuperGift;
    /**
     * Maps numeric keys to effect classes. For choosing a class, startEffect and
     * restartEffectAfterSVGAFail read only keys 666 and 1314 here, as the price-based default.
     * Both also look up the gift's price: a price that is a key counts as having built-in artwork,
     * so no icon URL is passed to the effect.
     */
    private SparseArray<Class<? extends SuperGift>> superGiftClasses = CollectionUtilsKt.newSparseArray(sparseArray -> {
        sparseArray.append(99, Gift99.class);
        sparseArray.append(520, Gift520.class);
        sparseArray.append(199, Gift199.class);
        sparseArray.append(200, Gift200.class);
        sparseArray.append(666, Gift666.class);
        sparseArray.append(999, Gift999.class);
        sparseArray.append(1314, Gift1314.class);
        sparseArray.append(9999, Gift9999.class);
        sparseArray.append(18888, Gift18888.class);
        sparseArray.append(166, Gift166.class);
        sparseArray.append(5000, Gift5000.class);
    });
    /**
     * Main-thread handler shared by every effect. SuperGift.stopShow calls
     * removeCallbacksAndMessages(null) on it, so pending stops, repeating star loops and delayed
     * heart or face-track posts are all dropped together when an effect ends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * FIFO queue of gifts waiting for the current effect to end. stopEffect takes from the front,
     * and nextToMeGiftInList scans it without removing anything.
     */
    private List<Gift> toShowGifts = new ArrayList<>();
    /**
     * Effect bindings keyed by a per-effect number. Each layout is inflated and added to this view
     * at most once, then reused; between shows it stays attached but hidden.
     */
    private HashMap<Integer, ViewDataBinding> viewAddedMap = new HashMap<>();
    /**
     * The same caching for effect views built in code instead of from a binding: key 18888 for
     * Gift18888View, 1001 for the SVGA player view and MP4_VIDEO_VIEW for the video view.
     */
    private HashMap<Integer, View> viewMap = new HashMap<>();
    /**
     * When true, effects skip starting their sound players, but the animations still run.
     */
    private boolean forbidEffectMusic = false;
    /**
     * Player for SVGA effect sound. It is created in svgaAnimationCallback.onSuccess and released
     * by GiftSVGAEffect.stopShow or releaseMP4VideoView, each of which sets it back to null.
     */
    private MediaPlayer svgaSoundPlayer;
    /**
     * viewMap key of the transparent video view. It is used only as a cache key.
     */
    private int MP4_VIDEO_VIEW = 10002;

    /**
     * Every constructor inflates the base layout through init, so the view is ready however it is
     * created.
     */
    public SuperGiftView(Context context) {
        super(context);
        init(context);
    }

    public SuperGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Effects read this flag at the moment a sound would start, so a change affects only sounds
     * started after it.
     */
    public void setForbidEffectMusic(boolean forbidEffectMusic) {
        this.forbidEffectMusic = forbidEffectMusic;
    }

    /**
     * The base layout fills this view. Effect layouts are added on top of it
     * later.
     */
    private void init(Context context) {
        // The layout is inflated with a null parent and then added with explicit MATCH_PARENT
        // sizes, because inflating without a parent does not apply the layout root's own size
        // attributes.
        self = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_super_gift, null, false);
        addView(self.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the cached binding, inflating it and adding its root to this view on first use. Each
     * getter below follows this pattern under its own key, so a layout first used later sits above
     * the ones created before it.
     */
    private ViewSuperGift1314Binding get1314View() {
        if (viewAddedMap.get(1314) != null) {
            return (ViewSuperGift1314Binding) viewAddedMap.get(1314);
        }
        ViewSuperGift1314Binding viewSuperGift1314Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift1314, null, false);
        viewAddedMap.put(1314, viewSuperGift1314Binding);
        addView(viewSuperGift1314Binding.rootLayout);
        return viewSuperGift1314Binding;
    }

    private ViewSuperGift9999Binding get9999View() {
        if (viewAddedMap.get(9999) != null) {
            return (ViewSuperGift9999Binding) viewAddedMap.get(9999);
        }
        ViewSuperGift9999Binding viewSuperGift9999Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift9999, null, false);
        viewAddedMap.put(9999, viewSuperGift9999Binding);
        addView(viewSuperGift9999Binding.rootLayout);
        return viewSuperGift9999Binding;
    }

    private ViewSuperGift999Binding get999View() {
        if (viewAddedMap.get(999) != null) {
            return (ViewSuperGift999Binding) viewAddedMap.get(999);
        }
        ViewSuperGift999Binding viewSuperGift999Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift999, null, false);
        viewAddedMap.put(999, viewSuperGift999Binding);
        addView(viewSuperGift999Binding.rootLayout);
        return viewSuperGift999Binding;
    }

    private ViewSuperGift199Binding get199View() {
        if (viewAddedMap.get(199) != null) {
            return (ViewSuperGift199Binding) viewAddedMap.get(199);
        }
        ViewSuperGift199Binding viewSuperGift199Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift199, null, false);
        viewAddedMap.put(199, viewSuperGift199Binding);
        addView(viewSuperGift199Binding.rootLayout);
        return viewSuperGift199Binding;
    }

    private ViewSuperGift99Binding get99View() {
        if (viewAddedMap.get(99) != null) {
            return (ViewSuperGift99Binding) viewAddedMap.get(99);
        }
        ViewSuperGift99Binding viewSuperGift99Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift99, null, false);
        viewAddedMap.put(99, viewSuperGift99Binding);
        addView(viewSuperGift99Binding.rootLayout);
        return viewSuperGift99Binding;
    }

    private ViewSuperGift520Binding get520View() {
        if (viewAddedMap.get(520) != null) {
            return (ViewSuperGift520Binding) viewAddedMap.get(520);
        }
        ViewSuperGift520Binding viewSuperGift520Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift520, null, false);
        viewAddedMap.put(520, viewSuperGift520Binding);
        addView(viewSuperGift520Binding.rootLayout);
        return viewSuperGift520Binding;
    }

    /**
     * Gift18888View has no binding, so it is built in code and cached in viewMap instead of
     * viewAddedMap.
     */
    private Gift18888View get18888View() {
        if (viewMap.get(18888) != null) {
            return (Gift18888View) viewMap.get(18888);
        }
        Gift18888View gift18888View = new Gift18888View(getContext());
        viewMap.put(18888, gift18888View);
        addView(gift18888View);
        return gift18888View;
    }

    private ViewSuperGift200Binding get200View() {
        if (viewAddedMap.get(200) != null) {
            return (ViewSuperGift200Binding) viewAddedMap.get(200);
        }
        ViewSuperGift200Binding viewSuperGift200Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift200, null, false);
        viewAddedMap.put(200, viewSuperGift200Binding);
        addView(viewSuperGift200Binding.rootLayout);
        return viewSuperGift200Binding;
    }

    /**
     * Inflates a second copy of the 999 layout under key 666 and sets the crown image once at
     * creation. Gift666 and Gift999 therefore run the same castle effect on separate views with
     * different default artwork.
     */
    private ViewSuperGift999Binding get666View() {
        if (viewAddedMap.get(666) != null) {
            return (ViewSuperGift999Binding) viewAddedMap.get(666);
        }
        ViewSuperGift999Binding viewSuperGift999Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift999, null, false);
        viewSuperGift999Binding.giftImage.setImageResource(R.drawable.daltavia_img_gift_crown);
        viewAddedMap.put(666, viewSuperGift999Binding);
        addView(viewSuperGift999Binding.rootLayout);
        return viewSuperGift999Binding;
    }

    private ViewSuperGift166Binding get166View() {
        if (viewAddedMap.get(166) != null) {
            return (ViewSuperGift166Binding) viewAddedMap.get(166);
        }
        ViewSuperGift166Binding viewSuperGift166Binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift166, null, false);
        viewAddedMap.put(166, viewSuperGift166Binding);
        addView(viewSuperGift166Binding.rootLayout);
        return viewSuperGift166Binding;
    }

    /**
     * Cached under key 19 in viewAddedMap, so a new key added to that map must not collide with
     * it.
     */
    private ViewSugerGiftAgainstBinding getAgainstView() {
        if (viewAddedMap.get(19) != null) {
            return (ViewSugerGiftAgainstBinding) viewAddedMap.get(19);
        }
        ViewSugerGiftAgainstBinding viewSugerGiftAgainstBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_suger_gift_against, null, false);
        viewAddedMap.put(19, viewSugerGiftAgainstBinding);
        addView(viewSugerGiftAgainstBinding.rootLayout);
        return viewSugerGiftAgainstBinding;
    }

    private ViewSuperGift5000Binding get5000View() {
        if (viewAddedMap.get(5000) != null) {
            return (ViewSuperGift5000Binding) viewAddedMap.get(5000);
        }
        ViewSuperGift5000Binding viewSuperGift5000Binding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift_5000, null, false);
        viewAddedMap.put(5000, viewSuperGift5000Binding);
        addView(viewSuperGift5000Binding.rootLayout);
        return viewSuperGift5000Binding;
    }

    /**
     * Creates the SVGA player view, sized to fill this view and aligned to the bottom, and caches
     * it under key 1001.
     */
    private CustomSVGAImageView getCustomSVGAImageView() {
        if (viewMap.get(1001) != null) {
            return (CustomSVGAImageView) viewMap.get(1001);
        }
        CustomSVGAImageView customSVGAImageView =
                new CustomSVGAImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customSVGAImageView.setLayoutParams(layoutParams);
        viewMap.put(1001, customSVGAImageView);
        addView(customSVGAImageView);
        return customSVGAImageView;
    }

    /**
     * 动态绘制 MP4 View
     *
     * @return MP4 View
     */
    private TransparentVideoView getMP4VideoView() {
        if (viewMap.get(MP4_VIDEO_VIEW) != null) {
            return (TransparentVideoView) viewMap.get(MP4_VIDEO_VIEW);
        }
        TransparentVideoView transparentVideoView =
                new TransparentVideoView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A negative bottom margin of 7 dp places the video 7 dp past the bottom edge of this
        // view.
        layoutParams.bottomMargin = -TextStyleUtils.dp2px(getContext(), 7f);
        transparentVideoView.setLayoutParams(layoutParams);
        viewMap.put(MP4_VIDEO_VIEW, transparentVideoView);
        addView(transparentVideoView);
        return transparentVideoView;
    }


    /**
     * Entry point for one gift. It returns at once for null and queues the gift if an effect is
     * already showing; otherwise it chooses an effect, records a tracking event and starts the
     * effect.
     */
    public void startEffect(Gift gift) {
        if (gift == null) {
            return;
        }
        // Face-track preparation runs before the queue check, so a gift sent to the current user
        // with face_res set selects its bundle, and downloads it from special_effects_url if
        // missing, even when it is only queued.
        if (ExtGiftKt.isSendToMe(gift, getContext()) && gift.face_res) {
            ExtGiftKt.selectFaceTrackBundleFile(gift, null);
            if (!ExtGiftKt.existFaceTrackBundleFile(gift)) {
                GiftDownloadManager.INSTANCE.downloadSingleGiftRes("" + gift.gift_id, gift.special_effects_url, 0, false, null);
            }
        }
        LogUtils.d(TAG, "startEffect :: gift = " + gift);
        // The queued gift is started later by stopEffect. Nothing here orders or deduplicates the
        // queue, so a gift added twice is shown twice.
        if (currentSuperGift != null) {
            toShowGifts.add(gift);
        } else {
            LogUtils.log("giftTrack:: ", "start gift :: id = " + gift.gift_id + " ," +
                    "name = " + gift.name + " ,face_track = " + gift.face_res + " ,price_arr = " +
                    (gift.price_arr != null ? SharedClientHolder.getInstance().toJson(gift.price_arr) : "null"));

            String svgaName = gift.svgaName;
            Class giftClass = null;
            // First choice by gift id. Ids 7 and 81 share Gift1314, and ids 19 and 82 share
            // Gift666. These built-in classes are kept only when no MP4 or SVGA resource replaces
            // them below.
            switch (gift.gift_id) {
                case 5:
                    giftClass = Gift99.class;
                    break;
                case 6:
                    giftClass = Gift520.class;
                    break;
                case 7:
                case 81:
                    giftClass = Gift1314.class;
                    break;
                case 22:
                    giftClass = Gift166.class;
                    break;
                case 17:
                    giftClass = Gift200.class;
                    break;
                case 18:
                    giftClass = Gift199.class;
                    break;
                case 19:
                case 82:
                    giftClass = Gift666.class;
                    break;
                case 20:
                    giftClass = Gift999.class;
                    break;
            }
            // Resource files are expected at <resource dir>/gift_id_<id>.svga, music_<id>.mp3 and
            // gift_id_<id>.mp4; gift 42, for example, looks for gift_id_42.svga. The isEmpty
            // checks below treat an empty result from getExistFilePath as a missing file.
            String gift1314_SvgaFilePath = GiftDownloadManager.INSTANCE.getGiftResourceDir() + "/gift_id_" + gift.gift_id + ".svga";
            String svgaFilePath = FileUtils.getExistFilePath(getContext(), gift1314_SvgaFilePath);

            String soundPath = GiftDownloadManager.INSTANCE.getGiftResourceDir() + "/music_" + gift.gift_id + ".mp3";
            String soundFilePath = FileUtils.getExistFilePath(getContext(), soundPath);

            String mp4FilePath = GiftDownloadManager.INSTANCE.getGiftResourceDir() + "/gift_id_" + gift.gift_id + ".mp4";
            String mp4Path = FileUtils.getExistFilePath(getContext(), mp4FilePath);

            // Paths the caller set on the gift take priority over downloaded files, but only for
            // sound and SVGA. The MP4 path has no such override.
            if (!StringUtils.isEmpty(gift.customSoundFilePath)) {
                soundFilePath = gift.customSoundFilePath;
            }
            if (!StringUtils.isEmpty(gift.customSvgaFilePath)) {
                svgaFilePath = gift.customSvgaFilePath;
            }

            LogUtils.d(TAG, "startEffect :: gift id = " +
                    gift.gift_id + ", svgaName = " + svgaName + ", svgaFilePath = " + svgaFilePath +
                    ", gift class = " + giftClass +
                    "  mp4FilePath  = " + mp4Path);

            // 判断是否使用 MP4 特效
            boolean shouldUseMP4Effect = 1 == GiftDownloadManager.INSTANCE.getSavedGiftResId(gift.gift_id + "");

            // An existing MP4 file plays only when the saved resource id for this gift is not 1.
            // When that id is 1, or no MP4 exists, the SVGA branch is tried instead. Either
            // resource replaces the id-based choice above: gift 5 with a downloaded SVGA, for
            // example, plays the SVGA and not Gift99.
            if (!StringUtils.isEmpty(mp4Path) && !shouldUseMP4Effect) {
                // MP4 特效
                giftClass = GiftMP4Effect.class;
                // Stored on the gift because GiftMP4Effect reads the path through
                // currentSuperGift's gift, not from a parameter.
                gift.mp4FilePath = mp4Path;
            } else {
                // With neither a bundled SVGA name nor an SVGA file, the id-based class, possibly
                // null, is kept and only a log line is written.
                if (StringUtils.isEmpty(svgaName) && StringUtils.isEmpty(svgaFilePath)) {
                    LogUtils.log("giftTrack:: ", gift1314_SvgaFilePath + " not exist");
                } else {
                    giftClass = GiftSVGAEffect.class;
                    gift.svgaName = svgaName;
                    gift.svgaFilePath = svgaFilePath;
                    // soundResid is zeroed, so onSuccess can only use soundFilePath for this gift.
                    // That path may itself be empty, which gives a silent SVGA.
                    gift.soundResid = 0;
                    gift.soundFilePath = soundFilePath;
                }
            }

            // Gifts for which isEvvaNixGift is true get Gift200 when nothing else matched.
            if (giftClass == null && gift.isEvvaNixGift()) {
                giftClass = Gift200.class;
            }

            boolean useDefaultEffect = false;
            // No specific effect was found, so a generic one is chosen by price, and the gift's
            // resources are requested for later sends. A price of 300 looks up key 666 and gets
            // Gift666; a price of 1500 looks up key 1314 and gets Gift1314.
            if (giftClass == null) {
                useDefaultEffect = true;
                giftClass = superGiftClasses.get(gift.price < 1000 ? 666 : 1314);
                // 下载礼物资源
                GiftDownloadManager.INSTANCE.downloadSingleGiftRes("" + gift.gift_id, "", 0, false, null);
            }
            boolean finalUseDefaultEffect = useDefaultEffect;

            // show_type receives true when a specific effect was found and false when the
            // price-based default is used.
            sensorsGiftEffect(gift, !finalUseDefaultEffect);

            try {
                if (giftClass == null) {
                    stopEffect();
                    return;
                }
                LogUtils.d(TAG, "isCallGift = " + gift.isCallGift);
                // Call gifts dim what lies behind this view with translucent black, at alpha 0x55,
                // roughly one third. Other gifts set a fully transparent background, which removes
                // any dim left over from an earlier call gift.
                if (gift.isCallGift) {
                    setBackgroundColor(Color.parseColor("#55000000"));
                } else {
                    setBackgroundColor(Color.parseColor("#00000000"));
                }
                // Effect classes are non-static inner classes, so their no-argument constructors
                // take the enclosing SuperGiftView as a hidden parameter. That is why the
                // constructor is looked up with SuperGiftView.class and called with this.
                // currentSuperGift is assigned before startShow because the effects read their
                // gift through it.
                Constructor<? extends SuperGift> giftClassConstructor = giftClass.getDeclaredConstructor(SuperGiftView.class);
                currentSuperGift = giftClassConstructor.newInstance(this);

                // The gift's own icon is used when its price has no built-in artwork, for gift id
                // 49, or for the default effect; otherwise null tells the effect to use its
                // bundled image. Example: a Gift1314 match with price 1314 passes null, while
                // price 300 passes icon_url.
                String iconUrl = superGiftClasses.get(gift.price) == null || gift.gift_id == 49 || finalUseDefaultEffect ?
                        gift.icon_url : null;
                currentSuperGift.setIconUrl(iconUrl, gift);
                currentSuperGift.startShow();
            } catch (Exception e) {
                e.printStackTrace();
                stopEffect();
            }
        }
    }

    /**
     * 神策埋点，礼物特效
     */
    private void sensorsGiftEffect(Gift gift, Boolean useDefaultEffect) {
        // Sends one gift_effect event with the gift's name and id, whether it carries a face-track
        // resource, and show_type exactly as passed in; startEffect passes true for a specific
        // effect.
        EventTracker.track(new BaseEvent("gift_effect")
                .put("gift_name", gift.name)
                .put("gift_id", gift.gift_id)
                .put("show_type", useDefaultEffect.booleanValue())
                .put("face_type", gift.face_res));
    }

    /**
     * SVGA 特效失败时，重新创建Gift子类执行动画
     */
    private void restartEffectAfterSVGAFail(Gift gift) {
        // Chooses a hand-built animation from the gift id alone, ignoring MP4 and SVGA resources.
        // It maps more ids than startEffect, many of them to Gift1314. Unlike startEffect it does
        // not queue, track, download or set the background, and it replaces currentSuperGift
        // directly with the new instance.
        Class giftClass = null;
        switch (gift.gift_id) {
            case 5:
                giftClass = Gift99.class;
                break;
            case 6:
                giftClass = Gift520.class;
                break;
            case 7:
                giftClass = Gift1314.class;
                break;
            case 8:
                giftClass = Gift9999.class;
                break;
            case 21:
                giftClass = Gift18888.class;
                break;
            case 17:
                giftClass = Gift200.class;
                break;
            case 18:
                giftClass = Gift199.class;
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 34:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 48:
            case 49:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 78:
            case 79:
            case 80:
            case 81:
                giftClass = Gift1314.class;
                break;
            case 19:
            case 82:
                giftClass = Gift666.class;
                break;
            case 20:
                giftClass = Gift999.class;
                break;
            case 22:
                giftClass = Gift166.class;
                break;
        }

        // The isEvvaNixGift fallback is the same as in startEffect.
        if (giftClass == null && gift.isEvvaNixGift()) {
            giftClass = Gift200.class;
        }

        boolean useDefaultEffect = false;
        if (giftClass == null) {
            useDefaultEffect = true;
            // The same price default as startEffect: a price under 1000 gives Gift666, anything
            // else Gift1314.
            giftClass = superGiftClasses.get(gift.price < 1000 ? 666 : 1314);
        }
        boolean finalUseDefaultEffect = useDefaultEffect;
        try {
            Constructor<? extends SuperGift> giftClassConstructor = giftClass.getDeclaredConstructor(SuperGiftView.class);
            currentSuperGift = giftClassConstructor.newInstance(this);
            // There is no id 49 case here, but id 49 maps to Gift1314 above, so its icon is passed
            // only when its price has no built-in artwork.
            String iconUrl = superGiftClasses.get(gift.price) == null || finalUseDefaultEffect ?
                    gift.icon_url : null;
            currentSuperGift.setIconUrl(iconUrl, gift);
            currentSuperGift.startShow();
        } catch (Exception e) {
            // A failure here ends the effect through stopEffect, which starts the next queued
            // gift.
            e.printStackTrace();
            stopEffect();
        }
    }

    /**
     * Returns the running effect, or null when nothing is showing.
     */
    public SuperGift getCurrentSuperGift() {
        return currentSuperGift;
    }

    /**
     * Base of every effect. Subclasses supply their layout and icon handling, and each one
     * schedules stopRunnable to end itself. Subclasses with face-track clean-up run it before
     * calling super.stopShow, because stopShow clears currentSuperGift, which
     * isSendToMeFaceTrackGift reads.
     */
    private abstract class SuperGift {
        /**
         * The gift being shown. setIconUrl sets it through setDisplayingGift, and stopShow clears
         * it.
         */
        private Gift displayingGift;

        protected void setDisplayingGift(Gift gift) {
            displayingGift = gift;
        }

        public Gift getGift() {
            return displayingGift;
        }

        /**
         * Subclasses may create the layout lazily here. startShow and stopShow both call this
         * method, so the first call can inflate the layout and attach it to this view.
         */
        protected abstract View getGiftLayout();

        /**
         * Called once, before startShow. Every subclass calls setDisplayingGift in it; without
         * that call, getGift would stay null for the whole effect.
         */
        protected abstract void setIconUrl(String iconUrl, Gift gift);

        /**
         * Makes this whole view visible as well as the effect's layout, since stopShow hides both.
         */
        protected void startShow() {
            setVisibility(VISIBLE);
            if (getGiftLayout() != null) getGiftLayout().setVisibility(VISIBLE);
        }

        /**
         * Clears the shared state before hiding anything, then drops every pending handler
         * message, including the star loops that otherwise repost themselves every 1500 ms. It
         * does not start the next gift; stopEffect does that.
         */
        protected void stopShow() {
            currentSuperGift = null;
            displayingGift = null;
            setVisibility(INVISIBLE);
            if (getGiftLayout() != null) getGiftLayout().setVisibility(INVISIBLE);
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Returns the first queued gift that is sent to the current user and whose status is not
         * 1, or null when there is none. The queue is left unchanged. The face-track clean-up
         * passes the result on as the gift that comes next.
         */
        protected Gift nextToMeGiftInList() {
            Gift nextGift = null;
            if (toShowGifts.size() > 0) {
                for (Gift gift : toShowGifts) {
                    if (ExtGiftKt.isSendToMe(gift, InviteDialogGuard.getAppContext()) &&
                            gift.status != 1) {
                        return gift;
                    }
                }
            }
            return nextGift;
        }
    }

    /**
     * Ends the current effect, then takes the oldest queued gift off the queue and starts it.
     * stopShow has already cleared currentSuperGift, so the gift is shown and not put back into
     * the queue.
     */
    public void stopEffect() {
        if (currentSuperGift != null) {
            currentSuperGift.stopShow();
        }
        if (toShowGifts.size() > 0) {
            Iterator<Gift> iterator = toShowGifts.iterator();
            if (iterator.hasNext()) {
                Gift gift = iterator.next();
                toShowGifts.remove(gift);
                // If this start fails, its catch calls stopEffect again, which moves on to the
                // gift after it, so one failing gift does not block the queue.
                startEffect(gift);
            }
        }
    }

    /**
     * Unlike stopEffect, this starts nothing afterwards. The queue is emptied, the running effect
     * is hidden, and the video view and SVGA sound player are released.
     */
    public void stopAllEffect() {
        toShowGifts.clear();
        if (currentSuperGift != null) {
            currentSuperGift.stopShow();
        }
        releaseMP4VideoView();
    }

    public void releaseMP4VideoView() {
        // The video view is released only if it was ever created.
        if (viewMap.get(MP4_VIDEO_VIEW) != null) {
            ((TransparentVideoView) viewMap.get(MP4_VIDEO_VIEW)).release();
        }
        // 释放 MP3
        if (svgaSoundPlayer != null) {
            svgaSoundPlayer.release();
            svgaSoundPlayer = null;
        }
    }

    /**
     * Spins the target two full turns, 720 degrees, in 800 ms while a scale animation from
     * resources runs alongside, then switches to a translate animation. The pivot is half of the
     * layout-params width, used for both axes, so the target needs a fixed pixel width and a
     * square shape. A 200 px wide image pivots at (100, 100).
     */
    private void startRotateWithScaleAnimation(ImageView target) {
        float centerX = target.getLayoutParams().width / 2.0F;
        float centerY = centerX;
        CustomRotateAnimation animation = new CustomRotateAnimation(0, 720,
                centerX, centerY, 0f, CustomRotateAnimation.ROTATE_MODE, true);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The finished set is cleared and the custom rotation reset before the translate
                // starts, so the next spin begins from zero.
                target.clearAnimation();
                animation.resetRotation();
                Animation translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_translate);
                target.startAnimation(translateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }
        });

        // false lets each child animation keep its own interpolator instead of sharing the set's
        // interpolator.
        final AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_anim_scale_1314);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(scaleAnimation);
        target.startAnimation(animationSet);
    }


    /**
     * Callback for SVGA loading. On success it starts the effect sound unless sound is muted,
     * schedules face-track loading for two seconds later, and attaches svgaCallback so the end of
     * playback stops the effect.
     */
    private CustomSVGAImageView.SvgaCallback svgaAnimationCallback = new CustomSVGAImageView.SvgaCallback() {
        @Override
        public void onSuccess(final CustomSVGAImageView file) {
            // The effect may have been stopped while the file was loading; in that case nothing is
            // started.
            if (currentSuperGift == null) return;
            LogUtils.d("CustomSVGAImageView", "SuperGiftView -> startShow :: onSuccess :: soundResid = " +
                    (currentSuperGift.getGift() == null ? "null" : currentSuperGift.getGift().soundResid) + ", soundFilePath = " +
                    (currentSuperGift.getGift() != null ? currentSuperGift.getGift().soundFilePath : "null") + ", forbidEffectMusic = " + forbidEffectMusic);
            // 开始播放 SVGA 音乐
            if (!forbidEffectMusic) {
                // A sound file path takes priority over a bundled sound resource. startEffect's
                // SVGA branch zeroes soundResid, so gifts that come through it can only use files.
                if (currentSuperGift.getGift() != null && !StringUtils.isEmpty(currentSuperGift.getGift().soundFilePath)) {
                    try {
                        // If prepare fails, the player that was created is released and cleared,
                        // so start below is skipped.
                        svgaSoundPlayer = new MediaPlayer();
                        svgaSoundPlayer.setDataSource(currentSuperGift.getGift().soundFilePath);
                        svgaSoundPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        svgaSoundPlayer.release();
                        svgaSoundPlayer = null;
                    }
                } else if (currentSuperGift.getGift() != null && currentSuperGift.getGift().soundResid != 0) {
                    svgaSoundPlayer = MediaPlayer.create(getContext(), currentSuperGift.getGift().soundResid);
                }
                if (currentSuperGift.getGift() != null && svgaSoundPlayer != null) {
                    // 循环播放
                    if ((currentSuperGift.getGift().svgaName != null && currentSuperGift.getGift().svgaName.contains("gift_id_8.svga")) ||
                            (currentSuperGift.getGift().svgaFilePath != null && currentSuperGift.getGift().svgaFilePath.contains("gift_id_8.svga"))) {
                        // Only sound for the SVGA named gift_id_8.svga loops, matched by name or
                        // file path; all other sounds play once.
                        svgaSoundPlayer.setLooping(true);
                    }
                    svgaSoundPlayer.start();
                }
            }
            // Face tracking starts 2 s after the animation loads. The finish listener is attached
            // only now, after a successful load.
            handler.postDelayed(showFaceTrackRunnable, 2000);
            file.setCallback(svgaCallback);
        }


        @Override
        public void onError() {
            LogUtils.d("CustomSVGAImageView", "SuperGiftView -> startShow :: onError ::");
            // Falls back to a built-in animation for the same gift, unless the effect has already
            // been stopped when the error arrives.
            if (currentSuperGift == null) return;
            restartEffectAfterSVGAFail(currentSuperGift.getGift());
        }
    };

    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            LogUtils.d("CustomSVGAImageView", "SuperGiftView -> svgaCallback -> onFinished ::");
            // Any pending stop, including the 12 s fallback from GiftSVGAEffect.startShow, is
            // replaced by one posted for the next loop turn. The effect ends when the animation
            // finishes, and the stop runs outside the player's callback.
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 0);
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    };

    /**
     * Spinning gift image with arrows, diamonds and a stream of stars, lasting 5 s. The decoration
     * colours follow the price.
     */
    private class Gift1314 extends SuperGift {
        /**
         * Kept so that startShow can decide on the high-price sound.
         */
        private Gift gift;
        /**
         * Created only for prices of 4999 and above; stopShow stops and releases it.
         */
        private MediaPlayer soundPlayer;

        Gift1314() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get1314View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            this.gift = gift;
            // With an icon URL the image is loaded over a default placeholder; without one, the
            // bundled image is shown.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadPlaceholder(getContext(), get1314View().giftImage, iconUrl, R.drawable.daltavia_icon_default_gift);
            } else {
                get1314View().giftImage.setImageResource(R.drawable.super_gift_w0);
            }
            // Three tiers: 4999 and above, 1999 to 4998, and everything else, including a null
            // gift. A price of 2500 gets the blue set, and a price of 1000 the purple one.
            if (gift != null && gift.price >= 4999) {
                get1314View().decorationImage.setImageResource(R.drawable.super_gift_w3);
                get1314View().diamondImage2.setImageResource(R.drawable.super_gift_w5);
                get1314View().diamondImage.setImageResource(R.drawable.super_gift_w4);
            } else if (gift != null && gift.price >= 1999) {
                get1314View().decorationImage.setImageResource(R.drawable.daltavia_icon_blue2);
                get1314View().diamondImage2.setImageResource(R.drawable.daltavia_icon_blue1);
                get1314View().diamondImage.setImageResource(R.drawable.daltavia_icon_blue3);
            } else {
                get1314View().decorationImage.setImageResource(R.drawable.super_gift_purple_w3);
                get1314View().diamondImage2.setImageResource(R.drawable.super_gift_purple_w5);
                get1314View().diamondImage.setImageResource(R.drawable.super_gift_purple_w4);
            }
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            get1314View().periscopeLayout.setVisibility(VISIBLE);

            get1314View().rootLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_anim_1314_fade_in));

            startRotateWithScaleAnimation(get1314View().giftImage);
            // Adds 20 stars and reposts itself every 1500 ms. Only the handler clear in stopShow
            // ends this loop.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        get1314View().periscopeLayout.addHeart(TextStyleUtils.getBitmap(SuperGiftView.this, R.drawable.super_gift_star));
                    }
                    handler.postDelayed(this, 1500);
                }
            });

            Animation arrowsAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_arrow);
            get1314View().arrowImage.startAnimation(arrowsAnimation);
            Animation arrowsAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_arrow2);
            get1314View().arrowImage2.startAnimation(arrowsAnimation2);

            Animation diamondAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_diamond);
            get1314View().diamondImage.startAnimation(diamondAnimation);
            Animation diamondAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_diamond2);
            get1314View().diamondImage2.startAnimation(diamondAnimation2);
            // Drops any stop still pending from an earlier effect, so only the stop scheduled
            // below ends this one.
            handler.removeCallbacks(stopRunnable);

            LogUtils.d(TAG, "Gift1314 -> startShow :: forbidEffectMusic = " + forbidEffectMusic);
            if (gift != null && gift.price >= 4999 && !forbidEffectMusic) {
                soundPlayer = creaMediaPlayer("super_music_than_4999.mp3");
                if (soundPlayer != null) {
                    soundPlayer.start();
                }
            }
            // The fade-out starts at 4600 ms, 400 ms before the stop posted for 5000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    get1314View().rootLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.daltavia_anim_1314_fade_out));
                }
            }, 5000 - 400);
            long delayMills = 5000;
            // destroyFaceDelay tells the face-track code how long the effect lasts.
            // currentSuperGift is this instance here, because both start paths assign it before
            // calling startShow.
            currentSuperGift.getGift().destroyFaceDelay = delayMills;
            handler.post(showFaceTrackRunnable);
            handler.postDelayed(stopRunnable, delayMills);
        }


        @Override
        protected void stopShow() {
            // Face-track clean-up runs first, while currentSuperGift is still set; super.stopShow
            // clears it.
            if (isSendToMeFaceTrackGift()) {
                ExtGiftKt.handleFaceTrackEffectWhenCountDownFinish(currentSuperGift.getGift(),
                        nextToMeGiftInList(), getContext(), handler, null);
            }
            super.stopShow();
            if (soundPlayer != null) {
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = null;
            }
        }
    }

    /**
     * Zooms the gift image, starts a flower effect after 3 s and stops at 10 s. The icon URL is
     * loaded when given, and there is no bundled fallback image.
     */
    private class Gift5000 extends SuperGift {

        Gift5000() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get5000View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadPlaceholder(getContext(), get5000View().giftImage, iconUrl, R.drawable.mi_img_avatar_default);
            }
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();

            get5000View().giftImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_5000));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    get5000View().flowerEffectView.showEffect(null, 3000, 40, 0.7f);
                }
            }, 3000);

            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 10000);
        }

        @Override
        protected void stopShow() {
            super.stopShow();
            // The flower view is stopped after the handler clear, by which point its delayed start
            // post has already been cancelled.
            get5000View().flowerEffectView.stopEffect();
        }
    }

    /**
     * Looping sound, a star stream, a spin, arrows, diamonds and an extra effect view, ending
     * after 10 s. The icon URL is ignored.
     */
    private class Gift9999 extends SuperGift {
        private MediaPlayer soundPlayer;

        Gift9999() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get9999View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            LogUtils.d(TAG, "Gift9999 -> startShow :: forbidEffectMusic = " + forbidEffectMusic);
            if (!forbidEffectMusic) {
                soundPlayer = creaMediaPlayer("music_8.mp3");
                if (soundPlayer != null) {
                    // Looping keeps the sound going for the whole 10 s until stopShow stops and
                    // releases it.
                    soundPlayer.setLooping(true);
                    soundPlayer.start();
                }
            }
            get9999View().periscopeLayout.setVisibility(VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        get9999View().periscopeLayout.addHeart(TextStyleUtils.getBitmap(SuperGiftView.this, R.drawable.super_gift_star));
                    }
                    handler.postDelayed(this, 1500);
                }
            });
            startRotateWithScaleAnimation(get9999View().giftImage);
            Animation arrowsAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_arrow);
            get9999View().arrowImage.startAnimation(arrowsAnimation);
            Animation arrowsAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_arrow2);
            get9999View().arrowImage2.startAnimation(arrowsAnimation2);
            Animation diamondAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_diamond);
            get9999View().diamondImage.startAnimation(diamondAnimation);
            Animation diamondAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_diamond2);
            get9999View().diamondImage2.startAnimation(diamondAnimation2);

            get9999View().effectView.showEffect();

            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 10000);
        }

        @Override
        protected void stopShow() {
            super.stopShow();
            // The extra effect view is stopped after the handler clear, together with the sound
            // player.
            get9999View().effectView.stopEffect();
            if (soundPlayer != null) {
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = null;
            }
        }
    }

    /**
     * The longest built-in effect: a view built in code plus an optional sound, stopped after 20
     * s.
     */
    private class Gift18888 extends SuperGift {
        private MediaPlayer soundPlayer;

        Gift18888() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get18888View();
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            LogUtils.d(TAG, "Gift18888 -> startShow :: forbidEffectMusic = " + forbidEffectMusic);
            if (!forbidEffectMusic) {
                soundPlayer = creaMediaPlayer("super_gift_18888.mp3");
                if (soundPlayer != null) {
                    soundPlayer.start();
                }
            }

            get18888View().showEffect();

            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 20000);
        }

        @Override
        protected void stopShow() {
            super.stopShow();
            if (soundPlayer != null) {
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = null;
            }
        }
    }

    /**
     * Castle effect on the second copy of the 999 layout. The price sets the extras and the
     * length: 200 to 499 adds pink hearts; 500 to 998 switches to the second castle animation with
     * stars. A price of 199 or less ends after 3 s, and anything else, including a null gift, runs
     * 5 s.
     */
    private class Gift666 extends SuperGift {
        private Gift gift;

        Gift666() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get666View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            this.gift = gift;
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadPlaceholder(getContext(), get666View().giftImage, iconUrl, R.drawable.daltavia_icon_default_gift2);
            } else {
                // Without an icon URL the crown is set again, because a previous show may have
                // loaded a URL into this image.
                get666View().giftImage.setImageResource(R.drawable.daltavia_img_gift_crown);
            }
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_castle_set_anim);
            // Example: a price of 300 adds hearts and runs 5 s; a price of 150 gets no extras and
            // runs 3 s; a price of 999 runs 5 s with the first animation and no extras.
            if (gift != null && gift.price >= 200 && gift.price < 500) {
                startHeartsEffect(get666View().heartsLayout, R.drawable.daltavia_icon_heart_pink);
            } else if (gift != null && gift.price >= 500 && gift.price <= 998) {
                // 城堡飞舞的心星图标资源
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_castle_set_anim2);
                startHeartsEffect(get666View().periscopeLayout, R.drawable.daltavia_icon_star7, R.drawable.daltavia_icon_star5, R.drawable.daltavia_icon_star6);
            }
            get666View().giftImage.startAnimation(animation);
            // The effect view joins after 1 s. If the effect stops earlier, the handler clear
            // cancels this post.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    get666View().effectView.startEffect();
                }
            }, 1000);
            handler.removeCallbacks(stopRunnable);
            int effectTime = 3;
            if (gift != null && gift.price <= 199) {
                effectTime = 3;
            } else {
                effectTime = 5;
            }
            // With 5 s, the heart helper's schedule is cut short. Hearts are due at 800 + 400*i
            // ms, so only i = 0 to 10 appear, 11 of 20, before stopShow clears the handler.
            long delayMills = effectTime * 1000;
            currentSuperGift.getGift().destroyFaceDelay = delayMills;
            handler.post(showFaceTrackRunnable);
            handler.postDelayed(stopRunnable, delayMills);
        }

        @Override
        protected void stopShow() {
            // Face-track clean-up runs before super.stopShow clears currentSuperGift.
            if (isSendToMeFaceTrackGift()) {
                ExtGiftKt.handleFaceTrackEffectWhenCountDownFinish(currentSuperGift.getGift(),
                        nextToMeGiftInList(), getContext(), handler, null);
            }
            super.stopShow();
            get666View().effectView.stopEffect();
            // Removing all views also drops the heart images still waiting to appear, whose posts
            // super.stopShow has already cancelled.
            get666View().heartsLayout.removeAllViews();
            get666View().heartsLayout.setVisibility(GONE);
            get666View().periscopeLayout.removeAllViews();
            get666View().periscopeLayout.setVisibility(GONE);
        }
    }

    /**
     * The castle effect on the 999 layout, cached under its own key; Gift666 shows the same effect
     * on a second instance with the crown image.
     */
    private class Gift999 extends SuperGift {
        private Gift gift;

        Gift999() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get999View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            this.gift = gift;
            // Without an icon URL the layout keeps whatever image it last had, unlike Gift666,
            // which resets its image to the crown.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadPlaceholder(getContext(), get999View().giftImage, iconUrl, R.drawable.daltavia_icon_default_gift2);
            }
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_castle_set_anim);
            // The same price tiers and timing as Gift666, applied to the 999 layout.
            if (gift != null && gift.price >= 200 && gift.price < 500) {
                startHeartsEffect(get999View().heartsLayout, R.drawable.daltavia_icon_heart_pink);
            } else if (gift != null && gift.price >= 500 && gift.price <= 998) {
                // 城堡飞舞的心星图标资源
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_castle_set_anim2);
                startHeartsEffect(get999View().periscopeLayout, R.drawable.daltavia_icon_star7, R.drawable.daltavia_icon_star5, R.drawable.daltavia_icon_star6);
            }
            get999View().giftImage.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    get999View().effectView.startEffect();
                }
            }, 1000);
            handler.removeCallbacks(stopRunnable);
            int effectTime = 3;
            if (gift != null && gift.price <= 199) {
                effectTime = 3;
            } else {
                effectTime = 5;
            }
            long delayMills = effectTime * 1000;
            currentSuperGift.getGift().destroyFaceDelay = delayMills;
            handler.post(showFaceTrackRunnable);
            handler.postDelayed(stopRunnable, delayMills);
        }

        @Override
        protected void stopShow() {
            // Face-track clean-up runs before super.stopShow clears currentSuperGift.
            if (isSendToMeFaceTrackGift()) {
                ExtGiftKt.handleFaceTrackEffectWhenCountDownFinish(currentSuperGift.getGift(),
                        nextToMeGiftInList(), getContext(), handler, null);
            }
            super.stopShow();
            get999View().effectView.stopEffect();
            get999View().heartsLayout.removeAllViews();
            get999View().heartsLayout.setVisibility(GONE);
            get999View().periscopeLayout.removeAllViews();
            get999View().periscopeLayout.setVisibility(GONE);
        }
    }

    /**
     * Two cup animations and rising hearts, stopped after 3 s. Hearts are due at 800 + 400*i ms,
     * so only i = 0 to 5 (800 to 2800 ms) appear before the stop cancels the rest.
     */
    private class Gift199 extends SuperGift {
        Gift199() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get199View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            get199View().cupImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_cup));
            get199View().cupImage2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_cup2));
            startHeartsEffect(get199View().heartsLayout, R.drawable.daltavia_icon_gift_cup_heart);
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 3000);
        }

        @Override
        protected void stopShow() {
            super.stopShow();
            // Removes the heart images, including those whose display posts were cancelled; the
            // hearts layout itself stays visible.
            get199View().heartsLayout.removeAllViews();
        }
    }

    /**
     * Cake and star animation lasting 3 s; the star hides itself when its animation ends.
     */
    private class Gift166 extends SuperGift {
        Gift166() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get166View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            get166View().cakeImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_birthday));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_birthday_star);
            get166View().starImage.setVisibility(VISIBLE);
            get166View().starImage.startAnimation(animation);
            // Setting the listener after startAnimation still takes effect, because the animation
            // only begins on the next draw.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    get166View().starImage.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 3000);
        }

        @Override
        protected void stopShow() {
            super.stopShow();
        }
    }

    /**
     * Rose stream and big-heart animation, stopped after 5 s. The repeating rose loop is ended by
     * the handler clear in the base stopShow.
     */
    private class Gift200 extends SuperGift {
        Gift200() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get200View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            get200View().periscopeLayout.setVisibility(VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 10; i++) {
                        // In each batch of 10, i = 1, 4 and 7 use rose1 and the other seven use
                        // rose2, all drawn at 0.46 scale.
                        int heartResource = i % 3 == 1 ? R.drawable.super_gift_200_rose1 : R.drawable.super_gift_200_rose2;
                        heartResource = i % 3 == 2 ? R.drawable.super_gift_200_rose2 : heartResource;
                        get200View().periscopeLayout.addHeart(TextStyleUtils.getBitmap(SuperGiftView.this, heartResource), 0.46f, 1);
                    }
                    handler.postDelayed(this, 1500);
                }
            });
            get200View().bigHeartImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_520_big_heart));
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 5000);
        }
    }

    /**
     * Three-star stream through the periscope helper plus the big-heart animation, stopped after 5
     * s.
     */
    private class Gift520 extends SuperGift {
        Gift520() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get520View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            startHeartsEffect(get520View().periscopeLayout, R.drawable.super_gift_520_star_0, R.drawable.super_gift_520_star_1, R.drawable.super_gift_520_star_2);
            get520View().bigHeartImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_520_big_heart));
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 5000);
        }
    }

    /**
     * Star stream and one arrow animation, stopped after 3 s.
     */
    private class Gift99 extends SuperGift {

        Gift99() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return get99View().rootLayout;
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            get99View().periscopeLayout.setVisibility(VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        get99View().periscopeLayout.addHeart(TextStyleUtils.getBitmap(SuperGiftView.this, R.drawable.super_gift_star));
                    }
                    handler.postDelayed(this, 1500);
                }
            });
            Animation arrayAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_big_arrow2);
            get99View().arrowImage.startAnimation(arrayAnimation);
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 3000);
        }
    }

    /**
     * Plays, in the transparent video view, the MP4 path that startEffect stored on the gift.
     */
    private class GiftMP4Effect extends SuperGift {
        TransparentVideoView videoView;

        public GiftMP4Effect() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return getMP4VideoView();
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            LogUtils.d(TAG, "GiftMP4Effect -> startShow ::" + currentSuperGift.getGift().mp4FilePath);
            // An empty path stops the effect at once instead of leaving an empty overlay on
            // screen.
            if (!StringUtils.isEmpty(currentSuperGift.getGift().mp4FilePath)) {
                videoView = getMP4VideoView();
                videoView.setVideoFromUri(InviteDialogGuard.getAppContext(), Uri.parse(currentSuperGift.getGift().mp4FilePath));
                videoView.setVisibility(VISIBLE);
                // When the video ends, the effect stops immediately, replacing the 10 s fallback
                // posted below; a longer video is cut off at 10 s.
                videoView.setOnVideoEndedListener(() -> {
                    LogUtils.d(TAG, "GiftMP4Effect -> OnVideoEnd ::");
                    postStopRunnable(0);
                });
                // 10 秒兜底
                postStopRunnable(10 * 1000);
            } else {
                postStopRunnable(0);
            }
        }

        /**
         * Each call cancels the stop already pending, so the latest request wins.
         */
        private void postStopRunnable(long duration) {
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, duration);
        }

        @Override
        protected void stopShow() {
            // The video is stopped and hidden but not released; releaseMP4VideoView does the
            // release.
            super.stopShow();
            if (videoView != null) {
                videoView.setVisibility(GONE);
                videoView.stop();
            }
        }
    }

    /**
     * Plays an SVGA from a file path or a bundled name and fills some named image slots with
     * avatars. It falls back to a built-in animation when there is nothing to play or when loading
     * fails.
     */
    private class GiftSVGAEffect extends SuperGift {

        GiftSVGAEffect() {
            super();
        }

        @Override
        protected View getGiftLayout() {
            return getCustomSVGAImageView();
        }

        @Override
        protected void setIconUrl(String iconUrl, Gift gift) {
            setDisplayingGift(gift);
        }

        @Override
        public void startShow() {
            super.startShow();
            LogUtils.d("CustomSVGAImageView", "SuperGiftView -> startShow :: gift svgaName = " + (currentSuperGift.getGift() == null ? "null" : currentSuperGift.getGift().svgaName) + ", svgaFilePath = " +
                    (currentSuperGift.getGift() != null ? currentSuperGift.getGift().svgaFilePath : "null"));
            // Only a gift with an SVGA name or an SVGA file is played; otherwise the else branch
            // hands over to the built-in animation.
            if (currentSuperGift.getGift() != null && (!StringUtils.isEmpty(currentSuperGift.getGift().svgaName) || !StringUtils.isEmpty(currentSuperGift.getGift().svgaFilePath))) {
                String[] dynamicImageKey = null;
                String[] dynamicImageUrl = null;
                // gift_id_88.svga fills slot psd_358 with the sender's avatar.
                // become_friend_success.svga and boost_cupid_biggest.svga fill two slots with the
                // target's avatar first and the sender's second. The last matching check wins, and
                // boost_cupid_biggest is matched on the file path only.
                if ((currentSuperGift.getGift().svgaName != null && currentSuperGift.getGift().svgaName.contains("gift_id_88.svga")) ||
                        (currentSuperGift.getGift().svgaFilePath != null && currentSuperGift.getGift().svgaFilePath.contains("gift_id_88.svga"))) {
                    dynamicImageKey = new String[]{"psd_358"};
                    // Without a member the keys are still set, but the URL array stays null.
                    if (currentSuperGift.getGift().member != null) {
                        dynamicImageUrl = new String[]{ImageUrlUtils.getAvatarUrl(currentSuperGift.getGift().member.getAvatar_url())};
                    }
                }

                if ((currentSuperGift.getGift().svgaName != null && currentSuperGift.getGift().svgaName.contains("become_friend_success.svga")) ||
                        (currentSuperGift.getGift().svgaFilePath != null && currentSuperGift.getGift().svgaFilePath.contains("become_friend_success.svga"))) {
                    dynamicImageKey = new String[]{"img_858", "img_859"};
                    if (currentSuperGift.getGift().member != null) {
                        String imageUrlOne = ImageUrlUtils.getAvatarUrl(currentSuperGift.getGift().member.getAvatar_url());
                        String imageUrlTwo = ImageUrlUtils.getAvatarUrl(currentSuperGift.getGift().target.getAvatar_url());
                        dynamicImageUrl = new String[]{imageUrlTwo, imageUrlOne};
                    }
                }
                if ((currentSuperGift.getGift().svgaFilePath != null && currentSuperGift.getGift().svgaFilePath.contains("boost_cupid_biggest.svga"))) {
                    dynamicImageKey = new String[]{"img_1680", "img_1679"};
                    if (currentSuperGift.getGift().member != null) {
                        String imageUrlOne = ImageUrlUtils.getAvatarUrl(currentSuperGift.getGift().member.getAvatar_url());
                        String imageUrlTwo = ImageUrlUtils.getAvatarUrl(currentSuperGift.getGift().target.getAvatar_url());
                        dynamicImageUrl = new String[]{imageUrlTwo, imageUrlOne};
                    }
                }
                LogUtils.d("CustomSVGAImageView", "SuperGiftView -> startShow :: dynamicImageKey = " + dynamicImageKey + ", dynamicImageUrl = " + dynamicImageUrl);
                // A file path takes priority over a bundled name; both paths report to
                // svgaAnimationCallback.
                if (!StringUtils.isEmpty(currentSuperGift.getGift().svgaFilePath)) {
                    getCustomSVGAImageView().showEffectWithPathTo(currentSuperGift.getGift().svgaFilePath, dynamicImageKey, dynamicImageUrl, svgaAnimationCallback);
                } else if (!StringUtils.isEmpty(currentSuperGift.getGift().svgaName)) {
                    getCustomSVGAImageView().showEffectTo(currentSuperGift.getGift().svgaName, dynamicImageKey, dynamicImageUrl, svgaAnimationCallback);
                }
                // Face tracking is told the effect lasts 10 s, while the fallback stop fires 2 s
                // later, at 12 s, in case the SVGA never reports finishing.
                long delayTime = 10 * 1000;
                currentSuperGift.getGift().destroyFaceDelay = delayTime;
                // 兜底停止
                handler.postDelayed(stopRunnable, delayTime + 2000);
            } else {
                // Nothing to play, so the effect switches straight to the id-based built-in
                // animation.
                restartEffectAfterSVGAFail(currentSuperGift.getGift());
            }
        }

        @Override
        protected void stopShow() {
            LogUtils.d("CustomSVGAImageView", "SuperGiftView -> stopShow ::");
            // Face-track clean-up runs before super.stopShow clears currentSuperGift.
            if (isSendToMeFaceTrackGift()) {
                ExtGiftKt.handleFaceTrackEffectWhenCountDownFinish(currentSuperGift.getGift(),
                        nextToMeGiftInList(), getContext(), handler, null);
            }

            super.stopShow();

            // 停止 SVGA 特效及音乐
            getCustomSVGAImageView().stopEffect();
            // The shared SVGA sound player is stopped and released here as well, so the player
            // from onSuccess does not outlive the effect.
            if (svgaSoundPlayer != null) {
                svgaSoundPlayer.stop();
                svgaSoundPlayer.release();
                svgaSoundPlayer = null;
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks(stopRunnable) cancels the pending stop no
     * matter which effect posted it.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopEffect();
        }
    };

    /**
     * Posted at start by Gift1314, Gift666 and Gift999, and 2 s after load by the SVGA callback.
     * It checks the current gift again when it runs, because the effect may have changed or ended
     * by then.
     */
    private Runnable showFaceTrackRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSendToMeFaceTrackGift()) {
                if (ExtGiftKt.isSendToMe(currentSuperGift.getGift(), getContext()) && currentSuperGift.getGift().face_res) {
                    ExtGiftKt.selectFaceTrackBundleFile(currentSuperGift.getGift(), null);
                }
                ExtGiftKt.loadFaceTrackEffect(currentSuperGift.getGift(),
                        getContext(), handler);
            }
        }
    };

    /**
     * Adds 20 hidden heart images to the layout at once and reveals them one by one: image i
     * appears at 800 + 400*i ms, from 800 ms for the first to 8400 ms for the last, using one of
     * two float animations by even or odd index. Posts still pending when an effect stops are
     * cancelled by the handler clear, so callers remove the leftover views.
     */
    private void startHeartsEffect(RelativeLayout layout, int heartResId) {
        if (handler == null) {
            return;
        }
        for (int i = 0; i < 20; i++) {
            final int temp = i;
            final ImageView imgView = new ImageView(getContext());
            imgView.setImageResource(heartResId);
            imgView.setVisibility(View.GONE);
            layout.addView(imgView);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.VISIBLE);
                    imgView.setVisibility(View.VISIBLE);
                    if (temp % 2 == 0) {
                        imgView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_cup_heart));
                    } else {
                        imgView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_cup_heart2));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.removeView(imgView);
                        }
                    }, 0);
                }
            }, 800 + 400 * i);
        }
    }

    /**
     * Makes the layout visible and adds batches of 10 bitmaps at 1.52 scale every 1500 ms until
     * the handler is cleared. In each batch, i = 0, 3, 6 and 9 use the first resource, 1, 4 and 7
     * the second, and 2, 5 and 8 the third.
     */
    private void startHeartsEffect(PeriscopeLayout layout, int heartResId, int heartResId2, int heartResId3) {
        layout.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    int heartResource = heartResId;
                    if (i % 3 == 1) {
                        heartResource = heartResId2;
                    }
                    if (i % 3 == 2) {
                        heartResource = heartResId3;
                    }
                    layout.addHeart(TextStyleUtils.getBitmap(SuperGiftView.this, heartResource), 1.52f, 1);
                }
                handler.postDelayed(this, 1500);
            }
        });
    }

    /**
     * Returns a player for a named file in the gift resource directory, or null when the file is
     * missing or creation throws, so callers check for null before starting it. MediaPlayer.create
     * returns an already prepared player, so start can be called directly.
     */
    private MediaPlayer creaMediaPlayer(String musicName) {
        MediaPlayer player = null;
        String path = FileUtils.getExistFilePath(InviteDialogGuard.getAppContext(), GiftDownloadManager.INSTANCE.getGiftResourceDir() + "/" + musicName);
        if (!StringUtils.isEmpty(path)) {
            try {
                player = MediaPlayer.create(getContext(), Uri.parse(path));
            } catch (Exception e) {
            }
        }
        return player;
    }

    /**
     * True only while an effect is showing a gift that has a face-track resource and is sent to
     * the current user. Callers use it as the guard before reading currentSuperGift's gift.
     */
    private boolean isSendToMeFaceTrackGift() {
        return currentSuperGift != null &&
                currentSuperGift.getGift() != null && currentSuperGift.getGift().face_res &&
                ExtGiftKt.isSendToMe(currentSuperGift.getGift(), getContext());
    }
}
