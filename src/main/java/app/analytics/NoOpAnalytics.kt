/*
 * Implements Analytics so that every call only writes an info line through the shared default
 * logger, tagged with the class's simple name, and records nothing. Callers can keep using the
 * interface unchanged while no data is collected.
 */
package app.analytics

import android.content.Context
import analytics.event.BaseEvent
import app.logging.Logger2.defaultLogger as logger
import java.util.HashMap

class NoOpAnalytics : Analytics {
    val TAG = NoOpAnalytics::class.java.simpleName
    /**
     * Reports support as true for any Context, including null, so code that checks this before
     * using the analytics object goes ahead.
     */
    override fun isSupported(context: Context?): Boolean {
        logger.i(TAG, "initialize :: umeng has removed")
        return true
    }

    override fun onEventValue(eventId: String?, map: HashMap<String, String>, value: Int) {
        logger.i(TAG, "onEventValue :: umeng has removed")
    }

    override fun onPageStart(pageName: String?) {
        logger.i(TAG, "onPageStart :: umeng has removed")
    }

    override fun onPageStartContext(context: Context?) {
        // The Context variants log the same method label as their page-name counterparts, so the
        // log line alone cannot tell which overload ran.
        logger.i(TAG, "onPageStart :: umeng has removed")
    }

    override fun onResumeContext(context: Context?) {
        logger.i(TAG, "onResume :: umeng has removed")
    }

    override fun onPageEndContext(context: Context?) {
        logger.i(TAG, "onPageEnd :: umeng has removed")
    }

    override fun onResume(pageName: String?) {
        logger.i(TAG, "onResume :: umeng has removed")
    }


    override fun bindCallback(event: BaseEvent?) {
        logger.i(TAG, "track :: umeng has removed")
    }

    override fun onPageEnd(pageName: String?) {
        logger.i(TAG, "onPageEnd :: umeng has removed")
    }

    override fun onPause(context: Context?) {
        logger.i(TAG, "onPause :: umeng has removed")
    }

    /**
     * Only delegates to the inherited LifecycleCallback release behaviour.
     */
    override fun release() {
        super.release()
    }

    override fun onEvent(eventName: String?) {
        logger.i(TAG, "onEvent :: umeng has removed")
    }
}
