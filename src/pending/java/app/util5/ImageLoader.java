package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.iyidui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.live.video.widget.view.RoundCornersTransformation;
import com.daltavia.ui.live.video.widget.view.RoundCornersTransformation.CornerType;

import java.io.File;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import o0.q_2;

import v0.i_2;
import v0.k_2;
import v0.z_2;

/**
 * Thin wrappers over Glide and SVGAParser; most loaders return early when the context fails
 * ActivityUtils.isContextExist, so a request is never started against a dead context.
 */
public class ImageLoader {
    
    /**
     * Created lazily by loadSvga and shared by every SVGA load on this instance; releaseSvgaParser
     * drops it so the next load creates a new one.
     */
    public SVGAParser svgaParser;
    public static ImageLoader instance = new ImageLoader();

    public ImageLoader() {
        // The map is built and thrown away at once; the constructor keeps no state.
        new HashMap<>();
    }

    public static ImageLoader getInstance() {
        return instance;
    }


    public static void loadImage(Context context, String url, SimpleTarget<Drawable> target) {
        checkContext(context);
        Glide.t(context).l().E0(url).u0(target);

    }


    public static void loadResized(Context context, String url, int width, int height, SimpleTarget<Bitmap> target) {
        Glide.t(context).j().E0(url).S(width, height).u0(target);
    }

    public static void loadFileBitmap(Context context, File file, SimpleTarget<Bitmap> target) {
        Glide.t(context).j().B0(file).u0(target);
    }

    /**
     * Plays once and, because of Forward fill and clearsAfterStop false, stays on the last frame
     * when it ends.
     */
    private void loadSvga(SVGAImageView view, Context context, String url) {
        view.setFillMode(SVGAImageView.FillMode.Forward);
        view.setClearsAfterStop(false);
        view.setLoops(1);
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);
        }
        // A parse error is ignored, so the view keeps whatever it showed before.
        svgaParser.parse(url, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                view.setImageDrawable(drawable);
                view.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadBitmapTarget(Context context, String url, SimpleTarget<Bitmap> target) {
        loadBitmap(context, url, target);
    }

    /**
     * Blocks the calling thread until Glide finishes; the listener reports the bitmap, or null on
     * failure, before get() returns.
     */
    private void loadBitmapSync(Context context, String url, BitmapCallback callback) {
        try {
            Glide.t(context).j().E0(url).z0(new e1.g_2<Bitmap>() {

                @Override
                public boolean d(Bitmap bitmap, Object model, Target<Bitmap> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onBitmapLoaded(bitmap);
                    }
                    // Returning false leaves Glide free to deliver the result to its target as
                    // well.
                    return false;
                }

                @Override
                public boolean j(@Nullable q_2 e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onBitmapLoaded(null);
                    }
                    return false;
                }
            }).J0().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkContext(Context context) {
        // No checks are performed.
    }

    public void loadResourceImage(Context context, ImageView imgView, int resource) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).m().C0(resource).x0(imgView);
    }

    public void loadBitmapDrawable(Context context, ImageView view, String url) {
        checkContext(context);

        // The target turns each loaded bitmap into a BitmapDrawable before setting it on the view.
        Glide.t(context).j().E0(url).u0(new com.bumptech.glide.request.target.b(view) {
            @Override
            public void r(Bitmap resource) {
                BitmapDrawable bmpDraw = new BitmapDrawable(resource);
                view.setImageDrawable(bmpDraw);
            }
        });
    }

    public void loadResource(Context context, ImageView imageView, int resource) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).u(resource).x0(imageView);
    }

    public void loadDrawableRounded(Context context, ImageView view, Drawable drawable, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        e1.h_2 options = e1.h_2.k0(new RoundedCornersTransformation(radius, 0));
        Glide.t(context).s(drawable).c().a(options).x0(view);
    }

    /**
     * cornerType is not used; the transformation always rounds the TOP corners.
     */
    public void loadDrawableTransformed(Context context, ImageView view, Drawable drawable, int radius, RoundedCornersTransformation.CornerType cornerType) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        e1.h_2 options = e1.h_2.k0(new RoundCornersTransformation(context, radius, CornerType.TOP));
        Glide.t(context).s(drawable).j().a(options).x0(view);
    }

    /**
     * 加载带圆角的url图片
     */
    public void loadRoundedUrl(Context context, ImageView view, String url, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        e1.h_2 options = e1.h_2.k0(new RoundCornersTransformation(context, radius, CornerType.TOP));
        Glide.t(context).v(url).j().a(options).x0(view);
    }

    public void loadDrawableWithRadius(Context context, ImageView view, Drawable drawable, float radius) {
        loadDrawableWithRadiusAndPlaceholder(context, view, drawable, radius, 0);
    }

    public void loadDrawableWithRadiusAndPlaceholder(Context context, ImageView view, Drawable drawable, float radius, int placeholder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Center-crops first and then rounds, so the corners fall on the cropped edges; radius is
        // in dp and converted to pixels.
        e1.h_2 imageOptions = new e1.h_2();
        imageOptions.i0(new i_2(), new z_2(DensityUtils.dp2px(radius)));

        // A placeholder of 0 is passed unchanged from loadDrawableWithRadius.
        Glide.t(context).s(drawable)
                .T(placeholder)
                .c()
                .a(imageOptions)
                .x0(view);
    }

    public void loadUrlWithPlaceholder(Context context, ImageView imageView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).v(url).T(R.drawable.mi_shape_transparent_bg).x0(imageView);
    }

    public void loadSvgaAsync(Context context, SVGAImageView svgaImageView, String url) {
        checkContext(context);
        // Null views and empty urls are dropped here because loadSvga does not check them.
        if (!ActivityUtils.isContextExist(context) || svgaImageView == null || StringUtils.isEmptyString(url)) {
            return;
        }
        // The parse is started from the main thread.
        ThreadUtils.runOnMain(() -> loadSvga(svgaImageView, context, url));
    }

    public void loadAvatarBitmap(Context context, int avaRes, SimpleTarget<Bitmap> target) {
        checkContext(context);
        Glide.t(context).j().C0(avaRes).T(R.drawable.daltavia_shape_avatar_bg).u0(target);
    }

    public void loadFileBitmapAsync(Context context, File file, SimpleTarget<Bitmap> target) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        ThreadUtils.runOnMain(() -> {
            loadFileBitmap(context, file, target);
        });
    }

    public void loadBitmapAsync(Context context, String url, SimpleTarget<Bitmap> target) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        ThreadUtils.runOnMain(() -> loadBitmapTarget(context, url, target));
    }

    public void loadResizedAsync(Context context, String url, SimpleTarget<Bitmap> target, int width, int height) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        ThreadUtils.runOnMain(() ->
                loadResized(context, url, width, height, target)
        );
    }

    public void loadBitmapCallback(Context context, String url, BitmapCallback callback) {
        checkContext(context);
        // loadBitmapSync waits on get(), so posting it to the main looper blocks the main thread
        // until the load ends.
        new Handler(Looper.getMainLooper()).post(() -> ImageLoader.this.loadBitmapSync(context, url, callback));
    }

    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        checkContext(context);
        Glide.t(context).j().E0(url).u0(target);
    }

    public void loadBlurred(Context context, ImageView imageView, String url, int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Applies the blur with a parameter of 40 and then a second transformation, in that order.
        l0.d_2<Bitmap> multiTransformation = new l0.d_2<>(new k10.b(40), new k_2());
        Glide.t(context).v(url).a(e1.h_2.k0(multiTransformation)).T(placeHolder).x0(imageView);

    }

    public void loadRoundedCorners(Context context, ImageView imageView, String url, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }

        RoundedCornersTransformation multiTransformation = new RoundedCornersTransformation(radius, 0);
        Glide.t(context).v(url).c().a(e1.h_2.k0(multiTransformation)).x0(imageView);

    }

    /**
     * placeHolder is ignored; the default avatar drawable is always shown while loading.
     */
    public void loadAvatarRounded(Context context, ImageView view, String url, float radius, @DrawableRes int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        e1.h_2 imageOptions = new e1.h_2();
        imageOptions.i0(new i_2(), new z_2(DensityUtils.dp2px(radius)));

        // Rounding comes from imageOptions here, so the url is shown center-cropped with dp-scaled
        // corners.
        Glide.t(context).v(url).a(imageOptions).T(R.drawable.ic_edit_man_avatar_default).x0(view);
    }

    public void loadUrlSkipCache(Context context, ImageView imgView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Skips the memory cache and applies the o0.j_2.b disk setting, so each call fetches the
        // url again.
        Glide.t(context).v(url).c0(true).g(o0.j_2.b).x0(imgView);

    }

    /**
     * Any parse still running keeps its own reference; this only forces the next SVGA load to
     * create a new parser.
     */
    public void releaseSvgaParser() {
        svgaParser = null;
    }


    public void preload(Context context, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Starts the load without a view, so the result only fills Glide's caches.
        Glide.t(context).v(url).J0();
    }

    /**
     * Returns null for a dead context or for resource id 0 instead of trying the lookup.
     */
    public Drawable getDrawableRes(Context context, int resource) {
        checkContext(context);
        Drawable res;
        if (ActivityUtils.isContextExist(context) && resource != 0) {
            res = ContextCompat.getDrawable(context, resource);
        } else {
            res = null;
        }

        return res;
    }

    public void loadTransformed(Context context, int resource, int radius, RoundedCornersTransformation.CornerType cornerType, ImageView imageView) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // radius is in dp and converted to pixels before use.
        l0.d_2<Bitmap> multiTransformation = new l0.d_2<>(new i_2(), new RoundedCornersTransformation(DensityUtils.dp2px(radius), 0, cornerType));
        e1.h_2 options = e1.h_2.k0(multiTransformation);
        Glide.t(context).u(resource).a(options).x0(imageView);
    }

    public void loadUrl(Context context, ImageView imgView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).v(url).x0(imgView);
    }

    public void loadPlaceholder(Context context, ImageView imgView, String url, int placeHolder) {
        checkContext(context);

        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        if (imgView == null) {
            return;
        }
        Glide.t(context).v(url).T(placeHolder).x0(imgView);
    }

    /**
     * error and fallback are not used; only the placeholder is applied.
     */
    public void loadUrlWithError(Context context, ImageView imgView, String url, int placeHolder, int error, int fallback) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).v(url).T(placeHolder).x0(imgView);
    }

    public void loadCircle(Context context, ImageView imgView, String url, int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            LogHelperKt.logVerbose("ImageDownloader", "loadCirCle:: fail , contenxt is not exist");
            return;
        }
        if (imgView == null) {
            LogHelperKt.logVerbose("ImageDownloader", "loadCirCle:: fail , view is null");
            return;
        }

        // A null view is logged and dropped before Glide is called.
        Glide.t(context).v(url).T(placeHolder).c().d().x0(imgView);
    }

    /**
     * error and fallback are not used.
     */
    public void loadCircleWithError(Context context, ImageView imgView, String url, int placeHolder, int error, int fallback) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).v(url).T(placeHolder).c().d().x0(imgView);
    }

    public void loadCircleNoContext(ImageView imgView, String url, int placeHolder) {
        // The context comes from the view, so imgView must not be null.
        if (ActivityUtils.isContextExist(imgView.getContext())) {
            Glide.t(imgView.getContext()).v(url).T(placeHolder).c().d().x0(imgView);
        }
    }

    public void loadCircleIfValid(ImageView imgView, String url, int placeHolder) {
        // Uses isContextUsable, not isContextExist, which the other loaders check.
        if (ActivityUtils.isContextUsable(imgView.getContext())) {
            Glide.t(imgView.getContext()).v(url).T(placeHolder).c().d().x0(imgView);
        }
    }

    public void loadAvatarResource(Context context, ImageView imgView, int avaRes) {
        checkContext(context);
        // This path runs no context check, unlike most loaders.
        Glide.t(context).j().C0(avaRes).T(R.drawable.daltavia_img_avatar_bg).c().d().x0(imgView);
    }

    public void loadFile(Context context, ImageView imgView, File file) {
        checkContext(context);

        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.t(context).t(file).x0(imgView);

    }

    @FunctionalInterface
    public interface BitmapCallback {
        void onBitmapLoaded(@Nullable Bitmap bitmap);
    }

}
