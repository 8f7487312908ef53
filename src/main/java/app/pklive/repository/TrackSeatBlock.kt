/*
 * Fills a tracking map with the repository tag and the given seat, overwriting any existing values
 * for those keys.
 */
package app.pklive.repository

internal class TrackSeatBlock(private val seat: String) : (HashMap<String, String>) -> Unit {
  override fun invoke(map: HashMap<String, String>) {
    map["tag"] = "PKLiveRepository"
    map["seat"] = seat
  }
}
