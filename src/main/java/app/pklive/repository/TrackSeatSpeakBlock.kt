package app.pklive.repository

import kotlin.jvm.internal.Ref

/**
 * Fills tracking fields for a seat speak event; null ids become the text "null" through toString.
 */
internal class TrackSeatSpeakBlock(
  private val targetId: String?,
  private val seat: String?,
  private val seatState: Ref.IntRef
) : (HashMap<String, String>) -> Unit {
  /**
   * The seat state is shared by reference, so the value read here can differ from its value at
   * construction.
   */
  override fun invoke(map: HashMap<String, String>) {
    map["tag"] = "PkLiveRepository"
    map["target_id"] = targetId.toString()
    map["seat"] = seat.toString()
    // The shared state is read when the event is tracked; 0 means speaking is allowed
    map["can_speak"] = if (seatState.element == 0) "true" else "false"
  }
}
