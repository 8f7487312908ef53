package danmaku;

import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView;

/**
 * Single-method callback taking the view being recycled.
 */
public interface ViewRecycleListener {
    void onViewRecycle(IDanmakuView view);
}
