/*
 * Records microphone audio into timestamped files under a "record" folder of the music directory.
 * start asks for the record-audio permission and sets up and starts a MediaRecorder only in the
 * grant callback. stop ends and releases it, saves the path to preferences and returns the
 * duration, while discard ends it and deletes the file. The recorder, filePath and startTime
 * fields are shared by these three and reset to null or empty once a recording is stopped or
 * discarded.
 */
package app.message;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util5.PrefUtils;
import app.util5.StoragePaths;
import permission.RecordAudioPermission;
import permission2.PermissionRequester;
import app.permission5.PermissionCallback;
import permission2.PermissionModule;

public class AudioRecorder {
    public final String dirPath;
    public MediaRecorder recorder;
    public String filePath;
    public long startTime;
    public long stopTime;
    public Context context;
    public boolean granted = false;

    public AudioRecorder(Context context) {
        this.context = context;
        // mkdirs creates the folder and any missing parents when the recorder is built; its
        // boolean result is ignored.
        this.dirPath = (StoragePaths.getInstance().getMusicDir(context) + "record/");
        File file = new File(this.dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Stops and releases the recorder, then deletes its file and clears filePath, so a later stop
     * saves an empty path.
     */
    public void discard() {
        if (this.recorder != null) {
            try {
                if (this.recorder != null) {
                    this.recorder.stop();
                }
            } catch (Exception _e) {
                _e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
        }
        // With no file name yet there is nothing to delete.
        if (TextUtils.isEmpty(this.filePath)) {
            return;
        }

        try {
            File file = new File(this.filePath);
            if (file.exists()) {
                file.delete();
            }
            this.filePath = "";
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.filePath = "";
    }

    /**
     * Produces 14 digits down to the second, so two starts within one second get the same file
     * name.
     */
    public final String formatTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * startTime is set only in the grant callback; before that it is 0 and this returns the
     * current epoch milliseconds.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - this.startTime;
    }

    public boolean isGranted() {
        return this.granted;
    }

    /**
     * A denial only clears granted and records nothing; all setup happens in onGranted.
     */
    public void start() {
        PermissionRequester[] requesterArr = new PermissionRequester[]{RecordAudioPermission.RecordAudioSendToFriendPermission.INSTANCE};
        PermissionModule.getLogger().requestModulePermissions(this.context, requesterArr, new PermissionCallback() {
            @Override
            public boolean onDenied(List<String> list) {
                AudioRecorder.this.granted = false;
                return super.onDenied(list);
            }

            @Override
            public boolean onGranted(List<String> list) {
                AudioRecorder.this.granted = true;
                // A recorder left from an earlier start without stop or discard is reused rather
                // than replaced.
                if (AudioRecorder.this.recorder == null) {
                    AudioRecorder.this.recorder = new MediaRecorder();
                }
                try {
                    // MediaRecorder requires source, format and encoder to be set in this order
                    // before setOutputFile, prepare and start.
                    AudioRecorder.this.recorder.setAudioSource(1);
                    AudioRecorder.this.recorder.setOutputFormat(3);
                    AudioRecorder.this.recorder.setAudioEncoder(1);
                    AudioRecorder audioRecorder = AudioRecorder.this;
                    audioRecorder.filePath = audioRecorder.dirPath + AudioRecorder.this.formatTimestamp() + ".mp3";
                    AudioRecorder.this.recorder.setOutputFile(AudioRecorder.this.filePath);
                    AudioRecorder.this.recorder.prepare();
                    AudioRecorder.this.recorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioRecorder.this.startTime = System.currentTimeMillis();
                return super.onGranted(list);
            }
        });
    }

    /**
     * The path is saved before the null check, so it is stored even when no recorder exists, and 0
     * is returned then. Otherwise it returns stopTime minus startTime, e.g. a start at 1000 and a
     * stop at 4500 returns 3500.
     */
    public long stop() {
        PrefUtils.commitString(this.context, "voice_path", this.filePath);
        if (this.recorder == null) {
            return 0;
        }

        this.stopTime = System.currentTimeMillis();

        try {
            // MediaRecorder.stop throws if no valid audio was captured; catching it lets release
            // still run.
            this.recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.recorder.release();
        this.recorder = null;
        Log.i("AudioRecorderUtils", "The path of audio data saved under - " + this.filePath);
        return this.stopTime - this.startTime;
    }
}
