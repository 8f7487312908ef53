/*
 * Builds analytics events fluently. newEvent wraps a name in an EventBuilder, each put method adds
 * a typed parameter to one JSONObject and returns the same builder for chaining, and commit hands
 * the name and object to SensorsTracker.trackJsonEvent. A put with a null or blank key is dropped
 * without notice. A commit with a null or blank name only logs and sends nothing.
 */
package app.analytics2

import app.logging.Logger2
import org.json.JSONObject

object EventLogger {
    private val TAG = EventLogger::class.java.simpleName

    fun newEvent(eventName: String?): EventBuilder {
        return EventBuilder(eventName)
    }

    class EventBuilder(private val eventName: String?) {
        /**
         * Shared by all put calls and passed as is on commit, so a key put twice keeps its last
         * value.
         */
        private val params = JSONObject()

        fun commit() {
            if (!eventName.isNullOrBlank()) {
                SensorsTracker.trackJsonEvent(eventName, params)
            } else {
                Logger2.info(TAG, "commit :: skipped event[$eventName], android_im* is no longer needed")
            }
        }

        fun putInt(paramKey: String?, paramValue: Int): EventBuilder {
            try {
                if (paramKey != null && !paramKey.isBlank()) {
                    params.put(paramKey, paramValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        fun putLong(paramKey: String?, paramValue: Long): EventBuilder {
            try {
                if (paramKey != null && !paramKey.isBlank()) {
                    params.put(paramKey, paramValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        fun putString(paramKey: String?, paramValue: String?): EventBuilder {
            try {
                // Unlike the other puts, a null or blank value is skipped too, so an empty string
                // is never sent.
                if (paramKey != null && !paramKey.isBlank() && paramValue != null && !paramValue.isBlank()) {
                    params.put(paramKey, paramValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        fun putBoolean(paramKey: String?, paramValue: Boolean): EventBuilder {
            try {
                if (paramKey != null && !paramKey.isBlank()) {
                    params.put(paramKey, paramValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }
    }
}
