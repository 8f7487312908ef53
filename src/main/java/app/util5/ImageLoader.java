/*
 * Wraps Glide and the SVGA player behind one loader. Most methods first check
 * ActivityUtils.isContextExist, then build a Glide request with placeholders or bitmap
 * transformations (center crop, rounded corners, circle crop, blur) and load it into an ImageView
 * or a caller-supplied target. The Async variants check the context and then hand the load to the
 * main thread through ThreadUtils.runOnMain. loadBitmapCallback instead posts through a
 * main-looper Handler and waits on the request, then reports a Bitmap or null to a BitmapCallback.
 * SVGA animations share one lazily created parser held on the instance, which releaseSvgaParser
 * drops.
 */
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

import java.io.File;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    
    /**
     * Created on the first loadSvga and reused after that. When releaseSvgaParser clears it, the
     * next SVGA load builds a new one with the context passed at that time.
     */
    public SVGAParser svgaParser;
    /**
     * Shared instance returned by getInstance; the cached svgaParser lives on it.
     */
    public static ImageLoader instance = new ImageLoader();

    public ImageLoader() {
        new HashMap<>();
    }

    public static ImageLoader getInstance() {
        return instance;
    }


    /**
     * The static loads do not check whether the context still exists, unlike most instance
     * methods. The result goes to the target rather than to a view.
     */
    public static void loadImage(Context context, String url, SimpleTarget<Drawable> target) {
        checkContext(context);
        Glide.with(context).asDrawable().load(url).into(target);

    }


    /**
     * width and height are passed to override, so Glide sizes the bitmap to those pixel dimensions
     * before handing it to the target.
     */
    public static void loadResized(Context context, String url, int width, int height, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).override(width, height).into(target);
    }

    public static void loadFileBitmap(Context context, File file, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(file).into(target);
    }

    private void loadSvga(SVGAImageView view, Context context, String url) {
        // Plays the animation once. Forward fill with clearing disabled leaves the last frame on
        // screen after it stops.
        view.setFillMode(SVGAImageView.FillMode.Forward);
        view.setClearsAfterStop(false);
        view.setLoops(1);
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);
        }
        // On success the parsed entity is wrapped in a drawable and started on the view. onError
        // is empty, so a failed parse leaves the view as it was.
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

    /**
     * Indirection to loadBitmap, reached from loadBitmapAsync.
     */
    private void loadBitmapTarget(Context context, String url, SimpleTarget<Bitmap> target) {
        loadBitmap(context, url, target);
    }

    private void loadBitmapSync(Context context, String url, BitmapCallback callback) {
        try {
            // submit().get() blocks the calling thread until the request finishes. The listener
            // hands the bitmap, or null on failure, to the callback, and returns false in both
            // cases so Glide goes on with its own handling. Exceptions from the wait are printed
            // instead of rethrown.
            Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onBitmapLoaded(bitmap);
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onBitmapLoaded(null);
                    }
                    return false;
                }
            }).submit().get();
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
        // asGif asks Glide to decode the resource as an animated GIF, so the resource is expected
        // to be one.
        Glide.with(context).asGif().load(resource).into(imgView);
    }

    public void loadBitmapDrawable(Context context, ImageView view, String url) {
        checkContext(context);

        // The custom target wraps the decoded bitmap in a BitmapDrawable before setting it on the
        // view. No context-exists check is made in this method.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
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
        Glide.with(context).load(resource).into(imageView);
    }

    public void loadDrawableRounded(Context context, ImageView view, Drawable drawable, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // The radius is used as given, in pixels, with zero margin, rounding all four corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0));
        Glide.with(context).load(drawable).centerCrop().apply(options).into(view);
    }

    public void loadDrawableTransformed(Context context, ImageView view, Drawable drawable, int radius, RoundedCornersTransformation.CornerType cornerType) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Only the top corners are rounded, with the radius in pixels and no margin. dontAnimate
        // turns off Glide's transition.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, CornerType.TOP));
        Glide.with(context).load(drawable).dontAnimate().apply(options).into(view);
    }

    /**
     * 加载带圆角的url图片
     */
    public void loadRoundedUrl(Context context, ImageView view, String url, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Same top-only rounding as loadDrawableTransformed, applied to an image loaded from a
        // url.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, CornerType.TOP));
        Glide.with(context).load(url).dontAnimate().apply(options).into(view);
    }

    public void loadDrawableWithRadius(Context context, ImageView view, Drawable drawable, float radius) {
        loadDrawableWithRadiusAndPlaceholder(context, view, drawable, radius, 0);
    }

    public void loadDrawableWithRadiusAndPlaceholder(Context context, ImageView view, Drawable drawable, float radius, int placeholder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        RequestOptions imageOptions = new RequestOptions();
        // Unlike loadDrawableRounded and loadRoundedCorners, the radius here is in dp and is
        // converted with DensityUtils.dp2px.
        imageOptions.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radius)));

        Glide.with(context).load(drawable)
                .placeholder(placeholder)
                .centerCrop()
                .apply(imageOptions)
                .into(view);
    }

    public void loadUrlWithPlaceholder(Context context, ImageView imageView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.mi_shape_transparent_bg).into(imageView);
    }

    public void loadSvgaAsync(Context context, SVGAImageView svgaImageView, String url) {
        checkContext(context);
        // Returns without loading for a missing context, a null view or an empty url. Otherwise
        // the parse is started on the main thread.
        if (!ActivityUtils.isContextExist(context) || svgaImageView == null || StringUtils.isEmptyString(url)) {
            return;
        }
        ThreadUtils.runOnMain(() -> loadSvga(svgaImageView, context, url));
    }

    public void loadAvatarBitmap(Context context, int avaRes, SimpleTarget<Bitmap> target) {
        checkContext(context);
        // No context-exists check. The fixed avatar placeholder is shown until the bitmap reaches
        // the target.
        Glide.with(context).asBitmap().load(avaRes).placeholder(R.drawable.daltavia_shape_avatar_bg).into(target);
    }

    public void loadFileBitmapAsync(Context context, File file, SimpleTarget<Bitmap> target) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // The context is checked before the load is posted, not when the posted load runs.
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
        // The argument order differs: here target comes before width and height, while loadResized
        // takes it after them.
        ThreadUtils.runOnMain(() ->
                loadResized(context, url, width, height, target)
        );
    }

    public void loadBitmapCallback(Context context, String url, BitmapCallback callback) {
        checkContext(context);
        // The load always goes through a posted message on the main looper, even when this is
        // called on the main thread, so loadBitmapSync and its wait run there. No context-exists
        // check is made.
        new Handler(Looper.getMainLooper()).post(() -> ImageLoader.this.loadBitmapSync(context, url, callback));
    }

    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        checkContext(context);
        // No context-exists check; the bitmap is delivered to the SimpleTarget.
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public void loadBlurred(Context context, ImageView imageView, String url, int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Blurs with radius 40 and then crops to a circle, both within one bitmap transformation.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new BlurTransformation(40), new CircleCrop());
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(multiTransformation)).placeholder(placeHolder).into(imageView);

    }

    public void loadRoundedCorners(Context context, ImageView imageView, String url, int radius) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }

        RoundedCornersTransformation multiTransformation = new RoundedCornersTransformation(radius, 0);
        // Center crop followed by corner rounding, with the radius in raw pixels and zero margin.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), multiTransformation))).into(imageView);

    }

    public void loadAvatarRounded(Context context, ImageView view, String url, float radius, @DrawableRes int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        RequestOptions imageOptions = new RequestOptions();
        // The radius is in dp, converted as in loadDrawableWithRadiusAndPlaceholder.
        imageOptions.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radius)));

        Glide.with(context).load(url).apply(imageOptions).placeholder(R.drawable.ic_edit_man_avatar_default).into(view);
    }

    public void loadUrlSkipCache(Context context, ImageView imgView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Skips the memory cache and applies the DiskCacheStrategy.NONE disk setting, so each call fetches the
        // url again.
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgView);

    }

    public void releaseSvgaParser() {
        // Dropping the reference makes the next loadSvga create a parser with the context it is
        // given.
        svgaParser = null;
    }


    public void preload(Context context, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // Starts a request with no view and discards the returned future, so the image is fetched
        // before it is displayed.
        Glide.with(context).load(url).submit();
    }

    public Drawable getDrawableRes(Context context, int resource) {
        checkContext(context);
        Drawable res;
        // Returns null when the context is gone or the id is 0, so callers must handle a null
        // drawable.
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
        // Unlike loadRoundedCorners, the radius is given in dp and converted. cornerType chooses
        // which corners are rounded after the center crop.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2px(radius), 0, cornerType));
        RequestOptions options = RequestOptions.bitmapTransform(multiTransformation);
        Glide.with(context).load(resource).apply(options).into(imageView);
    }

    public void loadUrl(Context context, ImageView imgView, String url) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.with(context).load(url).into(imgView);
    }

    public void loadPlaceholder(Context context, ImageView imgView, String url, int placeHolder) {
        checkContext(context);

        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        // A null view makes this return quietly, whereas loadUrl passes its view straight to
        // Glide.
        if (imgView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeHolder).into(imgView);
    }

    public void loadUrlWithError(Context context, ImageView imgView, String url, int placeHolder, int error, int fallback) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeHolder).into(imgView);
    }

    public void loadCircle(Context context, ImageView imgView, String url, int placeHolder) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            // Logs which guard failed, at verbose level under its own tag.
            LogHelperKt.logVerbose("ImageDownloader", "loadCirCle:: fail , contenxt is not exist");
            return;
        }
        if (imgView == null) {
            LogHelperKt.logVerbose("ImageDownloader", "loadCirCle:: fail , view is null");
            return;
        }

        Glide.with(context).load(url).placeholder(placeHolder).centerCrop().circleCrop().into(imgView);
    }

    public void loadCircleWithError(Context context, ImageView imgView, String url, int placeHolder, int error, int fallback) {
        checkContext(context);
        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeHolder).centerCrop().circleCrop().into(imgView);
    }

    public void loadCircleNoContext(ImageView imgView, String url, int placeHolder) {
        // Takes the context from the view, so imgView must not be null.
        if (ActivityUtils.isContextExist(imgView.getContext())) {
            Glide.with(imgView.getContext()).load(url).placeholder(placeHolder).centerCrop().circleCrop().into(imgView);
        }
    }

    public void loadCircleIfValid(ImageView imgView, String url, int placeHolder) {
        // Same load as loadCircleNoContext, but gated by ActivityUtils.isContextUsable instead of
        // isContextExist.
        if (ActivityUtils.isContextUsable(imgView.getContext())) {
            Glide.with(imgView.getContext()).load(url).placeholder(placeHolder).centerCrop().circleCrop().into(imgView);
        }
    }

    public void loadAvatarResource(Context context, ImageView imgView, int avaRes) {
        checkContext(context);
        // No context check. The resource is decoded as a bitmap and cropped to a circle over a
        // fixed avatar placeholder.
        Glide.with(context).asBitmap().load(avaRes).placeholder(R.drawable.daltavia_img_avatar_bg).centerCrop().circleCrop().into(imgView);
    }

    public void loadFile(Context context, ImageView imgView, File file) {
        checkContext(context);

        if (!ActivityUtils.isContextExist(context)) {
            return;
        }
        Glide.with(context).load(file).into(imgView);

    }

    /**
     * Receives the loaded bitmap, or null when the load fails.
     */
    @FunctionalInterface
    public interface BitmapCallback {
        void onBitmapLoaded(@Nullable Bitmap bitmap);
    }

}
