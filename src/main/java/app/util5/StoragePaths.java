/*
 * Builds directory paths as strings that end in a separator. The pictures and music folders are
 * app-specific and fall back to internal storage; the third is a fixed folder under the external
 * storage root. One shared instance is exposed through INSTANCE and getInstance.
 */
package app.util5;

import android.content.Context;
import android.os.Environment;

import java.io.File;

@Deprecated
public class StoragePaths {

    public static final StoragePaths INSTANCE = new StoragePaths();


    public static StoragePaths getInstance() {
        return INSTANCE;
    }


    /**
     * Read once when the shared instance is created, so later changes to external storage are not
     * reflected.
     */
    public final String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Deprecated
    public String getPicturesDir(Context context) {
        // getExternalFilesDir can return null, in which case a pictures directory under the
        // app's internal files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir + File.separator;
    }

    /**
     * Same null fallback as getPicturesDir, for the music directory.
     */
    @Deprecated
    public String getMusicDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        return dir + File.separator;
    }

    @Deprecated
    public String getExternalRootDir() {
        // Joins the cached root and a fixed folder name, each followed by a separator.
        return externalPath + File.separator + "cn.iyidui" + File.separator;
    }
}
