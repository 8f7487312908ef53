package agora

/**
 * Receives raw PCM audio together with its sample rate and channel count.
 */
interface AudioDataListener {
    /**
     * 音频pcm原始数据
     *
     * @param sampleRate 采样率
     * @param channel 声道
     * @param buffer PCM 数据
     */
    fun onAudioData(
        sampleRate: Int,
        channel: Int,
        buffer: ByteArray,
    )
}
