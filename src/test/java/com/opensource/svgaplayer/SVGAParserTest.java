/*
 * Builds small SVGA movies by hand in protobuf wire format, compresses them with Deflater and
 * checks that SVGAParser decodes them through its completion callbacks. The static helpers encode
 * varints, tagged fields and nested messages, and decode feeds the bytes in, then polls the paused
 * main looper until onComplete or onError has run.
 */
package com.opensource.svgaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SVGAParserTest {

    /**
     * Set by the parse callbacks; JUnit makes a new instance for each test, so each test starts
     * with null and false.
     */
    private SVGAVideoEntity result;
    private boolean failed;

    @Test
    public void decodesCompressedProtobufMovie() throws Exception {
        // The four header fields come back as width 100, height 50, 20 frames per second and 2
        // frames.
        byte[] params = concat(floatField(1, 100f), floatField(2, 50f), varintField(3, 20), varintField(4, 2));
        // Layout x 1, y 2, width 10, height 20; the decoded rectangle's right edge is x plus
        // width, 11.
        byte[] layout = concat(floatField(1, 1f), floatField(2, 2f), floatField(3, 10f), floatField(4, 20f));
        byte[] frame = concat(floatField(1, 0.5f), bytesField(2, layout));
        // The second frame is an empty message, so its alpha decodes to the default 0.
        byte[] sprite = concat(bytesField(1, "a".getBytes("UTF-8")), bytesField(2, frame), bytesField(2, new byte[0]));
        byte[] movie = concat(bytesField(2, params), bytesField(4, sprite));

        decode(deflate(movie));

        assertNotNull(result);
        assertEquals(100.0, result.getVideoWidth(), 0.001);
        assertEquals(50.0, result.getVideoHeight(), 0.001);
        assertEquals(20, result.getFPS());
        assertEquals(2, result.getFrames());
        assertEquals("a", result.getSprites().get(0).getImageKey());
        assertEquals(2, result.getSprites().get(0).getFrames().size());
        assertEquals(0.5, result.getSprites().get(0).getFrames().get(0).getAlpha(), 0.001);
        assertEquals(11f, result.getSprites().get(0).getFrames().get(0).getLayout().right, 0.001);
        assertEquals(0.0, result.getSprites().get(0).getFrames().get(1).getAlpha(), 0.001);
    }

    @Test
    public void reportsErrorForDataThatIsNoMovie() throws Exception {
        // Plain text neither inflates nor parses, so onError runs and no entity arrives.
        decode("not an svga file".getBytes("UTF-8"));

        assertTrue(failed);
        assertNull(result);
    }

    private void decode(byte[] bytes) throws InterruptedException {
        new SVGAParser(RuntimeEnvironment.getApplication()).decodeFromInputStream(
                new ByteArrayInputStream(bytes), "test", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        result = videoItem;
                    }

                    @Override
                    public void onError() {
                        failed = true;
                    }
                }, true);
        // Up to 200 rounds of 10 ms; in PAUSED looper mode, callbacks posted to the main thread
        // run only when the test idles it.
        for (int i = 0; i < 200 && result == null && !failed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] deflate(byte[] data) {
        // The default Deflater writes the zlib format, header and checksum included.
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return out.toByteArray();
    }

    /**
     * Base-128 varint, low seven bits first, high bit set on every byte but the last: 300 becomes
     * 0xAC 0x02; the unsigned shift makes negative values end after ten bytes.
     */
    private static byte[] varint(long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
        return out.toByteArray();
    }

    private static byte[] varintField(int field, long value) {
        return concat(varint(field << 3), varint(value));
    }

    private static byte[] floatField(int field, float value) {
        // Wire type 5 is a fixed 32-bit value in little-endian order; field 1 gets the tag byte
        // 0x0D.
        return concat(varint((field << 3) | 5), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
    }

    private static byte[] bytesField(int field, byte[] value) {
        // Wire type 2 is length-delimited: tag, varint length, then the bytes; field 2 gets the
        // tag byte 0x12.
        return concat(varint((field << 3) | 2), varint(value.length), value);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
