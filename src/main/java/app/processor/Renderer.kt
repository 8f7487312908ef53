package app.processor

import beauty.BeautyProcessor

/**
 * Contract for a render pipeline; start and stop control queue membership, while destroy has an
 * empty default so implementers may skip it.
 */
interface Renderer {
  /**
   * 加入渲染队列
   */
  fun start()

  /**
   * 移除渲染队列
   */
  fun stop()

  /**
   * 销毁特效
   */
  fun destroyItem(filterType: Int, foregroundMaskPath: String = "")

  /**
   *  nv21 render
   */
  fun renderNv21Image(
    nv21Bytes: ByteArray?,
    nv21Width: Int,
    nv21Height: Int,
    nv21RotationDegrees: Int,
    nv21Mirrored: Int,
    currentTimeInMs: Long,
    useProcessedForReturn: Boolean = false
  ): ProcessorOutput?


  /**
   * 销毁特效
   */
  fun destroy() {}

  /**
   * 是否存在
   */
  fun getCode(type: Int, label: String): Int

  /**
   *  美颜
   */
  val settings: BeautyProcessor?

  fun getName(): String

  fun getLabels(): List<String>
}
