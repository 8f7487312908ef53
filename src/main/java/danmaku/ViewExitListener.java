package danmaku;

import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView;

/**
 * Single-method callback taking the view that left, so a lambda fits.
 */
public interface ViewExitListener {
    void onViewExit(IDanmakuView view);
}
