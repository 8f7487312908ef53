/*
 * Models a permission gate whose granted or denied state is kept in the non-clearing cache, under
 * the key held by flag. request reads that state and either runs onGrant at once or shows
 * ModulePermissionRequestDialog. PermissionDialogCallback turns the dialog's Boolean result into
 * onGrant or onDined. Separately, filterNeedPermission checks real Android permissions by running
 * isGranted over the four base permissions that AllModulePermissions builds. The class also
 * carries display text in hint and can turn the phrase 系统设置 into a clickable span.
 */
package app.permission.module

import android.content.Context
import android.content.pm.PackageManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cache.CacheStore
import com.daltavia.core.permission.moduleSetting.ModulePermissionRequestDialog
import permission.CameraPermission
import permission.LocationPermission
import permission.RecordAudioPermission
import permission.StoragePermission
import permission2.PermissionModule
import permission2.PermissionRequester

open class ModulePermission(
    systemPmsName: String = "",
    systemPmsDescriptionShort: String = "",
    systemPmsDescriptionLong: String = "",
    @DrawableRes systemPmsIcon: Int = -1,
    modulePmsName: String = "",
    modulePmsDescription: String = ""
) : PermissionRequester {

    /**
     * Each instance gets its own accumulator, so assigning flag appends a suffix to
     * module_permission, and the result becomes this permission's cache key.
     */
    var flag: String by FlagAccumulator("module_permission")

    /**
     * A non-null value is written first, so the return echoes it; otherwise only the stored value
     * is read, which defaults to true when never written.
     */
    override fun grantOrDeny(value: Boolean?): Boolean {
        value?.let {
            CacheStore.notClearCache.put(flag, it)
        }
        return CacheStore.notClearCache.getBoolean(flag, true)
    }

    override fun request(context: Context, onGrant: () -> Unit, onDined: () -> Unit) {
        if (!grantOrDeny()) {
            showDialog(context, PermissionDialogCallback(onGrant, onDined))
        } else {
            onGrant.invoke()
        }
    }

    /**
     * Open, so subclasses can replace the dialog; the callback receives true for grant and false
     * for deny.
     */
    open fun showDialog(context: Context, onGrantOrDined: (Boolean) -> Unit) {
        val dialog = ModulePermissionRequestDialog(context, this, onGrantOrDined)
        dialog.show()
    }

    override fun dismiss() {

    }

    /**
     * 所需的系统权限，默认为空数组
     */
    override val permissions: Array<String>
        get() = arrayOf()

    fun filterNeedPermission(context: Context): List<ModulePermission> {
        // Keeps the modules that still need a system permission.
        return getPermissionModules().filter { !it.isGranted(context) }
    }

    val hint = PermissionHint(
        systemPmsName = systemPmsName,
        systemPmsDescriptionShort = systemPmsDescriptionShort,
        systemPmsDescriptionLong = systemPmsDescriptionLong,
        systemPmsIcon = systemPmsIcon,
        modulePmsName = modulePmsName,
        modulePmsDescription = modulePmsDescription
    )

    //region 生成子权限描述清单
    fun buildSpannableText(longString: String): SpannableStringBuilder {

        val regex = "系统设置".toRegex()

        var longSpanString = SpannableStringBuilder(longString)

        // find returns only the first match, so later occurrences stay plain; with no match the
        // text comes back without spans.
        val matchResult = regex.find(longSpanString)

        matchResult?.run {
            // IntRange.last is inclusive while the end given to setSpan is exclusive, so a match
            // at 3..6 is spanned from 3 until 7.
            longSpanString.setSpan(
                PrivacySettingsSpan(),
                range.first,
                range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return longSpanString
    }

    class PrivacySettingsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            PermissionModule.getLogger().initialize(widget.context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the color is set, and super is not called, so the default link color and
            // underline of ClickableSpan are not applied.
            ds.color = 0xFFFFBD21.toInt()
        }
    }
    //endregion

    private val lazyPermissions = lazy(AllModulePermissions)

    open fun defaultModules(): Array<ModulePermission> {
        return arrayOf(CameraPermission.CameraBasePermission)
    }

    fun getModules() = defaultModules()

    /** The module permissions that this one stands for. */
    val subPermissions: List<ModulePermission>
        get() = defaultModules().toList()

    /** Grants this permission; a permission with sub-permissions grants each of them. */
    open fun grantAll() {
        grantOrDeny(true)
    }

    /**
     * Builds the four-element base list on the first call and returns that same list afterwards
     * for this instance.
     */
    fun getPermissionModules() = lazyPermissions.value

    class PermissionDialogCallback(private val onGrant: () -> Unit, private val onDined: () -> Unit) : (Boolean) -> Unit {

        override fun invoke(p1: Boolean) {
            onDialogResult(p1)
        }

        fun onDialogResult(result: Boolean) {
            if (result) {
                onGrant.invoke()
            } else {
                onDined.invoke()
            }
        }
    }

    object DefaultModulePermissionFactory : () -> ModulePermission {
        override fun invoke() = ModulePermission()
    }

    object AllModulePermissions : () -> List<ModulePermission> {
        override fun invoke() = listOf(CameraPermission.CameraBasePermission,
            RecordAudioPermission.RecordAudioBasePermission,
            LocationPermission.LocationBasePermission,
            StoragePermission.StorageBasePermission
        )
    }

    /**
     * 如果单个子权限被禁用，代表该权限被禁用
     */
    companion object {

        /**
         * Created on the first getInstance call; every later call returns that same plain
         * ModulePermission.
         */
        private val allModules = lazy(DefaultModulePermissionFactory)

        fun getInstance() = allModules.value

        /**
         * True when no entry of permissions lacks a grant, so an empty array, as in this base
         * class, counts as granted.
         */
        fun ModulePermission.isGranted(context: Context): Boolean {
            return permissions.find {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            } == null
        }
    }
}
