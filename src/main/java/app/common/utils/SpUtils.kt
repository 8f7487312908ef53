/*
 * Static wrapper that routes most preference reads and writes to PrefUtils. It adds default
 * arguments for Java callers through JvmOverloads and exposes the stored configuration models.
 */
package app.common.utils

import android.content.Context
import app.util5.PrefUtils
import com.daltavia.feature.moment.common.bean.MomentConfigEntity
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import prefs.ImPerfConfig

/**
 * The app's key-value preferences, kept in the same store as [PrefUtils]. A put with a context is written out
 * at once; one without only stages the value until [commit].
 */
object SpUtils {

    /**
     * The overloads come in pairs: the one with a Context writes through PrefUtils' commit
     * methods, the one without through its save methods. putInt has only the Context form.
     */
    @JvmStatic fun putString(context: Context?, key: String, value: String?) = PrefUtils.commitString(context, key, value)
    @JvmStatic fun putString(key: String, value: String?) = PrefUtils.saveString(key, value)
    @JvmStatic fun putBoolean(context: Context?, key: String, value: Boolean) = PrefUtils.commitBoolean(context, key, value)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = PrefUtils.saveBoolean(key, value)
    /**
     * save is another name for the committing putBoolean.
     */
    @JvmStatic fun save(context: Context?, key: String, value: Boolean) = putBoolean(context, key, value)
    @JvmStatic fun putLong(context: Context?, key: String, value: Long) = PrefUtils.commitLong(context, key, value)
    @JvmStatic fun putLong(key: String, value: Long) = PrefUtils.saveLong(key, value)
    @JvmStatic fun putInt(context: Context?, key: String, value: Int) = PrefUtils.commitInt(context, key, value)

    @JvmStatic
    @JvmOverloads
    fun getString(context: Context?, key: String, defaultValue: String? = null): String? =
        PrefUtils.getStringWithDefault(context, key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context?, key: String, defaultValue: Boolean = false) =
        PrefUtils.getBooleanWithDefault(context, key, defaultValue)

    /**
     * Reads from the given ImPerfConfig instead of PrefUtils.
     */
    @JvmStatic
    fun getBoolean(store: ImPerfConfig, key: String, defaultValue: Boolean) = store.getBoolean(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context?, key: String, defaultValue: Long = -1) = PrefUtils.getLongWithDefault(context, key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getInt(context: Context?, key: String, defaultValue: Int = -1) = PrefUtils.getIntWithDefault(context, key, defaultValue)

    /** True when the time stored under [key] is not today (or none is stored). */
    @JvmStatic fun isTimeExpired(context: Context?, key: String) = PrefUtils.isNotToday(context, key)

    /**
     * Writes out the values staged by the context-free puts.
     */
    @JvmStatic fun commit() = PrefUtils.commit()
    @JvmStatic fun apply() = PrefUtils.commit()

    /**
     * The configuration getters read the stored models from PrefUtils. The shorter names,
     * getModuleConfig and getV3Config, forward to the longer ones.
     */
    @JvmStatic fun getConfiguration(context: Context?): ConfigurationModel? = PrefUtils.getConfigurationModel(context)
    @JvmStatic fun getModuleConfiguration(context: Context?): ModuleConfiguration? = PrefUtils.getModuleConfiguration(context)
    @JvmStatic fun getModuleConfig(context: Context?): ModuleConfiguration? = getModuleConfiguration(context)
    @JvmStatic fun getV3Configuration(context: Context?): V3Configuration? = PrefUtils.getV3Configuration(context)
    @JvmStatic fun getV3Config(context: Context?): V3Configuration? = getV3Configuration(context)
    @JvmStatic fun getV3ModuleConfig(context: Context?): V3ModuleConfig? = PrefUtils.getV3ModuleConfig(context)
    @JvmStatic fun getMomentConfig(context: Context?): MomentConfigEntity? = PrefUtils.getMomentConfig(context)
    /**
     * Status bar height and screen width are read from PrefUtils rather than measured here.
     */
    @JvmStatic fun getStatusBarHeight(context: Context?) = PrefUtils.getStatusBarHeight(context)
    @JvmStatic fun getScreenWidth(context: Context?) = PrefUtils.getScreenWidth(context)
}
