/*
 * Adds the tag, target id and source to a tracking map; a null targetId is written as the string
 * "null".
 */
package app.pklive.repository

internal class TrackSourceBlock(private val targetId: String?, private val source: Int) :
  (HashMap<String, String>) -> Unit {
  override fun invoke(map: HashMap<String, String>) {
    map["tag"] = "PKLiveRepository"
    map["target_id"] = targetId.toString()
    map["source"] = source.toString()
  }
}
