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
     * Read once when the singleton is created.
     */
    public final String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Deprecated
    public String getPicturesDir(Context context) {
        // getExternalFilesDir can return null, and the concatenation then produces the text "null"
        // followed by a separator.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
    }

    @Deprecated
    public String getMusicDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator;
    }

    @Deprecated
    public String getExternalRootDir() {
        // The result always ends with a separator.
        return externalPath + File.separator + "cn.iyidui" + File.separator;
    }
}
