/*
 * Describes downloadable native resource packages as fixed static instances, each with a category
 * id, a local storage folder, a version key and an integer version, plus a map from file name to
 * expected MD5 digest. Class loading sets AbiConfig.abi to "arm32", registers only the 32-bit
 * instance in sDownloadResList and fills that instance's digest map. Callers match a category
 * string against an instance through the static helpers.
 */
package com.daltavia.ui.meishe.bean;

import d.j0.c.a.i.g.AbiConfig;
import com.daltavia.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美摄资源分类（每种ABI不同、资源版本号不同，需要独立分类）
 */
public class DownloadResType {
    private static final String TAG = DownloadResType.class.getSimpleName();
    private String category;
    private String localStoreFolder;
    /**
     * Keyed by library file name. The getter returns this same map object, so any change a caller
     * makes affects the shared static instance.
     */
    private Map<String, String> name2Md5 = new HashMap<>();
    private String resVersionKey;
    private int resVersion;

    private DownloadResType(String type, String folder, String resVersionKey, int resVersion) {
        category = type;
        localStoreFolder = folder;
        this.resVersionKey = resVersionKey;
        this.resVersion = resVersion;
    }

    /**
     * Both instances currently use version 3, each under its own version key, so the two ABIs can
     * be versioned separately.
     */
    public static DownloadResType MEI_SHE = new DownloadResType("mei_she", "mei_she", "meishe_res_version", 3);
    public static DownloadResType MEI_SHE_X64 = new DownloadResType("mei_she_x64", "mei_she_x64", "meishe_x64_res_version", 3);

    /**
     * Declared after the instances and before the static block, so it already exists when the
     * block adds MEI_SHE to it.
     */
    public static List<DownloadResType> sDownloadResList = new ArrayList<>();

    static {
        // 当前包固定为 arm32，只注册 32 位资源
        AbiConfig.abi = "arm32";
        // Only MEI_SHE is registered and given digests here; MEI_SHE_X64's map stays empty unless
        // initializeABI64Map runs.
        sDownloadResList.add(MEI_SHE);
        initializeABI32Map();
        LogUtils.d(TAG, "[main module] DownloadResType static block: " + " apk_abi = " + AbiConfig.abi);
    }

    public static DownloadResType getMeiSheResType() {
        return MEI_SHE;
    }

    private static void initializeABI64Map() {
        MEI_SHE_X64.name2Md5.put("libNvStreamingSdkCore.so", "b7aee02d0774028726fa6c538f75dd7f");
        MEI_SHE_X64.name2Md5.put("libst_mobile.so", "f147b1aa66ce6b13d6cd90a9ffc2a263");
    }

    private static void initializeABI32Map() {
        MEI_SHE.name2Md5.put("libNvStreamingSdkCore.so", "8f118d67ebc984cdf15a63408a3b8f81");
        MEI_SHE.name2Md5.put("libst_mobile.so", "5e1ad576c71285b224c7f2b9ac5db174");
    }

    public static boolean isMeiSheResType(String category) {
        return isSameResType(category, getMeiSheResType());
    }

    /**
     * Calls equals on the instance's category, so a null category string gives false, while a null
     * type throws.
     */
    public static boolean isSameResType(String category, DownloadResType type) {
        return type.getCategory().equals(category);
    }

    public String getCategory() {
        return category;
    }

    public String getLocalStoreFolder() {
        return localStoreFolder;
    }

    public Map<String, String> getName2Md5() {
        return name2Md5;
    }

    public String getResVersionKey() {
        return resVersionKey;
    }

    public int getResVersion() {
        return resVersion;
    }
}
