/*
 * Left-aligns a value's text, treating null as empty; width 5 turns "ab" into "ab   ", while
 * longer text is left unchanged.
 */
package app.util2

object TextPadder {
	@JvmStatic
	fun padToWidth(input: Any?, width: Int): String {
		val text = input?.toString().orEmpty()
		return if (width > 0) {
			// 左对齐，不足 width 时在右侧补空格
			val fmt = "%-" + width + "s"
			String.format(fmt, text)
		} else {
			text
		}
	}
}
