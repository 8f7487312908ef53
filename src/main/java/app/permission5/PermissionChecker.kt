package app.permission5

interface PermissionChecker {

    /**
     * 检查指定权限是否需要请求。
     *
     * @param permission 需要检查的权限名称。
     * @return 返回一个布尔值，表示是否需要请求该权限。
     */
    fun requestPermission(permission: String): Boolean

    /**
     * 检查指定的权限是否已授予。
     *
     * @param permission 需要检查的权限常量。
     * @return 如果已授予该权限，则返回 true；否则返回 false。
     */
    fun hasPermission(permission: String): Boolean

}
