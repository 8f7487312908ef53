// Stand-in for the app's native video pre-processing plugin (its library is not in the tree): it would hook the
// beauty filter into the RTC engine's camera frames; the engine stand-in passes no frames, so the switch is only kept.
package com.daltavia.preprocessing;

public class VideoPreProcessing {

    private static boolean enabled;

    public void enablePreProcessing(boolean enable) {
        enabled = enable;
    }
}
