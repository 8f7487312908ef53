/*
 * Converts between Drawable and Bitmap and saves a bitmap as a PNG in the public DCIM/DaltaVia
 * folder, registered through MediaStore. toBitmap draws any drawable onto an ARGB_8888 canvas at
 * its intrinsic size. toDrawable wraps a bitmap. rebuildDrawable chains the two, so its result is
 * a flat bitmap copy of whatever the drawable drew.
 */
package app.util5

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.OutputStream

object ImageUtils {
    @JvmStatic
    fun toDrawable(bitmap: Bitmap?): Drawable {
        return BitmapDrawable(bitmap)
    }

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap? {
        // Drawables with non-positive intrinsic size, such as plain color drawables, are drawn
        // at a size of at least 1x1.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 通过位图重新生成Drawable
     */
    @JvmStatic
    fun rebuildDrawable(drawable: Drawable): Drawable {
        // Animated or state-dependent drawables lose that behaviour here; only the frame drawn in
        // the current state is kept.
        return toDrawable(toBitmap(drawable))
    }

    @JvmStatic
    fun saveToGallery(context: Context, bitmap: Bitmap): Boolean? {
        val dirs =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "DaltaVia"
        val dir = File(dirs)
        // mkdir creates only the last folder, so this returns false if the DCIM folder itself is
        // missing.
        if (!dir.exists()) {
            val mkdir = dir.mkdir()
            if (!mkdir) {
                return false
            }
        }

        // DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED take seconds,
        // e.g. 1234567890 ms becomes 1234567 s.
        val currentTimeMillis = System.currentTimeMillis()
        val currentTimeSecond = currentTimeMillis / 1000
        val fileName: String = System.currentTimeMillis().toString() + ".png"
        val path = "$dirs${File.separator}$fileName"
        val width: Int = bitmap.getWidth()
        val height: Int = bitmap.getHeight()
        val values = ContentValues()
        val contentResolver: ContentResolver = context.getContentResolver()
        // DATA records the absolute file path; the size lookup after writing reads the file at
        // this same path.
        values.put(MediaStore.MediaColumns.DATA, path)
        values.put(MediaStore.MediaColumns.TITLE, fileName)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.DATE_TAKEN, currentTimeMillis)
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeSecond)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeSecond)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        values.put(MediaStore.MediaColumns.WIDTH, width)
        values.put(MediaStore.MediaColumns.HEIGHT, height)

        val uri: Uri? = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        if (uri == null) {
            return false
        }

        try {
            val out: OutputStream? = contentResolver.openOutputStream(uri)
            if (out == null) {
                return false
            }
            out.use {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)
                it.flush()
            }
            values.clear()
            // SIZE is added in a second update only when the file at the recorded path is
            // non-empty; a zero length leaves the row without it and still returns true.
            val size = File(path).length()
            if (size > 0) {
                values.put(MediaStore.Images.Media.SIZE, size)
                contentResolver.update(uri, values, null, null)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
