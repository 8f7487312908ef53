/*
 * Handles the two buttons of the dialog that accepts a video mic invite for one invite id. Confirm
 * asks for the record-audio and camera permissions and leaves the accept to
 * AcceptPermissionCallback once they are granted. Cancel answers the invite with action 0 right
 * away.
 */
package app.live;

import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog;

import permission.CameraPermission;
import permission.RecordAudioPermission;

import permission2.PermissionModule;
import permission2.PermissionRequester;

/**
   视频连麦确认回调
 */
public class AcceptDialogListener implements CustomAcceptVideoDialog.Callback {

      /**
       * AcceptPermissionCallback reads the manager and the invite id directly, so both stay
       * package-visible.
       */
      final LiveVideoManager manager;
      final String inviteId;

     public AcceptDialogListener(LiveVideoManager manager, String inviteId) {
          this.manager = manager;
          this.inviteId = inviteId;
      }


  @Override
    public void onConfirm(CustomAcceptVideoDialog dialog) {
        PermissionRequester[] requesters = new PermissionRequester[] {
                RecordAudioPermission.RecordAudioLivePermission.INSTANCE,
                CameraPermission.CameraLivePermission.INSTANCE};
        PermissionModule.getLogger().request(manager.context, requesters,
                new AcceptPermissionCallback(this));
    }

  @Override
  public void onCancel(CustomAcceptVideoDialog dialog) {
      manager.sendInviteRequest(inviteId, 0);
  }
}
