/*
 * Builds where downloaded APK files are stored: a per-app "/<appName>/apks" folder under external
 * storage when it is mounted, else under the app's internal files directory, with a file name
 * hashed from the given name but keeping its extension.
 */
package apk.storage;

import android.content.Context;
import android.os.Environment;

import com.daltavia.common.utils.Md5Utils;
import com.daltavia.common.utils.StringUtils;

import java.io.File;

public class ApkStorage {

	public static String buildApkDirPath(String appName) {
		// For appName "demo" this gives "/demo/apks"; it starts with a slash because ensureDir
		// appends it directly to a root path.
		return "/" + appName + "/apks";
	}

	/**
	 * mkdirs also creates any missing parent folders of the path.
	 */
	public static String ensureDir(File root, String path) {
		File dir = new File(root.getAbsolutePath() + path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getStorageDir(Context context, String path) {
		if (isExternalStorageMounted()) {
			return ensureDir(Environment.getExternalStorageDirectory(), path);
		} else {
			return ensureDir(context.getFilesDir(), path);
		}
	}

	/**
	 * 构建文件名字
	 */
	public static String buildFileName(String filename) {
		String[] typeName = filename.split("\\.");
		String type = null;
		int count = typeName.length;
		if (count > 1) {
			type = typeName[count - 1];
		}
		// "app.v2.apk" splits into three parts, so type is "apk" and the result is
		// Md5Utils.md5("app.v2.apk") followed by ".apk".
		filename = Md5Utils.md5(filename);
		filename += "." + type;
		return filename;
	}

	/**
	 * apk存储路径
	 */
	public static File getApkFile(Context context, String appName, String fileName) {
		String path = buildApkDirPath(appName);
		String storageDir= getStorageDir(context, path);
		if(StringUtils.isEmptyString(storageDir)){
			return null;
		}
		File file = new File(storageDir, buildFileName(fileName));
		return file;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
