/*
 * Fills images with content URIs of every image in external storage, newest first by date added.
 */
package app.home

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore

class SelectPhotoManager {
    val images = ArrayList<Uri>()

    fun getImages(activity: Activity) {
        // Clears first, so each call replaces the list rather than appending.
        images.clear()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A null cursor leaves the list empty; use closes the cursor after reading.
        activity.contentResolver.query(
            uri, arrayOf(MediaStore.Images.Media._ID), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                // Each row's id is appended to the collection URI to form that image's content
                // URI.
                images.add(Uri.withAppendedPath(uri, cursor.getLong(idColumn).toString()))
            }
        }
    }
}
