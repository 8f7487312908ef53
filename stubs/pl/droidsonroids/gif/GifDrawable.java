// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code: reads a GIF file and shows
// its first frame, decoded by the platform.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;

    public GifDrawable(String filePath) throws IOException {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(filePath)) {
            if (in.read(header) != header.length || !new String(header, StandardCharsets.US_ASCII).startsWith("GIF8")) {
                throw new IOException("Not a GIF file: " + filePath);
            }
        }
        frame = BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            throw new IOException("Cannot decode GIF file: " + filePath);
        }
    }

    public void recycle() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }


    /**
     * Draws the one decoded bitmap scaled to the bounds; the library's drawable redraws itself for
     * each frame of its animation, which never advances here.
     */
    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
