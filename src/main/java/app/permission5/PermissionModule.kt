/*
 * Declares the contract for checking and requesting runtime permissions, either singly or grouped
 * by PermissionRequester. Implementers supply initialize, the grant checks and the two request
 * methods that take a PermissionCallback, and every other request method forwards to one of these.
 * The WithInit variants run the caller's PermissionCallbacks block once, up front. They then wrap
 * the configured lambdas in a PermissionCallback, which the implementation calls with the result.
 */
package app.permission5

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import permission2.PermissionRequester

/**
 * 应用模块接口，定义权限管理相关的方法。
 */
interface PermissionModule {

    /**
     * 初始化应用模块，接收上下文环境作为参数。
     *
     * @param context 上下文对象，用于初始化模块所需的资源。
     */
    fun initialize(context: Context)

    /**
     * 打开应用的系统设置页，由 initialize 完成。
     */
    fun openAppSetting(context: Context) = initialize(context)


    /**
     * 检查指定权限是否已被授予。
     *
     * @param context 上下文对象，用于执行权限检查。
     * @param permission 要检查的权限标识符。
     * @return 如果权限已授予返回true，否则返回false。
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean

    /**
     * 检查指定权限是否已被永久拒绝：未授予，且系统不再为它显示申请说明（已选“不再询问”）。
     */
    fun isPermanentlyDenied(context: Context, permission: String): Boolean =
        !isPermissionGranted(context, permission) && context is Activity &&
            !ActivityCompat.shouldShowRequestPermissionRationale(context, permission)

    /**
     * 直接请求权限的接口，接收上下文、权限数组和回调函数引用作为参数。
     *
     * @param context 上下文对象，用于获取权限。
     * @param permissions 需要请求的权限数组。
     * @param callbackRef 回调函数引用，用于处理权限请求结果。
     */
    fun requestPermissions(context: Context, permissions: Array<String>?, callbackRef: PermissionCallback?)

    /**
     * An alias that forwards unchanged to requestPermissions.
     */
    fun requestPermission(context: Context, permissions: Array<String>?, callbackRef: PermissionCallback?) =
        requestPermissions(context, permissions, callbackRef)

    /**
     * 批量请求权限，接收上下文、权限数组和初始化函数作为参数。
     * 初始化函数用于配置权限请求所需的回调结果。
     *
     * @param context 上下文对象，用于获取权限。
     * @param permissions 需要请求的权限数组。
     * @param init 初始化函数，用于配置权限请求回调所需的结果。
     */
    fun requestPermission(context: Context, permissions: Array<String>?, init: PermissionCallbacks.() -> Unit) =
        requestPermissionsWithInit(context, permissions, init)

    /**
     * Adapts the lambda style to PermissionCallback; nothing is requested until requestPermissions
     * runs, and the lambdas fire only when the implementation calls onGranted or onDenied.
     */
    fun requestPermissionsWithInit(context: Context, permissions: Array<String>?, init: PermissionCallbacks.() -> Unit) {

        // apply runs init immediately on a fresh PermissionCallbacks, and run makes it the
        // receiver, so the anonymous object below can reach it as this@run, because a bare this
        // there means the PermissionCallback.
        PermissionCallbacks().apply(init).run {

            requestPermissions(context, permissions, object : PermissionCallback() {

                override fun onGranted(permissions: List<String>?): Boolean {

                    // A null list from the implementation becomes an empty list, so
                    // grantedCallback never receives null; the list callback runs before
                    // booleanCallback.
                    this@run.grantedCallback?.invoke(permissions ?: emptyList())
                    this@run.booleanCallback?.invoke(true)

                    // Both overrides return true on every call, whichever callbacks were
                    // configured.
                    return true

                }

                override fun onDenied(permissions: List<String>?): Boolean {

                    // The denied path mirrors the granted one, passing false to booleanCallback;
                    // booleanCallback runs once per onGranted or onDenied call the implementation
                    // makes.
                    this@run.deniedCallback?.invoke(permissions ?: emptyList())
                    this@run.booleanCallback?.invoke(false)

                    return true

                }

            })

        }

    }


    /**
     * 检查是否拥有指定模块的权限。
     *
     * @param context 应用上下文。
     * @param requesters 权限请求者数组，默认为空数组。
     * @param permissions 权限字符串数组，默认为空数组。
     * @return 如果拥有指定的权限，则返回true；否则返回false。
     */

    fun hasModulePermissions(context: Context, requesters: Array<out PermissionRequester> = arrayOf(), permissions: Array<String> = arrayOf()): Boolean


    /**
     * 请求模块权限的函数。
     *
     * @param context 应用上下文，用于访问资源和系统服务。
     * @param requesters 权限请求者数组，定义了请求权限的来源。
     * @param callbackRef 权限回调引用，用于处理权限请求的结果。
     * @return 无返回值（Unit），权限请求的结果通过callbackRef传递。
     */
    fun requestModulePermissions(context: Context, requesters: Array<out PermissionRequester>, callbackRef: PermissionCallback?)

    /**
     * An alias that forwards unchanged to requestModulePermissions.
     */
    fun request(context: Context, requesters: Array<out PermissionRequester>, callbackRef: PermissionCallback?) =
        requestModulePermissions(context, requesters, callbackRef)


    /**
     * 使用初始化配置权限回调的函数。
     *
     * @param context 上下文对象，用于获取权限。
     * @param IModulePermissions 请求权限的请求者数组。
     * @param init 初始化配置函数，用于定制权限回调的行为。
     */
    fun requestModulePermission(context: Context, requesters: Array<out PermissionRequester>, init: PermissionCallbacks.() -> Unit) =
        requestModulePermissionsWithInit(context, requesters, init)

    fun requestModulePermissionsWithInit(context: Context, IModulePermissions: Array<out PermissionRequester>, init: PermissionCallbacks.() -> Unit) {

        // Here let binds the configured PermissionCallbacks to cb, so the anonymous callback needs
        // no labelled this; init still runs before the request starts.
        requestModulePermissions(context, IModulePermissions, (PermissionCallbacks()).apply(init).let { cb ->

            object : PermissionCallback() {
                override fun onGranted(permissions: List<String>?): Boolean {
                    // Null lists again become empty lists and each override returns true, matching
                    // the non-module variant.
                    cb.grantedCallback?.invoke(permissions ?: emptyList())
                    cb.booleanCallback?.invoke(true)
                    return true
                }

                override fun onDenied(permissions: List<String>?): Boolean {
                    cb.deniedCallback?.invoke(permissions ?: emptyList())
                    cb.booleanCallback?.invoke(false)
                    return true
                }

            }

        })

    }


}
