/*
 * Keeps the app's key-value settings in one multi-process MMKV store with ID "daltavia". It offers
 * typed getters and setters, plus Gson helpers that store objects, maps and lists as JSON strings.
 * The static initializer builds the store and a shared editor. On first use it copies the legacy
 * SharedPreferences file of the same name into the store and records that with the
 * "is_import_mmkv" flag. The save* methods only put values through the shared editor, while the
 * commit* methods and commit() also call commit. JSON readers return null, or an empty map, for a
 * missing, empty or unparsable value, so storing "" is how an object is cleared.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.daltavia.base.location.model.LocationModel;
import com.daltavia.business.moment.publish.bean.MomentSave;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.feature.moment.common.bean.MomentConfigEntity;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.ui.gift.bean.GiftClickTabInfo;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.business.moment.bean.Song;
import com.daltavia.ui.live.video.bean.LocalFilterAgesInfo;
import com.daltavia.ui.me.bean.Provinces;
import com.daltavia.ui.message.LocalPushMsg;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.InviteDialogGuard;
import app.statistics.SourceTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PrefUtils {
    /**
     * Shared editor obtained from mmkv.edit(); every save* and commit* method writes through this
     * one instance, and each lazily re-creates it if it is null.
     */
    public static SharedPreferences.Editor editor;
    /**
     * The single store behind every getter; getters call initMmkv when it is null, so reads work
     * even before initEditor has run.
     */
    public static MMKV mmkv;

    static {
        // Runs on class load, so mmkv and editor normally exist before any static method is
        // called.
        initEditor();
    }

    /**
     * Decodes a JSON string array stored under key; returns null when the key is absent, holds ""
     * or fails to parse, e.g. "[\"a\",\"b\"]" gives [a, b].
     */
    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = null;
        String json = PrefUtils.getStringWithDefault(context, key, "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    // 读取 V3 配置
    @Nullable
    @Deprecated
    public static V3Configuration getV3Configuration(Context context) {
        // The context argument is not used; the value comes from GlobalConfigHolder, not from this
        // store.
        return GlobalConfigHolder.getV3Config();
    }

    // 读取 V3 模块配置
    @Deprecated
    @Nullable
    public static V3ModuleConfig getV3ModuleConfig(Context context) {
        return GlobalConfigHolder.getV3ModuleConfig();
    }

    /**
     * Creates the store first if needed, because edit() is called on mmkv and would fail on null.
     */
    public static void initEditor() {
        if (null == mmkv) {
            initMmkv();
        }
        editor = mmkv.edit();
    }

    /**
     * Opens the store in multi-process mode, so separate app processes share the same data.
     */
    public static void initMmkv() {
        // Only the "daltavia" preferences file is read, and only as the source for the one-time
        // import into the MMKV store of the same ID.
        SharedPreferences sp = InviteDialogGuard.getAppContext().getSharedPreferences("daltavia", Context.MODE_PRIVATE);
        mmkv = MMKV.mmkvWithID("daltavia", MMKV.MULTI_PROCESS_MODE);
        // 首次使用时把 SharedPreferences 中的数据迁移到 MMKV
        if (!isMmkvImported()) {
            mmkv.importFromSharedPreferences(sp);
            // Written only after the import, so if the import throws, the flag stays unset and the
            // next initMmkv tries again.
            mmkv.encode("is_import_mmkv", true);
        }
    }

    /**
     * Unlike the getters, this does not create mmkv first, so it relies on the static initializer
     * having run.
     */
    public static boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }

    /**
     * MMKV implements SharedPreferences, so callers get the same store as the rest of this class,
     * not the legacy file.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (null == mmkv) {
            initMmkv();
        }
        return mmkv;
    }

    public static boolean isMmkvImported() {
        return mmkv.decodeBool("is_import_mmkv", false);
    }

    /**
     * Returns true when the stored time is absent (read as -1) or falls on a different calendar
     * day in the device's default time zone; e.g. a time stored at 23:59 is "not today" when
     * checked at 00:01 the next day.
     */
    public static boolean isNotToday(Context context, String lastTimeKey) {
        long lastTimeMills = PrefUtils.getLong(context, lastTimeKey);
        if (lastTimeMills == -1) { // 未记录过时间
            return true;
        }
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTime(new Date(lastTimeMills));
        Calendar currCal = Calendar.getInstance();
        currCal.setTimeInMillis(System.currentTimeMillis());
        // Year, month and day are all compared, because the same day and month in another year
        // must still count as a different day.
        if (lastCal.get(Calendar.YEAR) != currCal.get(Calendar.YEAR)
                || lastCal.get(Calendar.MONTH) != currCal.get(Calendar.MONTH)
                || lastCal.get(Calendar.DAY_OF_MONTH) != currCal.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * Puts the value without calling commit; call commit() or a commit* method when the write must
     * be committed.
     */
    public static void saveBoolean(final String key, final boolean value) {
        if (null == editor) {
            initEditor();
        }
        editor.putBoolean(key, value);
    }

    @Deprecated
    public static boolean commitBoolean(Context context, String key, boolean value) {
        if (null == editor) {
            initEditor();
        }
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A null filterAges is stored as "", which getFilterAges reads back as null; a null context
     * skips the write and leaves the old value.
     */
    public static void saveFilterAges(Context context, LocalFilterAgesInfo filterAges) {
        if (context == null) {
            return;
        }
        if (filterAges == null) {
            PrefUtils.commitString(context, "pref_key_filter_ages", "");
        } else {
            PrefUtils.commitString(context, "pref_key_filter_ages", new Gson().toJson(filterAges));
        }
    }

    /**
     * Mirrors saveFilterAges: null is stored as "" so getFilterProvinces returns null, and a null
     * context leaves the stored value unchanged.
     */
    public static void saveFilterProvinces(Context context, Provinces filterProvinces) {
        if (context == null) {
            return;
        }
        if (filterProvinces == null) {
            PrefUtils.commitString(context, "pref_key_filter_provinces", "");
        } else {
            PrefUtils.commitString(context, "pref_key_filter_provinces", new Gson().toJson(filterProvinces));
        }
    }

    public static void saveClickGiftTabs(Context context, HashMap<String, GiftClickTabInfo.GiftClickTabPair> giftClickTabs) {
        if (context == null) {
            return;
        }
        // A null or empty map is not written at all, so the previously saved tabs stay in place
        // instead of being cleared.
        if (giftClickTabs == null || giftClickTabs.isEmpty()) {
            return;
        }
        PrefUtils.commitString(context, "pref_key_click_gift_TAB", new Gson().toJson(giftClickTabs));
    }

    public static void saveInt(final String key, final int value) {
        if (null == editor) {
            initEditor();
        }
        editor.putInt(key, value);
    }

    @Deprecated
    public static boolean commitInt(Context context, String key, int value) {
        if (null == editor) {
            initEditor();
        }
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * A null msg is stored as "", so whatever reads "pref_key_local_push_msg" back and treats ""
     * as empty sees no message.
     */
    public static void saveLocalPushMsg(Context context, LocalPushMsg msg) {
        if (context == null) {
            return;
        }
        if (msg == null) {
            commitString(context, "pref_key_local_push_msg", "");
        } else {
            commitString(context, "pref_key_local_push_msg", new Gson().toJson(msg));
        }
    }

    public static void saveLong(final String key, final long value) {
        if (null == editor) {
            initEditor();
        }
        editor.putLong(key, value);
    }

    @Deprecated
    public static boolean commitLong(Context context, String key, long value) {
        if (null == editor) {
            initEditor();
        }
        editor.putLong(key, value);
        return editor.commit();
    }

    public static void saveString(final String key, final String value) {
        if (null == editor) {
            initEditor();
        }
        editor.putString(key, value);
    }

    @Deprecated
    public static boolean commitString(Context context, final String key, final String value) {
        if (null == editor) {
            initEditor();
        }
        editor.putString(key, value);
        return editor.commit();
    }

    // 数组元素以 « 分隔后存为一个字符串
    @Deprecated
    public static boolean commitStringArray(Context context, final String key, final String[] array) {
        // Elements are joined with «, e.g. {"a","b"} becomes "a«b", so elements must not contain «
        // or they split apart when read back.
        final StringBuffer sb = new StringBuffer();
        // An empty array is stored as "", which getStringArray reads back as an empty array.
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) {
                sb.append("«");
            }
        }
        if (null == editor) {
            initEditor();
        }
        editor.putString(key, sb.toString());
        return editor.commit();
    }

    @Nullable
    public static void saveEnterVideoWelcome(Context context, String id) {
        if (StringUtils.isEmptyString(id)) {
            return;
        }
        HashMap<String, Long> enterVideoWelcome = getEnterVideoWelcome(context);
        if (enterVideoWelcome == null) {
            enterVideoWelcome = new HashMap<>();
        }
        enterVideoWelcome.put(id, System.currentTimeMillis());
        saveString("prefutils_enter_video_welcome", new Gson().toJson(enterVideoWelcome));
    }

    @Nullable
    public static void saveEntryMapItem(Context context, String mapKey, String key, SourceTracker.ClickEntry item) {
        if (StringUtils.isEmptyString(key) || StringUtils.isEmptyString(mapKey)) {
            return;
        }
        // getEntryMap returns an empty map rather than null for a missing or unreadable value, so
        // a corrupt value is replaced by a map holding only this entry.
        HashMap<String, SourceTracker.ClickEntry> map = getEntryMap(context, mapKey);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, item);
        saveString(mapKey, new Gson().toJson(map));
        commit();
    }

    public static void clearAll(Context context) {
        if (null == editor) {
            initEditor();
        }
        // Clearing the store also removes "is_import_mmkv", so the next initMmkv in a fresh
        // process would import the legacy file again.
        editor.clear();
        editor.commit();
        try {
            // The legacy file is cleared as well, so that repeated import brings back no old
            // values; a failure here is printed and ignored.
            SharedPreferences.Editor e = context.getSharedPreferences("daltavia", Context.MODE_PRIVATE).edit();
            e.clear();
            e.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits whatever the save* methods have put through the shared editor.
     */
    public static void commit() {
        if (null == editor) {
            initEditor();
        }
        editor.commit();
    }

    @Nullable
    public static LocationModel getLocationModel(Context context) {
        LocationModel locationModel = null;
        // Reads the location JSON under the key "baidu_loaction" exactly as spelled; the writer
        // must use the same key.
        final String json = PrefUtils.getStringWithDefault(context, "baidu_loaction", "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<LocationModel>() {
                }.getType();
                locationModel = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationModel;
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key gives false.
        return PrefUtils.getBooleanWithDefault(context, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        if (null == mmkv) {
            initMmkv();
        }
        return mmkv.getBoolean(key, defaultValue);
    }

    @Nullable
    @Deprecated
    public static ConfigurationModel getConfigurationModel(Context context) {
        // Like the other config getters, this delegates to GlobalConfigHolder and ignores context.
        return GlobalConfigHolder.getConfig();
    }

    @Nullable
    public static HashMap<String, Long> getEnterVideoWelcome(Context context) {
        HashMap<String, Long> configurationModel = null;
        final String json = PrefUtils.getStringWithDefault(context, "prefutils_enter_video_welcome", "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<HashMap<String, Long>>() {
                }.getType();
                configurationModel = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configurationModel;
    }

    public static LocalFilterAgesInfo getFilterAges(Context context) {
        // A null context returns null before the store is read; otherwise "" (written when saving
        // null) also gives null.
        if (context == null) {
            return null;
        }
        LocalFilterAgesInfo filterAges = null;
        String json = PrefUtils.getString(context, "pref_key_filter_ages");
        if (!StringUtils.isEmptyString(json)) {
            try {
                Type type = new TypeToken<LocalFilterAgesInfo>() {
                }.getType();
                filterAges = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterAges;
    }

    public static Provinces getFilterProvinces(Context context) {
        // Same rules as getFilterAges: a null context, a missing value or "" gives null.
        if (context == null) {
            return null;
        }
        Provinces filterProvinces = null;
        String json = PrefUtils.getString(context, "pref_key_filter_provinces");
        if (!StringUtils.isEmptyString(json)) {
            try {
                Type type = new TypeToken<Provinces>() {
                }.getType();
                filterProvinces = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterProvinces;
    }

    public static HashMap<String, GiftClickTabInfo.GiftClickTabPair> getClickGiftTabs(Context context) {
        HashMap<String, GiftClickTabInfo.GiftClickTabPair> giftClickTabs = null;
        String json = PrefUtils.getStringWithDefault(context, "pref_key_click_gift_TAB", "");
        // The raw stored JSON is logged at error level on every call.
        Log.e("PrefUtils", "getClickGiftModeCacheBean :: " + json);
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<HashMap<String, GiftClickTabInfo.GiftClickTabPair>>() {
                }.getType();
                giftClickTabs = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return giftClickTabs;
    }

    public static int getInt(Context context, String key) {
        // An absent key gives -1, so a stored -1 cannot be told apart from a missing value.
        return PrefUtils.getIntWithDefault(context, key, -1);
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        if (null == mmkv) {
            initMmkv();
        }
        return mmkv.getInt(key, defaultValue);
    }

    /**
     * Returns the saved song list, or null when none is stored or parsing fails; the raw JSON is
     * logged first.
     */
    public static ArrayList<Song> getLocalMusic(Context ct) {
        String musicListJson = getStringWithDefault(ct, "local_music", "");
        Log.e("getLocalMusic", "getLocalMusic: " + musicListJson);
        if (!StringUtils.isEmptyString(musicListJson)) {
            try {
                Type musicType = new TypeToken<ArrayList<Song>>() {
                }.getType();
                return new Gson().fromJson(musicListJson, musicType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static long getLong(Context context, String key) {
        // An absent key gives -1; isNotToday relies on this as its "never recorded" marker.
        return PrefUtils.getLongWithDefault(context, key, -1);
    }

    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        if (null == mmkv) {
            initMmkv();
        }
        return mmkv.getLong(key, defaultValue);
    }

    public static ModuleConfiguration getModuleConfiguration(Context context) {
        return GlobalConfigHolder.getModuleConfig();
    }

    @Nullable
    public static MomentConfigEntity getMomentConfig(Context context) {
        MomentConfigEntity data = null;
        // Null means no moment config is stored under "moment_config" or its JSON could not be
        // parsed.
        final String json = PrefUtils.getStringWithDefault(context, "moment_config", "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<MomentConfigEntity>() {
                }.getType();
                data = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Nullable
    public static Room getRoom(Context context) {
        Room room = null;
        final String json = PrefUtils.getStringWithDefault(context, "prefutils_room", "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<Room>() {
                }.getType();
                room = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return room;
    }

    @Nullable
    public static HashMap<String, SourceTracker.ClickEntry> getEntryMap(Context context, String mapKey) {
        final String json = PrefUtils.getStringWithDefault(context, mapKey, "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<HashMap<String, SourceTracker.ClickEntry>>() {
                }.getType();
                return new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    @Nullable
    public static MomentSave getSavedMoment(Context context) {
        MomentSave momentSave = null;
        final String json = PrefUtils.getStringWithDefault(context, "save_moment", "");
        if (!StringUtils.isEmptyString(json)) {
            try {
                final Type type = new TypeToken<MomentSave>() {
                }.getType();
                momentSave = new Gson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return momentSave;
    }

    public static int getScreenHeight(Context context) {
        // Returns the stored height, or 800 when none has been saved yet.
        return PrefUtils.getIntWithDefault(context, "screen_height", 800);
    }

    public static int getScreenWidth(Context context) {
        // Returns the stored width, or 480 when none has been saved yet.
        return PrefUtils.getIntWithDefault(context, "screen_width", 480);
    }

    public static int getStatusBarHeight(Context context) {
        // Returns the stored status bar height, or 18 when none has been saved yet.
        return PrefUtils.getIntWithDefault(context, "statusbar_height", 18);
    }

    public static String getString(Context context, String key) {
        // Returns null, not "", for an absent key; the JSON readers check for both.
        return PrefUtils.getStringWithDefault(context, key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        if (null == mmkv) {
            initMmkv();
        }
        return mmkv.getString(key, defaultValue);
    }

    public static String[] getStringArray(Context context, String key) {
        // Reads back the joined string written by commitStringArray.
        String v = PrefUtils.getString(context, key);
        if (v == null || v.isEmpty()) {
            // A missing key or the "" that commitStringArray stores for an empty array gives an
            // empty array.
            return new String[]{};
        }
        // A negative limit keeps trailing empty elements saved by commitStringArray.
        return v.split("«", -1);
    }
}
