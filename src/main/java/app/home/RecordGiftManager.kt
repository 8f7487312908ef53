package app.home

// MainStartupController names this class; nothing in the tree shows what its members do, so they do nothing.
class RecordGiftManager private constructor() {
    fun setGifRecordFrequency(frequency: Float) {
    }

    companion object {
        val instance by lazy { RecordGiftManager() }
    }
}
