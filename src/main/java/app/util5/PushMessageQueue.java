/*
 * Buffers messages in a blocking deque and drains them on a worker thread that hands each one to
 * the listener through the given Handler. start4 creates the worker running DispatchTask, which
 * takes a message, trims the backlog, posts delivery, then sleeps sleepInterval milliseconds
 * before the next take. shutdown sets exited, clears the queue and enqueues the poison pill, so a
 * worker blocked in take wakes and stops. handleError clears the queue and notifies
 * RestartObserver, which calls start4 to start a new worker when the current one is null or
 * terminated. The exited flag, queue and listener are shared between the caller's thread, the
 * worker and the Handler's thread.
 */
package app.util5;

import android.content.Context;
import android.os.Handler;

import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * <pre>
 * desc   : 信息队列
 * </pre>
 */
public class PushMessageQueue<T> extends Observable {

    public static final String TAG = PushMessageQueue.class.getSimpleName();
    public Handler handler;
    public LinkedBlockingDeque<T> queue = new LinkedBlockingDeque<>();
    public RestartObserver observer;
    public boolean exited = false;
    public Listener listener;
    /**
     * Compared by identity; taking it while exited is set ends the worker.
     */
    public T poisonPill;
    public WeakReference<Context> contextRef;
    /**
     * Static, so the pause between messages is shared by every queue instance, and
     * setSleepInterval changes it for all of them.
     */
    public static int sleepInterval = 100;
    public Thread worker;

    public interface Listener<T> {
        void onMessage(T message);
    }

    public PushMessageQueue(Context context, Handler handler, T poisonPill) {
        this.contextRef = new WeakReference<>(context);
        this.handler = handler;
        this.poisonPill = poisonPill;
        // Kept in a field so shutdown can remove it, which stops a later handleError from
        // restarting the worker.
        addObserver(this.observer = new RestartObserver());
    }

    public void shutdown() {
        LogHelperKt.logWarning(TAG, "======== exit =======");
        exited = true;

        if (queue != null && queue.size() > 0) {
            // Cleared before the pill is added, so the pill is the next item the worker takes.
            queue.clear();
        }

        if (queue != null && poisonPill != null) {
            queue.add(poisonPill);
        }

        if (handler != null) {
            // Drops deliveries already posted but not yet run; deliver also checks exited for any
            // that run anyway.
            handler.removeCallbacksAndMessages(null);
        }

        if (observer != null) {
            deleteObserver(observer);
        }

        if (listener != null) {
            listener = null;
        }
    }

    public void enqueue(T message) {
        // Null messages are ignored; the deque does not accept null.
        if (message != null) {
            queue.add(message);
        }
    }

    public int getQueueSize() {
        return queue.size();
    }

    public final void handleError(Exception exception) {
        if (exception != null && !StringUtils.isEmptyString(exception.getMessage())) {
            LogHelperKt.logForced(TAG, exception.getMessage());
        }
        if (queue != null && queue.size() > 0) {
            queue.clear();
        }
        // Observable skips notifyObservers unless setChanged is called first.
        setChanged();
        notifyObservers();
    }

    public void setListener(Listener listener) {
        this.listener = listener;

    }

    public void setSleepInterval(int sleepInterval) {
        this.sleepInterval = sleepInterval;
    }

    public class DispatchTask implements Runnable {

        @Override
        public void run() {
            while (!exited) {
                Object message = null;
                LogHelperKt.logWarning("DaltaviaPushManager", "thread name ==" + Thread.currentThread().getName());
                try {
                    // Blocks until a message or the poison pill arrives.
                    message = queue.take();
                    // 关闭后取到结束标记时线程退出
                    if (message == poisonPill) {
                        synchronized (PushMessageQueue.this) {
                            // A pill taken while exited is false, as after a restart, is skipped
                            // and the loop waits again.
                            if (exited) {
                                LogHelperKt.logWarning(TAG, "取出ext消息线程退出");
                                worker = null;
                                return;
                            }
                        }
                        continue;
                    }

                    // Keeps at most 200 pending messages by polling the oldest off the head; with
                    // 250 waiting, 50 are dropped.
                    int size = queue.size();
                    if (size > 200) {
                        for (int i = 0; i < size - 200; i++) {
                            queue.poll();
                        }
                    }

                    LogHelperKt.logWarning(TAG, "执行 ============ ");
                } catch (Exception ex) {
                    // The queue is cleared and the observer notified, then the loop carries on
                    // with this iteration.
                    handleError(ex);
                }

                if (message != null) {
                    // With a null pill, the first message taken becomes the pill, so a later
                    // arrival of that same instance is taken as the pill.
                    if (null == poisonPill) {
                        poisonPill = (T) message;
                    }
                    // Copied into a final local for the lambda; delivery then runs on the
                    // Handler's thread, not on the worker.
                    final Object finalMessage = message;
                    handler.post(() -> deliver(finalMessage));
                }
                synchronized (this) {
                    try {

                        // Limits delivery to at most one message per sleepInterval milliseconds.
                        Thread.sleep(sleepInterval);
                    } catch (Exception ex) {
                        handleError(ex);
                    }
                }
            }
        }

        private void deliver(Object message) {
            // Checked again on the Handler's thread because shutdown may have run after the post.
            if (exited) {
                return;
            }

            Context context = contextRef.get();
            if (!ActivityUtils.isContextValid(context)) {
                // An invalid or collected context makes the worker leave its loop after its
                // current iteration; the listener is not cleared.
                exited = true;
                return;
            } else {
                if (listener != null) {
                    listener.onMessage((T) message);
                }
            }
        }
    }

    public synchronized void start4() {
        // Reset first, so a worker that is still alive keeps running after a restart request.
        this.exited = false;
        if (worker == null){
            worker = new Thread(new PushMessageQueue.DispatchTask());
            worker.start();
        } else{
            // A live worker is kept; only a terminated one is replaced.
            if (worker.getState() == Thread.State.TERMINATED){
                worker = new Thread(new PushMessageQueue.DispatchTask());
                worker.start();
            }
        }
    }

    public class RestartObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            start4();
        }
    }
}
