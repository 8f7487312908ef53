/*
 * Draws an emoji image, loaded from a drawable resource, a GIF or image file, or a Bitmap, as a
 * span inside text. Each constructor scales the image to the given size while keeping its aspect
 * ratio and offsets it vertically so it sits centred in a view of the given height. getSize
 * reshapes the line's font metrics around the image, and draw places it at the span's position,
 * through a weakly cached reference to the same drawable.
 */
package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.file.FileUtils;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class EmojiImageSpan extends DynamicDrawableSpan {
    public final Context context;
    public Drawable drawable;
    public int resId;
    public int width;
    public int height;
    /**
     * Only a weak cache; the drawable field keeps a strong reference, so refilling it returns the
     * same object.
     */
    public WeakReference<Drawable> cachedDrawable;
    public int verticalOffset;
    public final int size;
    public final int viewHeight;

    /**
     * The resource image is loaded later, on the first getDrawable call, not here.
     */
    public EmojiImageSpan(Context context, int resId, int size, int verticalAlignment, int height) {
        super(verticalAlignment);
        this.context = context;
        this.resId = resId;
        this.size = size;
        this.height = size;
        this.width = size;
        this.viewHeight = height;
    }

    public final Drawable loadDrawable() {
        if (cachedDrawable == null || cachedDrawable.get() == null) {
            cachedDrawable = new WeakReference<>(getDrawable());
        }
        return cachedDrawable.get();
    }

    public void releaseGif() {
        // Only GIF images hold frame data to recycle; other drawables are left as they are.
        if (drawable != null && drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.recycle();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        Drawable b = loadDrawable();
        canvas.save();

        // By default the image's bottom edge is put on the line's bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Centres the image in the line: with top 0, bottom 40, bounds 5 to 25 and
            // verticalOffset 5, transY is 0 + 20 - 10 - 5 = 5.
            transY = top + (bottom - top) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resId);
                height = size;
                // Keeps the aspect ratio: a 64x32 image at size 20 becomes 40 wide; with
                // viewHeight 30 the offset is 5 and the bounds are (0, 5, 40, 25).
                width = (drawable.getIntrinsicWidth() * height) / drawable.getIntrinsicHeight();
                //图片位置垂直居中
                verticalOffset = (viewHeight - height) / 2;
                drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
            } catch (Exception e) {

            }
        }
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        Rect rect = loadDrawable().getBounds();
        if (fm != null) {
            // Line metrics are derived from the paint's own font: with font height 40 and image
            // height 20, half is 10 and a quarter of the font is 10, so ascent and top are -20 and
            // descent and bottom are 0.
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int descent = halfDrHeight - quarterFontHeight;
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The span's advance width is the image's right bound, which equals the scaled width.
        return rect.right;
    }


    public EmojiImageSpan(Context context, String path, int size, int verticalAlignment, int height, View view) {
        super(verticalAlignment);
        this.context = context;
        this.size = size;
        this.height = size;
        this.width = size;
        this.viewHeight = height;
        try {
            // Tries the file as an animated GIF first; an IOException falls back to decoding it as
            // a still bitmap.
            drawable = new GifDrawable(path);
            drawable.invalidateSelf();
            // Only these two view types get the GIF's callback, so only they are redrawn as frames
            // change.
            if (view instanceof UiKitEmojiconGifTextView || view instanceof UiKitEmojiconGifEditText) {
                drawable.setCallback(view);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }

        height = this.size;
        width = (drawable.getIntrinsicWidth() * height) / drawable.getIntrinsicHeight();
        //图片位置垂直居中
        verticalOffset = (viewHeight - height) / 2;
        drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
    }

    /**
     * The bitmap is wrapped by FileUtils.toDrawable and then sized and centred just as in the
     * other constructors.
     */
    public EmojiImageSpan(Context context, Bitmap bitmap, int size, int verticalAlignment, int height) {
        super(verticalAlignment);
        this.context = context;
        this.size = size;
        this.height = size;
        this.width = size;
        this.viewHeight = height;
        drawable = FileUtils.toDrawable(bitmap);
        height = size;
        width = (drawable.getIntrinsicWidth() * height) / drawable.getIntrinsicHeight();
        //图片位置垂直居中
        verticalOffset = (viewHeight - height) / 2;
        drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
    }

}
