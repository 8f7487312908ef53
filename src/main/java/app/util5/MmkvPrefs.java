/*
 * Wraps one multi-process MMKV instance in static get and put helpers that read like
 * SharedPreferences. The static initializer runs initEditor, which opens the instance through
 * initMmkv and takes its editor. Each accessor also reruns that setup if the shared mmkv or editor
 * field is still null, so callers need no setup order. When the store is first opened, the old
 * SharedPreferences file of the same name is copied in once, and a flag key records that the copy
 * is done. Higher-level helpers build JSON string maps, string sets and a calendar-day check on
 * top of the raw accessors.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import app.InviteDialogGuard;
import com.google.gson.Gson;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 * desc   : SharedPreferences辅助类, 底层使用 MMKV 存储
 * </pre>
 */
public class MmkvPrefs {

    /**
     * Shared by every method; initMmkv opens it on first need and it is reused afterwards.
     */
    public static MMKV mmkv;
    /**
     * Editor taken from mmkv in initEditor; every put method writes through it.
     */
    public static SharedPreferences.Editor editor;


    static {
        // Runs on class load, so mmkv and editor are normally set before any static method is
        // called.
        initEditor();
    }

    /**
     * 数据迁移：首次使用时把旧的 SharedPreferences 数据导入 MMKV
     */
    public static void initMmkv() {
        // The same name serves as the legacy SharedPreferences file and the MMKV ID, so imported
        // keys keep their names.
        String oldMmkvFileName = "daltavia_not_clear";
        SharedPreferences sp = InviteDialogGuard.getAppContext().getSharedPreferences(oldMmkvFileName, Context.MODE_PRIVATE);
        mmkv = MMKV.mmkvWithID(oldMmkvFileName, MMKV.MULTI_PROCESS_MODE);
        // The import runs only until the flag below is written, so later starts skip it even if
        // the old file still holds data.
        if (!isImportDone()) {
            mmkv.importFromSharedPreferences(sp);
            // Written after the import, so if the import throws, the flag stays unset and the next
            // initMmkv tries again.
            mmkv.encode("is_import_mmkv", true);
        }
    }

    public static boolean isImportDone() {
        // Reads from mmkv, so mmkv must already be open; initMmkv calls this only after assigning
        // it.
        return mmkv.decodeBool("is_import_mmkv", false);
    }

    public static void initEditor() {
        if (mmkv == null) {
            initMmkv();
        }
        // Each call replaces any earlier editor with a fresh one from the current mmkv.
        editor = mmkv.edit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        if (mmkv == null) {
            initMmkv();
        }
        return mmkv.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        // A stored -1 and a missing key read the same through this method.
        return getIntWithDefault(context, key, -1);
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        if (mmkv == null) {
            initMmkv();
        }
        return mmkv.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        // isNewDay relies on this -1 to mean the key was never written.
        return getLongWithDefault(context, key, -1);
    }

    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        if (mmkv == null) {
            initMmkv();
        }
        return mmkv.getLong(key, defaultValue);
    }

    @Nullable
    public static HashMap<String, String> getStringMap(Context context, String key) {
        // The empty default means an absent key skips parsing and yields a new empty map.
        String text = getStringWithDefault(context, key, "");
        if (!StringUtils.isEmptyString(text)) {
            try {
                Gson converter = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Expects a JSON object with string values, such as {"k":"v"}; a parse error is
                // logged and falls through to an empty map.
                return (HashMap<String, String>) converter.fromJson(text, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    public static String getString(Context context, String key) {
        return getStringWithDefault(context, key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        if (mmkv == null) {
            initMmkv();
            // Only logs whether lazy setup was needed; the read below is the same either way.
            LogHelperKt.logVerbose("SP", "settings is null");
        } else {
            LogHelperKt.logVerbose("SP", "settings is not null");
        }

        return mmkv.getString(key, defaultValue);
    }

    public static Set<String> getStringSet(String key){
        if(mmkv==null){
            initMmkv();
        }
        // Returns null, not an empty set, when the key is absent; addToStringSet handles that
        // case.
        return mmkv.getStringSet(key,null);
    }

    public static void putBoolean(String key, boolean value) {
        if (editor == null) {
            initEditor();
        }
        editor.putBoolean(key, value);
        // commit() sets up the editor if needed and then commits.
        commit();
    }

    @Deprecated
    public static boolean putBooleanSync(Context context, String key, boolean value) {
        if (editor == null) {
            initEditor();
        }
        editor.putBoolean(key, value);
        // Returns the editor's commit result, whereas putBoolean discards it.
        return editor.commit();
    }

    public static void commit() {
        if (editor == null) {
            initEditor();
        }
        editor.commit();
    }

    public static void putInt(String key, int value) {
        if (editor == null) {
            initEditor();
        }
        editor.putInt(key, value);
        commit();
    }

    public static void putLong(String key, long value) {
        if (editor == null) {
            initEditor();
        }
        editor.putLong(key, value);
    }

    @Deprecated
    public static boolean putLongSync(Context context, String key, long value) {
        if (editor == null) {
            initEditor();
        }
        editor.putLong(key, value);
        return editor.commit();
    }

    public static void putString(String key, String value) {
        if (editor == null) {
            initEditor();
        }
        editor.putString(key, value);
    }

    @Deprecated
    public static boolean putStringSync(Context context, String key, String value) {
        if (editor == null) {
            initEditor();
        }
        editor.putString(key, value);
        return editor.commit();
    }

    public static void addToStringSet(String key,String value){
        if(editor==null){
            initEditor();
        }
        Set<String> originSet = getStringSet(key);
        if (originSet == null) {
            originSet = new HashSet<>();
        }
        // Copies into a new set before adding, so the set read back from the store is not changed
        // in place. Adding a value already present leaves the contents unchanged but still
        // rewrites the key.
        Set<String> newSet = new HashSet<>(originSet);
        newSet.add(value);
        editor.putStringSet(key,newSet);
        commit();
    }


    public static boolean isNewDay(Context context, String key) {
        // The key holds epoch milliseconds; -1 is getLong's default for a missing key, which
        // counts as a new day.
        long lastTime = getLong(context, key);
        if (-1 == lastTime) {
            return true;
        }
        // Compares year, month and day in the default time zone, so 23:59 one day and 00:01 the
        // next return true even though only two minutes apart.
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(new Date(lastTime));
        int lastYear = lastCalendar.get(Calendar.YEAR);
        int lastMonth = lastCalendar.get(Calendar.MONTH);
        int lastDay = lastCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(System.currentTimeMillis());
        int curYear = cur.get(Calendar.YEAR);
        int curMonth = cur.get(Calendar.MONTH);
        int curDay = cur.get(Calendar.DAY_OF_MONTH);
        return !((lastYear == curYear) && (lastMonth == curMonth) && (lastDay == curDay));
    }

    @Nullable
    public static void putMapEntryWithDate(Context context, String key, String entryKey) {
        // Does nothing if either key is empty.
        if (!StringUtils.isEmptyString(entryKey) && !StringUtils.isEmptyString(key)) {
            HashMap<String, String> map = getStringMap(context, key);
            if (map == null) {
                map = new HashMap<>();
            }
            // Each call overwrites the entry with today's date as yyyy-MM-dd, so the map keeps the
            // last day each entryKey was marked; the whole map is then reserialised to JSON and
            // stored under key.
            map.put(entryKey, DateUtil.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
            Gson converter = new Gson();
            String text = converter.toJson(map);
            putString(key, text);
        }
    }
}
