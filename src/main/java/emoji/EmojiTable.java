/*
 * Turns Unicode code points into Java strings and holds a fixed array of text labels, each wrapped
 * in square brackets. The static block runs once, when the class is first loaded, before any code
 * can read emojiTexts.
 */
package emoji;

public class EmojiTable {
	/**
	 * Final and assigned only in the static block, so every reader sees the complete array; its
	 * elements can still be changed, since Java arrays are mutable.
	 */
	public static final String[] emojiTexts;

	static {
		// Values above 0xFFFF, such as this one, become two UTF-16 chars (a surrogate pair), while
		// 0x2757 further down fits in one char.
		codePointToString(0x1F601);
		codePointToString(0x1F60A);
		codePointToString(0x1F618);
		codePointToString(0x1F60D);
		codePointToString(0x1F633);
		codePointToString(0x1F631);
		codePointToString(0x1F602);
		codePointToString(0x1F62D);
		codePointToString(0x1F605);
		codePointToString(0x1F613);
		codePointToString(0x1F60C);
		codePointToString(0x1F60E);
		codePointToString(0x1F611);
		codePointToString(0x1F61A);
		codePointToString(0x1F608);
		codePointToString(0x1F609);
		codePointToString(0x1F60B);
		codePointToString(0x1F61D);
		codePointToString(0x1F614);
		codePointToString(0x1F612);
		codePointToString(0x1F61C);
		codePointToString(0x1F637);
		codePointToString(0x1F632);
		codePointToString(0x1F615);
		codePointToString(0x1F610);
		codePointToString(0x1F634);
		codePointToString(0x1F635);
		codePointToString(0x1F606);
		codePointToString(0x1F621);
		codePointToString(0x1F624);
		codePointToString(0x1F44D);
		codePointToString(0x1F446);
		codePointToString(0x1F44C);
		codePointToString(0x1F44F);
		codePointToString(0x1F628);
		codePointToString(0x1F623);
		codePointToString(0x1F607);
		codePointToString(0x1F62A);
		codePointToString(0x1F436);
		codePointToString(0x1F437);
		codePointToString(0x1F44B);
		codePointToString(0x1F648);
		codePointToString(0x1F649);
		codePointToString(0x1F639);
		codePointToString(0x1F63B);
		codePointToString(0x1F640);
		codePointToString(0x2757);
		codePointToString(0x1F47B);
		codePointToString(0x1F475);
		codePointToString(0x1F474);
		codePointToString(0x1F496);
		codePointToString(0x1F494);
		codePointToString(0x1F495);
		codePointToString(0x1F4A9);
		codePointToString(0x1F4AF);
		codePointToString(0x1F480);
		codePointToString(0x1F440);
		codePointToString(0x1F49C);
		codePointToString(0x1F337);
		codePointToString(0x1F48D);
		// 表情文字标签
		emojiTexts = new String[]{"[\u4f60\u597d]", "[\u5c0f\u54e5\u54e5]", "[\u5c0f\u59d0\u59d0]", "[\u61a8\u7b11]",
				"[\u6109\u5feb]", "[\u7b11\u54ed]", "[\u5fae\u7b11]", "[\u6c57]", "[\u5f97\u610f]", "[\u52a0\u6cb9]",
				"[\u6c14]", "[\u77f3\u5316]", "[\u8870]", "[\u95ed\u5634]", "[\u5565]", "[\u5978\u7b11]", "[\u54ed]",
				"[\u8272]", "[\u5455\u5410]", "[\u6342\u8138]", "[\u8c03\u76ae]", "[\u53ef\u601c]", "[\u7f9e]",
				"[\u5077\u7b11]", "[\u518d\u89c1]", "[\u767d\u773c]", "[\u5403\u74dc]", "[\u62a0\u9f3b]",
				"[\u6d41\u6c57]", "[\u53e3\u7f69]", "[\u60ca]", "[\u56f0]", "[\u5618]", "[\u7761\u89c9]", "[\u4eb2]",
				"[\u6655]", "[\u98de\u543b]", "[\u4f24\u5fc3]", "[\u9119\u89c6]", "[\u6487\u5634]", "[\u59d4\u5c48]",
				"[\u9f87\u7259]", "[\u6101]", "[\u671f\u5f85]", "[\u60f3\u60f3]", "[\u60ca\u6050]", "[\u8d2a\u8d22]",
				"[\u9a82]", "[\u5410\u8840]", "[\u5927\u54ed]", "[\u5c34\u5c2c]", "[\u54c8\u6b20]", "[\u96be\u8fc7]",
				"[\u65e0\u5948]", "[\u63c9\u8138]", "[\u6c61]", "[~\u54fc]", "[\u54fc~]", "[\u9634\u9669]",
				"[\u6293\u72c2]", "[\u5446]", "[\u4e56]", "[\u9f13\u638c]", "[\u574f\u7b11]", "[\u543b]",
				"[\u73ab\u7470]", "[\u793c\u7269]", "[\u8d5e]", "[\u7231\u5fc3]", "[\u5fc3\u788e]"};
	}

	/**
	 * Character.toChars throws IllegalArgumentException for a value that is not a valid code
	 * point, so only values from 0 to 0x10FFFF are accepted; 0x1F601 gives a string of length 2.
	 */
	public static String codePointToString(int code){
		return new String(Character.toChars(code));
	}
}
