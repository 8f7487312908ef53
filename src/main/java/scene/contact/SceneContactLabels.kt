/*
 * Picks the contact picker's title and label text from the Intent's scene_type extra, and each
 * constructor leaves both fields holding the same text.
 */
package scene.contact

import android.content.Intent

// 根据场景名决定选择联系人页面的文案
class SceneContactLabels {
    var contactTitle = "小队_选择联系人"
    var contactLabel = "小队_选择联系人"

    constructor()

    constructor(intent: Intent?) : this() {
        // A null Intent or a missing extra yields null and falls through to the else branch.
        when (intent?.getStringExtra("scene_type")) {
            "LiveShareBottomDialogFragment" -> {
                contactLabel = "直播间_选择联系人"
                contactTitle = "直播间_选择联系人"
            }
            else -> {
                contactLabel = "小队_选择联系人"
                contactTitle = "小队_选择联系人"
            }
        }
    }
}
