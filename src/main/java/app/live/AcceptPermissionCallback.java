/*
 * When the requested permissions are granted, accepts the invite through the listener's manager
 * and then hands on to the base class's own granted handling.
 */
package app.live;

import app.net.result.PermissionCallback;

import java.util.List;

public class AcceptPermissionCallback extends app.permission5.PermissionCallback {

    private final AcceptDialogListener dialogListener;

    public AcceptPermissionCallback(AcceptDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public boolean onGranted(List<String> all) {
        dialogListener.manager.acceptVideoInvite(dialogListener.inviteId);
        return super.onGranted(all);
    }
}
