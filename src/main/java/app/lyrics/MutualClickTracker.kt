/*
 * Sends one analytics click event for an invitation with the given title. All ids go into one
 * field joined by hyphens, so ["a","b","c"] becomes "a-b-c", and a null or empty list sends
 * nothing.
 */
package app.lyrics

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel

object MutualClickTracker {

    /**
     * 红娘邀请上麦点击埋点
     */
    fun trackMutualClick(
        objectID: List<String>?,
        title: String?
    ) {
        if (objectID.isNullOrEmpty()) {
            return
        }
        
        val objectIDs = StringBuilder()
        objectID.forEachIndexed { index, id ->
            objectIDs.append(id)
            if (index != objectID.size - 1) {
                objectIDs.append("-")
            }
        }
        
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .element_content("红娘邀请上麦")
                .mutual_object_ID(objectIDs.toString())
                .title(title)
        )
    }
}
