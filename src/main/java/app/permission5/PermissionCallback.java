package app.permission5;

import java.util.List;

public abstract class PermissionCallback {

    /**
     * 权限被授予时调用的回调函数。
     *
     * @param permissions 授予的权限列表。
     * @return 如果成功处理所有授予的权限，则返回true；否则返回false。
     */
    public boolean onGranted(List<String> permissions) {
        onPermissionFinish(true);
        return true;
    }


    /**
     * 当权限被拒绝时调用。
     *
     * @param permissions 被拒绝的权限列表。
     * @return 如果处理了拒绝的权限返回true，否则返回false。
     */
    public boolean onDenied(List<String> permissions) {
        onPermissionFinish(false);
        return true;
    }

    /**
     * 权限说明弹窗关闭时调用。
     */
    public void onDialogDismiss() {
    }

    /**
     * 权限请求结束时调用：默认的 onGranted 传 true，onDenied 传 false。
     */
    public void onPermissionFinish(Boolean allGranted) {
    }

}
