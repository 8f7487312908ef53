/*
 * Tests crash record files: appending a section with ObjectUtils.appendText, reading a record's
 * fields and titled blocks with TombstoneParser.parse, and pruning old records once ObjectUtils is
 * configured and started. The parse test expects each title mapped to its block without the
 * surrounding blank lines. The pruning test waits by polling, since the pruning is not finished
 * when start returns.
 */
package monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class CrashRecordTest {

    @Test
    public void appendedSectionIsReadBackUnderItsTitle() throws IOException {
        File record = File.createTempFile("tombstone", ".java.xcrash");
        try (FileWriter writer = new FileWriter(record)) {
            // Header lines are key: value pairs, and a quoted value comes back without its quotes;
            // a title ending in a colon opens a block, and blocks are separated by blank lines.
            writer.write("Tombstone maker: 'MiCrash'\nCrash type: java\n\njava_stack:\nat a.B.c(B.java:1)\nat d.E.f(E.java:2)\n\n");
        }
        assertTrue(ObjectUtils.getInstance().appendText(record.getPath(), "\n\nlogcat:\nline 1\n\n"));

        Map<String, String> fields = TombstoneParser.parse(record.getPath(), null);
        assertEquals("MiCrash", fields.get("Tombstone maker"));
        assertEquals("java", fields.get("Crash type"));
        assertEquals("at a.B.c(B.java:1)\nat d.E.f(E.java:2)", fields.get("java_stack"));
        assertEquals("line 1", fields.get("logcat"));
    }

    @Test
    public void missingRecordGivesEmptyFieldsAndAppendFails() {
        assertTrue(TombstoneParser.parse("/nonexistent/record", null).isEmpty());
        // A null path must give false rather than throw.
        assertFalse(ObjectUtils.getInstance().appendText(null, "x"));
    }

    @Test
    public void startKeepsOnlyTheNewestRecordsOfEachKind() throws Exception {
        File dir = Files.createTempDirectory("tombstones").toFile();
        for (int i = 0; i < 3; i++) {
            File java = new File(dir, "t" + i + ".java.xcrash");
            assertTrue(java.createNewFile());
            // Worked times: t0, t1 and t2 get modified times of 1,000,000, 2,000,000 and 3,000,000
            // ms, so t2 is the newest java record.
            assertTrue(java.setLastModified(1_000_000L * (i + 1)));
        }
        File nativeRecord = new File(dir, "t.native.xcrash");
        assertTrue(nativeRecord.createNewFile());

        ObjectUtils.configure(dir.getPath(), 1, 1, 10, 0, 128, 0);
        ObjectUtils.start();
        // The loop polls up to 100 times at 20 ms, about 2 s, until t1 is gone, and the assertions
        // follow.
        for (int i = 0; i < 100 && new File(dir, "t1.java.xcrash").exists(); i++) {
            Thread.sleep(20);
        }

        assertTrue(new File(dir, "t2.java.xcrash").exists());
        assertFalse(new File(dir, "t0.java.xcrash").exists());
        assertFalse(new File(dir, "t1.java.xcrash").exists());
        // The native record is the only one of its kind, so pruning the java records must leave
        // it.
        assertTrue(nativeRecord.exists());
    }
}
