package com.daltavia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.common.utils.FileHelper;
import app.common.utils.LogUtils;
import d.g.a.d_2;
import d.g.a.n.p.a0.k_2;
import d.g.a.n.p.b0.g_2;
import d.g.a.p.a;

/**
 * Configures image loading caches once at startup.
 */
public final class MyAppGlideModule extends a {
    public static final String TAG = MyAppGlideModule.class.getSimpleName();

    public MyAppGlideModule() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull d_2 builder) {
        super.applyOptions(context, builder);
        // 200 * 1024 * 1024 = 209,715,200 bytes, which fits easily in an int.
        int diskMaxCacheSize = 200 * 1024 * 1024;//磁盘缓存大小200Mb
        int diskMinCacheSize = 5 * 1024 * 1024;  //磁盘缓存大小5Mb
        int diskCacheSize = 8 * 1024 * 1024;   //磁盘缓存大小8Mb

        // The min size value feeds the memory size calculator, not the disk cache, despite its
        // name.
        g_2 calculator = new g_2(diskMinCacheSize);
        builder.d(calculator);

        k_2 limitedCache = new k_2(diskCacheSize);
        builder.b(limitedCache);

        //修改缓存路径
        String downloadDirectoryPath = FileHelper.getInstance().getRootPath() + "glide_cache";
        // The external cache is used only with write permission; without it the builder keeps its
        // default disk cache.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        LogUtils.d(TAG, "applyOptions downloadDirectoryPath:" + downloadDirectoryPath + "," + hasPermission);
        if (hasPermission) {
            // The root directory is created first so the glide_cache subfolder under it can be
            // created.
            FileHelper.getInstance().createDir("");
            FileHelper.getInstance().createDir("glide_cache");
            builder.c(new d.g.a.n.p.b0.d_2(downloadDirectoryPath, diskMaxCacheSize));
        }
    }
}
