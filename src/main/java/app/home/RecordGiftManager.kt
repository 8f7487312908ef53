package app.home

// Only MainStartupController.setGiftRecordFrequency calls this, and nothing calls that; nothing in the tree records gifts at a frequency.
class RecordGiftManager private constructor() {
    fun setGifRecordFrequency(frequency: Float) {
    }

    companion object {
        val instance by lazy { RecordGiftManager() }
    }
}
