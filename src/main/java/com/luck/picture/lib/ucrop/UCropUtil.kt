/*
 * Builds and launches UCrop crop screens for local or http images, with a square output capped at
 * 1024 pixels. The three crop overloads share one flow. They check their input, read toolbar and
 * status colors from theme attributes and fill UCrop.Options. Then they derive a source Uri from
 * the path, pick an extension with getImgExtension and create a timestamped destination file in
 * the directory from getDiskCacheDir. The (activity, input) single-path overload wraps the path in
 * a list and delegates to the list overload, which starts a multi-image session, while the (input,
 * activity) overload starts a single crop with UCrop.REQUEST_CROP.
 */
package com.luck.picture.lib.ucrop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.TypedValue
import com.luck.picture.lib.SelectorModule
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import com.daltavia.core.uikit.selector.R
import java.io.File

/**
 * 图片裁剪工具类
 */
object UCropUtil {

    /**
     * Class simple name, used as the tag in every crop log line.
     */
    private val TAG = UCropUtil::class.java.simpleName

    /**
     * 默认裁剪的宽度
     */
    private const val IMG_MAX_WIDTH = 1024

    /**
     * 默认裁剪的高度
     */
    private const val IMG_MAX_HEIGHT = 1024

    /**
     * 默认长宽比例相等
     */
    private const val IMG_ASPECT_WIDTH = 1f

    /**
     * Equal to IMG_ASPECT_WIDTH, so withAspectRatio fixes a 1:1 crop, which the circular dimmed
     * layer enabled in both crop paths expects.
     */
    private const val IMG_ASPECT_HEIGHT = 1f

    /**
     * 裁剪图片
     * @param activity Activity? :activity上下文
     * @param input String? :图片的路径
     */
    @JvmStatic
    fun crop(activity: Activity?, input: String?) {
        SelectorModule.logger.info(TAG, "compress :: input = $input, activity = $activity")
        // A null or blank path becomes an empty list, which the list overload rejects with an
        // error log instead of starting UCrop.
        crop(activity, if (input != null && !input.isBlank()) arrayListOf(input) else arrayListOf())
    }

    /**
     * 裁剪图片
     * @param activity Activity? :activity上下文
     * @param input ArrayList<String>? :初始数据源数组
     */
    @JvmStatic
    fun crop(activity: Activity?, input: ArrayList<String>?) {
        // A null or empty list, or no activity, logs and returns without launching anything;
        // because an empty list cannot pass, the first element read below always exists.
        if (input.isNullOrEmpty() || activity == null) {
            SelectorModule.logger.error(TAG, "compress :: input or activity is null : input = $input, activity = $activity")
            return
        }
        SelectorModule.logger.info(TAG, "compress :: input = $input, activity = $activity")
        //设置裁剪的一些配置信息
        val options = UCrop.Options()
        // Colors come from theme attributes of the activity; getTypeValueColor falls back to
        // opaque white when an attribute yields no color.
        val toolbarColor = getTypeValueColor(activity, R.attr.picture_crop_toolbar_bg)
        val statusColor = getTypeValueColor(activity, R.attr.picture_crop_status_color)
        val toolbarWidgetColor = getTypeValueColor(activity, R.attr.picture_crop_title_color)
        //顶部栏背景色
        options.setToolbarColor(toolbarColor)
        //状态栏背景色
        options.setStatusBarColor(statusColor)
        //顶部文字按钮颜色
        options.setToolbarWidgetColor(toolbarWidgetColor)
        //是否可以选择圆形头像，设置为true则裁剪宽高必须相同
        options.setCircleDimmedLayer(true)
        //是否显示裁剪边框
        options.setShowCropFrame(true)
        //是否可拖动边框
        options.setDragFrameEnabled(false)
        //是否显示裁剪网格
        options.setShowCropGrid(true)
        //是否可以缩放图片
        options.setScaleEnabled(true)
        //是否可以旋转图片
        options.setRotateEnabled(true)
        //隐藏底部操作按钮
        options.setHideBottomControls(false)
        //自由裁剪
        options.setFreeStyleCropEnabled(false)
        //压缩质量
        options.setCompressionQuality(90)
        //多图裁剪list
        options.setCutListData(ArrayList(input.map { LocalMedia().apply { path = it } }))

        //如果裁剪列表有数据，取素组的第一个展示数据，否则展示""
        val entityString = if (input.size > 0) input[0] else ""
        //判断 entityString 是不是http类型的图片
        val isHttp = isHttp(entityString)

        //设置图片来源地址，暂时仅支持文件file和网络链接http
        val source = if (isHttp) {
            // A string starting with "http" is kept as a URL Uri.
            Uri.parse(entityString)
        } else {
            // Anything else is treated as a filesystem path and turned into a file Uri.
            Uri.fromFile(File(entityString))
        }

        //图片后缀名
        val suffix = getImgExtension(entityString)
        //设置保持到的路径
        val fileDirectory = File(getDiskCacheDir(activity), "${System.currentTimeMillis()}${suffix}")
        // Only the first path decides the source, the extension and the output name, while the
        // whole list goes to UCrop through setCutListData; a first path ending ".jpg" gives an
        // output like <cache dir>/<current millis>.jpg, and startMultiple opens the multi-image
        // session.
        UCrop.of(source, Uri.fromFile(fileDirectory))
                //比例宽高比例
                .withAspectRatio(IMG_ASPECT_WIDTH, IMG_ASPECT_HEIGHT)
                //图片最大的宽高
                .withMaxResultSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT)
                //将设置的参数加进去去
                .withOptions(options)
                //开始处理图片
                .startMultiple(activity)
    }

    /**
     * 裁剪图片
     * @param input String :图片的路径
     * @param activity Activity? :activity上下文
     */
    @JvmStatic
    public fun crop(input: String?, activity: Activity?) {
        // Unlike the list path, a blank string passes this check and is used as a file path.
        if (input == null || activity == null) {
            SelectorModule.logger.error(TAG, "compressWithUi :: input or activity is null : input = $input, activity = $activity")
            return
        }

        SelectorModule.logger.info(TAG, "compressWithUi :: input = $input, activity = $activity")

        //设置裁剪的一些配置信息
        val options = UCrop.Options()
        val toolbarColor = getTypeValueColor(activity, R.attr.picture_crop_toolbar_bg)
        val statusColor = getTypeValueColor(activity, R.attr.picture_crop_status_color)
        val toolbarWidgetColor = getTypeValueColor(activity, R.attr.picture_crop_title_color)
        //顶部栏背景色
        options.setToolbarColor(toolbarColor)
        //状态栏背景色
        options.setStatusBarColor(statusColor)
        //顶部文字按钮颜色
        options.setToolbarWidgetColor(toolbarWidgetColor)
        //是否可以选择圆形头像，设置为true则裁剪宽高必须相同
        options.setCircleDimmedLayer(true)
        //是否显示裁剪边框
        options.setShowCropFrame(true)
        //是否显示裁剪网格
        options.setShowCropGrid(true)
        //压缩质量
        options.setCompressionQuality(90)
        //隐藏底部操作按钮
        options.setHideBottomControls(false)
        //自由裁剪
        options.setFreeStyleCropEnabled(false)

        //判断 entityString 是不是http类型的图片
        val isHttp = isHttp(input)
        //设置图片来源地址，暂时仅支持文件file和网络链接http
        val source = if (isHttp) {
            Uri.parse(input)
        } else {
            Uri.fromFile(File(input))
        }

        //图片后缀名
        val suffix = getImgExtension(input)
        //设置保持到的路径
        val fileDirectory = File(getDiskCacheDir(activity), "${System.currentTimeMillis()}${suffix}")

        // The result comes back to the activity's result callback under UCrop.REQUEST_CROP; drag,
        // scale and rotate are not set on this path, so UCrop's own defaults apply.
        UCrop.of(source, Uri.fromFile(fileDirectory))
                //比例宽高比例
                .withAspectRatio(IMG_ASPECT_WIDTH, IMG_ASPECT_HEIGHT)
                //图片最大的宽高
                .withMaxResultSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT)
                //将设置的参数加进去去
                .withOptions(options)
                //开始处理图片
                .start(activity, UCrop.REQUEST_CROP)
    }

    /**
     * 获取缓存路径
     * @param context Activity
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context): String {
        var cachePath: String = ""
        val externalFilesDir = context.externalCacheDir
        // Read as (not mounted and removable) or no external cache dir; mounted storage with an
        // externalCacheDir gives the external path, while unmounted removable storage or a null
        // externalCacheDir gives context.cacheDir.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable() || externalFilesDir == null) {
            cachePath = context.cacheDir.path
        } else {
            cachePath = externalFilesDir.path
        }
        return cachePath
    }

    /**
     * 根据路径查找图片的后缀名
     * @param path String :path路径
     */
    @JvmStatic
    fun getImgExtension(path: String): String {
        // Default extension, returned when the path has no usable dot or its ending is not in the
        // allowed list.
        var suffix = ".png"

        try {
            // Only the last dot is used, so "a.b/c.jpg" yields ".jpg". A dot at index 0 is
            // ignored too.
            val index = path.lastIndexOf(".")

            if (index > 0) {
                suffix = path.substring(index, path.length)
            }

            // Only these exact spellings are kept, so ".Jpg" or ".gif" fall back to ".png"; for
            // "a.b/c" the last dot gives ".b/c", which is not listed and becomes ".png".
            when (suffix) {
                ".jpg", ".jpeg", ".JPEG", ".PNG", ".BMP", ".webp", ".bmp", ".WEBP", ".png" -> {

                }
                else -> {
                    suffix = ".png"
                }
            }
        } catch (e: Exception) {
            // On an exception the suffix is returned as it stands at that point.
            e.printStackTrace()
        }

        return suffix
    }

    /**
     * 判断是否为gif类型
     */
    @JvmStatic
    fun isGif(mimeType: String?): Boolean {
        // Matches only these two exact spellings; null gives false.
        return ((mimeType == "image/gif" || mimeType == "image/GIF"))
    }

    /**
     * 判断url不为空，且是http类型的url
     */
    @JvmStatic
    fun isHttp(entityString: String?): Boolean {
        // Null or blank gives false; any other string beginning with "http" is true, which already
        // covers "https".
        return (!(entityString == null || entityString.isBlank()) && (entityString.startsWith("http") || entityString.startsWith("https")))
    }

    /**
     * 获取主题属性中的color
     */
    private fun getTypeValueColor(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        val attrsArray = intArrayOf(attr)
        @SuppressLint("ResourceType") val typedArray = context.obtainStyledAttributes(typedValue.resourceId, attrsArray)
        // Index 0 is the single attribute requested; -0x1 (all bits set, opaque white in ARGB) is
        // returned when it resolves to no color.
        val returnColor = typedArray.getColor(0, -0x1)
        // The TypedArray must be recycled after use, so the color is copied out first.
        typedArray.recycle()
        return returnColor
    }

}
