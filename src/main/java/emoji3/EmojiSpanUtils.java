/*
 * Turns bracketed keywords in editable text into emoji image spans. Each apply method first strips
 * every existing EmojiImageSpan from the whole text. It then scans a range for '[' … ']' pairs and
 * asks EmojiCache for a custom emoji with that exact key. If none matches, lookupEmojiResId is
 * used, which consults the built-in keyword table and then the custom one. The static block fills
 * these shared static tables once, when the class loads.
 */
package emoji3;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import com.daltavia.core.uikit.R;
import com.daltavia.ui.emoji.bean.EmojiCustom;

import java.util.HashMap;

import emoji.EmojiImageSpan;
import emoji2.EmojiCache;

public final class EmojiSpanUtils {
    /**
     * Maps integer keys to drawable resource ids; filled in the static block.
     */
    public static final SparseIntArray emojiResIds = new SparseIntArray(1029);
    /**
     * Holds five integer keys, each mapped to 1.
     */
    public static final SparseIntArray skinToneModifiers;
    /**
     * Bracketed keyword to drawable id; lookupEmojiResId consults it first.
     */
    public static final HashMap<String, Integer> textEmojiResIds;
    /**
     * Fallback keyword table, consulted only when the built-in table has no entry.
     */
    public static final HashMap<String, Integer> customTextEmojiResIds;

    public EmojiSpanUtils() {
    }

    /**
     * Scans the whole text from index 0, with no limit.
     */
    public static void applyEmojiSpansDefault(Context context, Spannable sequence, int textSize, int shiftX, int shiftY, boolean outlineEmoji) {
        applyEmojiSpans(context, sequence, textSize, shiftX, shiftY, 0, -1, outlineEmoji);
    }

    // Replaces every bracketed keyword such as "[微笑]" in the scanned range with an image span.
    public static void applyEmojiSpans(Context context, Spannable sequence, int textSize, int shiftX, int shiftY, int start, int maxEmojis, boolean drawableEmoji) {
        // Nothing changes when the flag is true or the sequence is null.
        if (!drawableEmoji && sequence != null) {
            int actualEnd = sequence.length();
            int actualStart = actualEnd;
            // actualStart is the exclusive end of the scan, and maxEmojis caps the number of
            // characters scanned after start. Example: start 2 and maxEmojis 5 on 20 characters
            // scan indices 2 to 6. A negative value, or one that covers the rest of the text,
            // scans to the end.
            if (maxEmojis >= 0 && maxEmojis < actualEnd - start) {
                actualStart = maxEmojis + start;
            }

            // Old spans are removed across the whole text, not just the scanned range, so spans
            // outside that range are not restored.
            EmojiImageSpan[] spans = sequence.getSpans(0, actualEnd, EmojiImageSpan.class);

            for (int i = 0; i < spans.length; ++i) {
                sequence.removeSpan(spans[i]);
            }

            // Index of the most recent '[' not yet closed, or -1.
            int bracketStart = -1;

            for (int i = start; i < actualStart; ++i) {
                char c = sequence.charAt(i);
                // A later '[' replaces the earlier one, so in "[a[微笑]" only "[微笑]" is matched.
                if (c == '[') {
                    bracketStart = i;
                }

                // Example: in "hi[微笑]!" the '[' is at 2 and the ']' at 5, so the key is the
                // substring 2..6 and the span covers that same range.
                if (c == ']' && bracketStart >= 0 && i > bracketStart) {
                    String emojiName = sequence.toString().substring(bracketStart, i + 1);
                    // A custom emoji with a bitmap takes priority over the static tables.
                    EmojiCustom emoji = EmojiCache.findEmojiByKey(emojiName);
                    if (emoji != null && emoji.bitmap() != null) {
                        // Text typed at either edge is not pulled into the span.
                        sequence.setSpan(new EmojiImageSpan(context, emoji.bitmap(), textSize, shiftX, shiftY), bracketStart, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Unknown keys get no span, so the brackets stay as plain text.
                        int emojiRes = lookupEmojiResId(context, emojiName);
                        if (emojiRes != 0) {
                            sequence.setSpan(new EmojiImageSpan(context, emojiRes, textSize, shiftX, shiftY), bracketStart, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Reset after every ']', whether or not a span was set, so no ']' can close
                    // the same '[' twice.
                    bracketStart = -1;
                }
            }
        }

    }

    /**
     * Whole-text form of applyGifEmojiSpans; the view is handed on to each GIF span.
     */
    public static void applyGifEmojiSpansDefault(Context context, Spannable sequence, int textSize, int shiftX, int shiftY, boolean drawableEmoji, View view) {
        applyGifEmojiSpans(context, sequence, textSize, shiftX, shiftY, 0, -1, drawableEmoji, view);
    }

    /**
     * Same scan as applyEmojiSpans, but it prefers the custom emoji's GIF and ties that GIF to the
     * given view. Keys without a GIF fall back to static drawables, which get no view.
     */
    public static void applyGifEmojiSpans(Context context, Spannable sequence, int textSize, int shiftX, int shiftY, int start, int maxEmojis, boolean drawableEmoji, View view) {
        if (!drawableEmoji && sequence != null) {
            int actualEnd = sequence.length();
            int actualStart = actualEnd;
            if (maxEmojis >= 0 && maxEmojis < actualEnd - start) {
                actualStart = maxEmojis + start;
            }

            EmojiImageSpan[] spans = sequence.getSpans(0, actualEnd, EmojiImageSpan.class);

            for (int i = 0; i < spans.length; ++i) {
                EmojiImageSpan span = spans[i];
                sequence.removeSpan(spans[i]);
                // Removed spans also have releaseGif called on them, which applyEmojiSpans does
                // not do.
                span.releaseGif();
            }

            int bracketStart = -1;

            // start is used as given; a start at or beyond actualStart scans nothing.
            for (int i = start; i < actualStart; ++i) {
                char c = sequence.charAt(i);
                if (c == '[') {
                    bracketStart = i;
                }

                if (c == ']' && bracketStart >= 0 && i > bracketStart) {

                    String emojiName = sequence.toString().substring(bracketStart, i + 1);
                    EmojiCustom emoji = EmojiCache.findEmojiByKey(emojiName);
                    if (emoji != null && emoji.getGif() != null) {
                        sequence.setSpan(new EmojiImageSpan(context, emoji.getGif(), textSize, shiftX, shiftY, view), bracketStart, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        int emojiRes = lookupEmojiResId(context, emojiName);
                        if (emojiRes != 0) {
                            sequence.setSpan(new EmojiImageSpan(context, emojiRes, textSize, shiftX, shiftY), bracketStart, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    bracketStart = -1;
                }
            }
        }

    }

    public static int lookupEmojiResId(Context context, String emojiName) {
        // Returns the built-in id when present, else the custom id, else 0; "[惊喜]", for example,
        // exists only in the custom table. Keys must include their brackets and match exactly.
        Integer resIdObj = textEmojiResIds.get(emojiName);
        if (resIdObj == null) {
            resIdObj = customTextEmojiResIds.get(emojiName);
            return resIdObj != null ? resIdObj : 0;
        } else {
            return resIdObj;
        }
    }

    static {
        new SparseIntArray(471);
        skinToneModifiers = new SparseIntArray(5);
        new HashMap();
        textEmojiResIds = new HashMap();
        customTextEmojiResIds = new HashMap();
        // All five keys map to 1, so a lookup yields 1 for them and the SparseIntArray default of
        // 0 for any other key.
        skinToneModifiers.put(127995, 1);
        skinToneModifiers.put(127996, 1);
        skinToneModifiers.put(127997, 1);
        skinToneModifiers.put(127998, 1);
        skinToneModifiers.put(127999, 1);
        // Each put replaces any earlier value for the same key, so the keys here must stay
        // distinct.
        emojiResIds.put(128513, R.drawable.a1);
        emojiResIds.put(128522, R.drawable.a2);
        emojiResIds.put(128536, R.drawable.a3);
        emojiResIds.put(128525, R.drawable.a4);
        emojiResIds.put(128563, R.drawable.a5);
        emojiResIds.put(128561, R.drawable.a6);
        emojiResIds.put(128514, R.drawable.a7);
        emojiResIds.put(128557, R.drawable.b1);
        emojiResIds.put(128517, R.drawable.b2);
        emojiResIds.put(128531, R.drawable.b3);
        emojiResIds.put(128524, R.drawable.b4);
        emojiResIds.put(128526, R.drawable.b5);
        emojiResIds.put(128529, R.drawable.b6);
        emojiResIds.put(128538, R.drawable.b7);
        emojiResIds.put(128520, R.drawable.c1);
        emojiResIds.put(128521, R.drawable.c2);
        emojiResIds.put(128523, R.drawable.c3);
        emojiResIds.put(128541, R.drawable.c4);
        emojiResIds.put(128532, R.drawable.c5);
        emojiResIds.put(128530, R.drawable.c6);
        emojiResIds.put(128540, R.drawable.d1);
        emojiResIds.put(128567, R.drawable.d2);
        emojiResIds.put(128562, R.drawable.d3);
        emojiResIds.put(128533, R.drawable.d4);
        emojiResIds.put(128528, R.drawable.d5);
        emojiResIds.put(128564, R.drawable.d6);
        emojiResIds.put(128565, R.drawable.d7);
        emojiResIds.put(128518, R.drawable.e1);
        emojiResIds.put(128545, R.drawable.e2);
        emojiResIds.put(128548, R.drawable.e3);
        emojiResIds.put(128077, R.drawable.e4);
        emojiResIds.put(128070, R.drawable.e5);
        emojiResIds.put(128076, R.drawable.e6);
        emojiResIds.put(128079, R.drawable.e7);
        emojiResIds.put(128552, R.drawable.f1);
        emojiResIds.put(128547, R.drawable.f2);
        emojiResIds.put(128519, R.drawable.f3);
        emojiResIds.put(128554, R.drawable.f4);
        emojiResIds.put(128054, R.drawable.f5);
        emojiResIds.put(128055, R.drawable.f6);
        emojiResIds.put(128075, R.drawable.g1);
        emojiResIds.put(128584, R.drawable.g2);
        emojiResIds.put(128585, R.drawable.g3);
        emojiResIds.put(128569, R.drawable.g4);
        emojiResIds.put(128571, R.drawable.g5);
        emojiResIds.put(128576, R.drawable.g6);
        emojiResIds.put(10071, R.drawable.g7);
        emojiResIds.put(128123, R.drawable.h1);
        emojiResIds.put(128117, R.drawable.h2);
        emojiResIds.put(128116, R.drawable.h3);
        emojiResIds.put(128150, R.drawable.h4);
        emojiResIds.put(128148, R.drawable.h5);
        emojiResIds.put(128149, R.drawable.h6);
        emojiResIds.put(128169, R.drawable.h7);
        emojiResIds.put(128175, R.drawable.i1);
        emojiResIds.put(128128, R.drawable.i2);
        emojiResIds.put(128064, R.drawable.i3);
        emojiResIds.put(128156, R.drawable.i4);
        emojiResIds.put(127799, R.drawable.i5);
        emojiResIds.put(128141, R.drawable.i6);
        // Keys include the brackets, to match the substring that the scanners extract.
        textEmojiResIds.put("[你好]", R.drawable.n_1);
        textEmojiResIds.put("[小哥哥]", R.drawable.n_2);
        textEmojiResIds.put("[小姐姐]", R.drawable.n_3);
        textEmojiResIds.put("[憨笑]", R.drawable.n_4);
        textEmojiResIds.put("[愉快]", R.drawable.n_5);
        textEmojiResIds.put("[笑哭]", R.drawable.n_6);
        textEmojiResIds.put("[微笑]", R.drawable.n_7);
        textEmojiResIds.put("[汗]", R.drawable.n_8);
        textEmojiResIds.put("[得意]", R.drawable.n_9);
        textEmojiResIds.put("[加油]", R.drawable.n_10);
        textEmojiResIds.put("[气]", R.drawable.n_11);
        textEmojiResIds.put("[石化]", R.drawable.n_12);
        textEmojiResIds.put("[衰]", R.drawable.n_13);
        textEmojiResIds.put("[闭嘴]", R.drawable.n_14);
        textEmojiResIds.put("[啥]", R.drawable.n_15);
        textEmojiResIds.put("[奸笑]", R.drawable.n_16);
        textEmojiResIds.put("[哭]", R.drawable.n_17);
        textEmojiResIds.put("[色]", R.drawable.n_18);
        textEmojiResIds.put("[呕吐]", R.drawable.n_19);
        textEmojiResIds.put("[捂脸]", R.drawable.n_20);
        textEmojiResIds.put("[调皮]", R.drawable.n_21);
        textEmojiResIds.put("[可怜]", R.drawable.n_22);
        textEmojiResIds.put("[羞]", R.drawable.n_23);
        textEmojiResIds.put("[偷笑]", R.drawable.n_24);
        textEmojiResIds.put("[再见]", R.drawable.n_25);
        textEmojiResIds.put("[白眼]", R.drawable.n_26);
        textEmojiResIds.put("[吃瓜]", R.drawable.n_27);
        textEmojiResIds.put("[抠鼻]", R.drawable.n_28);
        textEmojiResIds.put("[流汗]", R.drawable.n_29);
        textEmojiResIds.put("[口罩]", R.drawable.n_30);
        textEmojiResIds.put("[惊]", R.drawable.n_31);
        textEmojiResIds.put("[困]", R.drawable.n_32);
        textEmojiResIds.put("[嘘]", R.drawable.n_33);
        textEmojiResIds.put("[睡觉]", R.drawable.n_34);
        textEmojiResIds.put("[亲]", R.drawable.n_35);
        textEmojiResIds.put("[晕]", R.drawable.n_36);
        textEmojiResIds.put("[飞吻]", R.drawable.n_37);
        textEmojiResIds.put("[伤心]", R.drawable.n_38);
        textEmojiResIds.put("[鄙视]", R.drawable.n_39);
        textEmojiResIds.put("[撇嘴]", R.drawable.n_40);
        textEmojiResIds.put("[委屈]", R.drawable.n_41);
        textEmojiResIds.put("[龇牙]", R.drawable.n_42);
        textEmojiResIds.put("[愁]", R.drawable.n_43);
        textEmojiResIds.put("[期待]", R.drawable.n_44);
        textEmojiResIds.put("[想想]", R.drawable.n_45);
        textEmojiResIds.put("[惊恐]", R.drawable.n_46);
        textEmojiResIds.put("[贪财]", R.drawable.n_47);
        textEmojiResIds.put("[骂]", R.drawable.n_48);
        textEmojiResIds.put("[吐血]", R.drawable.n_49);
        textEmojiResIds.put("[大哭]", R.drawable.n_50);
        textEmojiResIds.put("[尴尬]", R.drawable.n_51);
        textEmojiResIds.put("[哈欠]", R.drawable.n_52);
        textEmojiResIds.put("[难过]", R.drawable.n_53);
        textEmojiResIds.put("[无奈]", R.drawable.n_54);
        textEmojiResIds.put("[揉脸]", R.drawable.n_55);
        textEmojiResIds.put("[污]", R.drawable.n_56);
        textEmojiResIds.put("[~哼]", R.drawable.n_57);
        textEmojiResIds.put("[哼~]", R.drawable.n_58);
        textEmojiResIds.put("[阴险]", R.drawable.n_59);
        textEmojiResIds.put("[抓狂]", R.drawable.n_60);
        textEmojiResIds.put("[呆]", R.drawable.n_61);
        textEmojiResIds.put("[乖]", R.drawable.n_62);
        textEmojiResIds.put("[鼓掌]", R.drawable.n_63);
        textEmojiResIds.put("[坏笑]", R.drawable.n_64);
        textEmojiResIds.put("[吻]", R.drawable.n_65);
        textEmojiResIds.put("[玫瑰]", R.drawable.n_66);
        textEmojiResIds.put("[礼物]", R.drawable.n_67);
        textEmojiResIds.put("[赞]", R.drawable.n_68);
        textEmojiResIds.put("[爱心]", R.drawable.n_69);
        textEmojiResIds.put("[心碎]", R.drawable.n_70);
        // The only custom keyword; lookupEmojiResId reaches it because the built-in table has no
        // "[惊喜]".
        customTextEmojiResIds.put("[惊喜]", R.drawable.uikit_emoji_icon_tranship);
    }
}
