/*
 * Parses a serialized nine-patch chunk, read in native byte order, into divider arrays, per-region
 * colors and padding. decode reads three count bytes, checks both divider counts and skips fixed
 * fields. It then fills the arrays through readInts in x, y, colors order.
 */
package app.common2;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    public int[] colors;
    public final Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;

    public static void checkDivCount(int length) {
        // Divider counts must be non-zero and even; for example a count of 0 or 3 throws.
        if (length == 0 || (length & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    public static NinePatchChunk decode(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // A zero first byte returns null without reading any further.
        if (buffer.get() == 0) {
            return null;
        } else {
            NinePatchChunk result = new NinePatchChunk();
            // Counts are signed bytes, so a stored value above 127 becomes negative and creating
            // the array throws.
            result.xDivs = new int[buffer.get()];
            result.yDivs = new int[buffer.get()];
            result.colors = new int[buffer.get()];
            checkDivCount(result.xDivs.length);
            checkDivCount(result.yDivs.length);

            // skip 8 bytes
            buffer.getInt();
            buffer.getInt();

            result.padding.left = buffer.getInt();
            result.padding.right = buffer.getInt();
            result.padding.top = buffer.getInt();
            result.padding.bottom = buffer.getInt();

            // skip 4 bytes
            buffer.getInt();

            readInts(result.xDivs, buffer);
            readInts(result.yDivs, buffer);
            readInts(result.colors, buffer);
            return result;
        }
    }

    public static void readInts(int[] dst, ByteBuffer buffer) {
        for (int i = 0, n = dst.length; i < n; ++i) {
            dst[i] = buffer.getInt();
        }
    }
}
