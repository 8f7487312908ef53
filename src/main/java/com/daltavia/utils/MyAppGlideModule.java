/*
 * Configures Glide when it builds its instance: a 5 MB memory cache and an 8 MB bitmap pool are
 * always set. A 200 MB disk cache in a glide_cache folder under the helper's root path is
 * installed only when external storage write permission is granted. Without that permission the
 * builder's disk cache setting is left unchanged.
 */
package com.daltavia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.common.utils.FileHelper;
import com.daltavia.utils.LogUtils;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    public static final String TAG = MyAppGlideModule.class.getSimpleName();

    public MyAppGlideModule() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 200 * 1024 * 1024 = 209,715,200 bytes, well within int range.
        int diskMaxCacheSize = 200 * 1024 * 1024;//磁盘缓存大小200Mb
        int diskMinCacheSize = 5 * 1024 * 1024;  //磁盘缓存大小5Mb
        int diskCacheSize = 8 * 1024 * 1024;   //磁盘缓存大小8Mb

        // The min size value sizes the memory cache, not the disk cache, despite its
        // name.
        LruResourceCache calculator = new LruResourceCache(diskMinCacheSize);
        builder.setMemoryCache(calculator);

        // Pool size is 8 * 1024 * 1024 = 8,388,608 bytes.
        LruBitmapPool limitedCache = new LruBitmapPool(diskCacheSize);
        builder.setBitmapPool(limitedCache);

        //修改缓存路径
        String downloadDirectoryPath = FileHelper.getInstance().getRootPath() + "glide_cache";
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        LogUtils.d(TAG, "applyOptions downloadDirectoryPath:" + downloadDirectoryPath + "," + hasPermission);
        if (hasPermission) {
            // createDir is called for the root and then for glide_cache, before the disk cache
            // factory points at that folder.
            FileHelper.getInstance().createDir("");
            FileHelper.getInstance().createDir("glide_cache");
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(downloadDirectoryPath, diskMaxCacheSize));
        }
    }
}
