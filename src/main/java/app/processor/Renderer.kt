package app.processor

import beauty.BeautyProcessor

/**
 * Contract for a render pipeline; start and stop control queue membership and, like destroy,
 * have empty defaults so implementers may skip them.
 */
interface Renderer {
  /**
   * 加入渲染队列
   */
  fun start() {}

  /**
   * 移除渲染队列
   */
  fun stop() {}

  /**
   * 销毁特效
   */
  fun destroyItem(filterType: Int, foregroundMaskPath: String? = null)

  /**
   *  nv21 render
   */
  fun renderNv21Image(
    nv21Bytes: ByteArray,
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
   * 加载特效，返回结果码
   */
  fun loadItem(type: Int, label: String): Int

  /**
   *  美颜
   */
  val settings: BeautyProcessor?

  fun getName(): String

  fun getLabels(): List<String>
}
