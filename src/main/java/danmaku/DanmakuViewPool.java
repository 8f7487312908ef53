/*
 * Pools danmaku views with a cap on how many views are handed out at once. get reuses a returned
 * view when one is pending; otherwise it creates one through the factory unless the cap is
 * reached. It also registers an exit listener that hands the view back through recycle. Returned
 * views wait in pendingEntries with an expiry time, and a scheduler thread prunes expired ones
 * every second. get, recycle and pruning all synchronize on the pool, since pruning runs on the
 * scheduler's own thread.
 */
package danmaku;

import android.os.Handler;

import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DanmakuViewPool implements BoxCategory<IDanmakuView> {
    public LinkedList<Entry> pendingEntries = new LinkedList();
    /**
     * How long a returned view stays reusable, in milliseconds.
     */
    public long recycleDelayMillis;
    public ScheduledExecutorService scheduler;
    public int maxSize;
    /**
     * Views handed out by get and not yet returned through recycle.
     */
    public int activeCount;
    public Factory<IDanmakuView> factory;

    public DanmakuViewPool(long delayMillis, int maxSize, Factory<IDanmakuView> factory) {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.recycleDelayMillis = delayMillis;
        this.maxSize = maxSize;
        this.factory = factory;
        this.activeCount = 0;
        this.schedulePruning();
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized IDanmakuView get() {
        IDanmakuView result = null;
        if (this.pendingEntries.isEmpty()) {
            // The cap limits only the creation of new views; pending views are reused even when
            // activeCount has reached maxSize.
            if (this.activeCount >= this.maxSize) {
                return null;
            }

            result = this.factory.create();
        } else {
            Entry entry = this.pendingEntries.poll();
            if (entry != null) {
                result = Entry.getView(entry);
            } else {
                result = this.factory.create();
            }
        }

        if (result != null) {
            // Drops any callbacks still posted from the view's previous use before it is handed
            // out again.
            Handler handler = result.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            result.addOnExitListener((view) -> {
                this.recycle(view);
            });
            ++this.activeCount;
        }

        return result;
    }

    public final void schedulePruning() {
        this.scheduler.scheduleWithFixedDelay(() -> {
            this.pruneExpired();
        }, 1000L, 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void release() {
        // get must not be called after this, because the factory is cleared and pruning has
        // stopped.
        this.pendingEntries.clear();
        this.scheduler.shutdownNow();
        this.factory = null;
    }

    // Returns an exited view to the pool; it is dropped once its expire time has passed.
    private synchronized void recycle(IDanmakuView view) {
        // With a fixed delay, expiry times grow in insertion order as long as the clock moves
        // forward. That is what lets pruneExpired stop at the first unexpired entry.
        long expireTime = System.currentTimeMillis() + this.recycleDelayMillis;
        view.restore();
        Entry entry = new Entry();
        Entry.setView(entry, view);
        Entry.setExpireTime(entry, expireTime);
        this.pendingEntries.offer(entry);
        --this.activeCount;
    }

    private synchronized void pruneExpired() {
        long currentTime = System.currentTimeMillis();

        while(!this.pendingEntries.isEmpty()) {
            Entry entry = this.pendingEntries.getFirst();
            // An entry is dropped only once the time is strictly past its expiry: with a 3000 ms
            // delay, a view returned at 10000 goes on the first run after 13000.
            if (currentTime <= Entry.getExpireTime(entry)) {
                break;
            }

            this.pendingEntries.remove(entry);
        }

    }

    public class Entry {
        public IDanmakuView view;
        public long expireTime;

        public Entry() {
        }

        public static IDanmakuView getView(Entry entry) {
            return entry.view;
        }

        public static IDanmakuView setView(Entry entry, IDanmakuView view) {
            entry.view = view;
            return view;
        }

        public static long getExpireTime(Entry entry) {
            return entry.expireTime;
        }

        public static long setExpireTime(Entry entry, long expireTime) {
            entry.expireTime = expireTime;
            return expireTime;
        }
    }

    public interface Factory<T> {
        T create();
    }
}
