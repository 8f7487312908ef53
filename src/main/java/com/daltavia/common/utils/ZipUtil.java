/*
 * Extracts zip streams into a folder and packs files or folder trees into zip archives. unzip
 * reads entries one by one, picks each target path from the entry name, writes the bytes and
 * reports progress through a ZipCallback. unzipAsync runs the same work on a shared fixed pool
 * built in the static block. zipFiles opens one output stream and hands each path to addToZip,
 * which recurses through folders and writes entries named relative to the given root.
 */
package com.daltavia.common.utils;

import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.logging.Logger2;

/**
 * 压缩/解压文件帮助类
 */
public final class ZipUtil {
    /**
     * Read once in the static block to size the pool; changing it or poolSize later does not
     * resize the executor, which is already built by then.
     */
    public static int processorCount;
    public static int poolSize;

    /**
     * Names threads in creation order and lowers each one to background priority before it runs
     * its task.
     */
    public static final ThreadFactory threadFactory;
    public static final ExecutorService executor;

    /**
     * A null stream returns without any callback. Otherwise onStart comes first and onFinish
     * always comes last. A failing entry reports onFailure and ends the extraction, so onSuccess
     * does not follow.
     */
    public static void unzip(InputStream inputStream, String folderPath, ZipCallback callback) {
        Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: inputStream = " + inputStream + ", folderName = " + folderPath);
        if (inputStream == null) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // Declared outside the try so the outer finally can close it whichever step fails.
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String szName;

                FileOutputStream fos = null;
                try {
                    szName = zipEntry.getName();

                    // The target folder is checked and created again for every entry, so a folder
                    // removed during the run is made again before the next write.
                    File file = new File(folderPath);
                    Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: folderPath = " + folderPath
                            + ", folder exists = " + file.exists() + ", szName = " + szName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Directory entries are only logged; folders are made later from each file's
                    // parent path, and for media files not at all, since those are flattened.
                    if (zipEntry.isDirectory()) {
                        Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: zipEntry is directory! ");
                    } else {
                        String path;
                        Logger2.INSTANCE.error("FileUtils", "writeZipToFile  szName = " + szName);
                        // Media names are cut to the text after the last slash, e.g.
                        // res/anim/gift.svga is written as folderPath/gift.svga; two such entries
                        // with the same final name write to one file and the later one wins.
                        if (szName.toLowerCase().endsWith(".svga")
                                || szName.toLowerCase().endsWith(".mp4")
                                || szName.toLowerCase().endsWith(".mp3")
                                || szName.toLowerCase().endsWith(".bundle")) {
                            if (szName.contains("/")) {
                                szName = szName.substring(szName.lastIndexOf("/") + 1);
                            }
                            path = folderPath + File.separator + szName;
                            file = new File(path);
                        } else {
                            // Keeps the name from the folder just before .bd onward: for
                            // a/b/c.bd/x.png, indexOf gives 5, realName is a/b/c, its last slash
                            // is at 3, so szName becomes c.bd/x.png.
                            if (szName.contains(".bd")) {
                                int endIndex = szName.indexOf(".bd");
                                String realName = szName.substring(0, endIndex);
                                Logger2.INSTANCE.error("FileUtils", "writeZipToFile  szName = " + szName);
                                int startIndex = realName.lastIndexOf("/");
                                szName = szName.substring(startIndex + 1);
                            }
                            path = folderPath + File.separator + szName;
                            file = new File(path);
                            // An entry whose canonical path resolves outside folderPath, such as
                            // one named ../x, is skipped and the loop goes on to the next entry
                            // instead of failing the run.
                            if (!isInsideFolder(folderPath, file)) {
                                Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: skip entry outside folder, szName = " + szName);
                                continue;
                            }
                            String fileName = file.getName();
                            // Names starting with a dot are skipped in this branch only; media
                            // names are not checked.
                            if (fileName.startsWith(".")) {
                                continue;
                            }
                            Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: file.getParent() = " +
                                    file.getParent() + "  szName  = " + szName);
                            // Nested names like a/b.txt need their parent folders made before the
                            // output stream can open the file.
                            File parentFile = new File(file.getParent());
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }

                        }

                        Logger2.INSTANCE.error("FileUtils", "writeZipToFile :: path = " + path
                                + ", file exists = " + file.exists());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
                        int len;
                        byte[] buffer = new byte[1024];
                        // A read of -1 marks the end of the current entry, not of the archive;
                        // getNextEntry then moves on. Each 1024-byte chunk is flushed as soon as
                        // it is written.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here still runs the outer finally, so the zip stream is closed
                    // before onFinish.
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached only after every entry was written or skipped without an exception.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    private static boolean isInsideFolder(String folderPath, File file) throws IOException {
        // The trailing separator makes the prefix test match whole folders: with base /data/out/,
        // the path /data/out/x matches but /data/outside/x does not.
        String base = new File(folderPath + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns at once; the callbacks then run on a pool thread, not on the caller's thread.
     */
    public static void unzipAsync(InputStream inputStream, String folderPath, ZipCallback callback) {
        executor.execute(() -> {
            unzip(inputStream, folderPath, callback);
        });
    }

    /**
     * 将文件/文件夹压缩为zip格式
     *
     * @param rootPath 路径/绝对路径
     * @param filePath 文件
     * @param zos      ZipOutputStream
     * @throws Exception 异常
     */
    public static void addToZip(String rootPath, String filePath, ZipOutputStream zos) throws Exception {
        if (null == zos) {
            return;
        }
        // rootPath is joined by plain concatenation, so it must end with a separator; filePath
        // alone becomes the entry name, e.g. root /sd/logs/ and a.txt give the entry a.txt.
        File sourceFile = new File(rootPath + filePath);
        if (sourceFile.isFile()) {
            FileInputStream fis = null;
            try {
                ZipEntry zipEntry = new ZipEntry(filePath);
                fis = new FileInputStream(sourceFile);
                zos.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // A copy error is printed and not rethrown, so the remaining files are still
                // added, and the finally still closes the entry.
                e.printStackTrace();
            } finally {
                try {
                    zos.closeEntry();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // list returns null when the path is neither a folder that can be listed nor a file,
            // e.g. when it does not exist; such a path adds nothing.
            String filelist[] = sourceFile.list();
            if (filelist == null) return;
            if (filelist.length > 0) {
                for (int i = 0; i < filelist.length; i++) {
                    addToZip(rootPath, filePath + File.separator + filelist[i], zos);
                }
            } else {
                // An empty folder still gets an entry, its name ending in a separator so that
                // readers treat it as a directory.
                zos.putNextEntry(new ZipEntry(filePath + File.separator));
                zos.closeEntry();
            }
        }
    }

    /**
     * 文件压缩
     *
     * @param fileList List<String> 文件路径集合
     * @param outPath  输出路径
     * @return zip是否压缩成功
     * @throws Exception 压缩异常
     */
    public static boolean zipFiles(List<String> fileList, String outPath) throws Exception {
        // try-with-resources closes the stream, which writes the archive's central directory; the
        // method either returns true or throws, never false.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outPath))) {
            for (String filePath : fileList) {
                File file = new File(filePath);
                // Each path's own parent becomes its root, so every listed file or folder sits at
                // the top of the archive under its own name.
                String rootString = file.getParent() + File.separator;
                String fileName = file.getName();
                ZipUtil.addToZip(rootString, fileName, zos);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
        // Half the cores on devices with 8 or more, otherwise all of them: 8 cores give 4 threads,
        // 6 give 6, 12 give 6.
        poolSize = (processorCount >= 8 ? processorCount / 2 : processorCount);
        threadFactory = new ThreadFactory() {
            public final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable callable) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the new thread because setThreadPriority changes the priority
                        // of the calling thread.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        callable.run();
                    }
                }, "daltavia-ZipUtil #" + mCount.getAndIncrement());
            }
        };
        // Threads are made as tasks arrive, up to poolSize, and are kept; further tasks wait in
        // the queue.
        executor = Executors.newFixedThreadPool(ZipUtil.poolSize, threadFactory);
    }


    /**
     * Every callback runs on whichever thread calls unzip.
     */
    public interface ZipCallback {
        void onStart();

        void onSuccess();

        /**
         * 失败后返回错误信息
         * @param errorInfo 失败信息
         */
        void onFailure(String errorInfo);

        /**
         * 在成功与失败后执行该方法
         */
        void onFinish();
    }

}
