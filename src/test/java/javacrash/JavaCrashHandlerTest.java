/*
 * Installs JavaCrashHandler as the default uncaught-exception handler and checks three things: a
 * crash is written as a .java.xcrash record, it is reported once to the CrashListener under that
 * file's name, and it is then handed to the handler in place before init.
 */
package javacrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.nativeload.CrashListener;
import monitor.TombstoneParser;
import org.junit.Test;

public class JavaCrashHandlerTest {

    @Test
    public void uncaughtExceptionIsRecordedReportedAndPassedOn() throws Exception {
        File dir = Files.createTempDirectory("tombstones").toFile();
        List<String> uploaded = new ArrayList<>();
        List<Throwable> passedOn = new ArrayList<>();
        // The previous default handler is kept for restoring and replaced by one that records what
        // it is passed, so the crash never reaches the real handler.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashListener uploader = (name, message) -> uploaded.add(name);
            JavaCrashHandler.getInstance().init(1, "proc", "pkg", dir.getPath(), dir.getPath(), true, 2,
                    0, 200, false, false, true, 0, new String[0], uploader);
            RuntimeException crash = new RuntimeException("boom");

            // Calling the new default handler directly acts as an uncaught crash without ending
            // any thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, uploaded.size());
            assertTrue(uploaded.get(0).endsWith(".java.xcrash"));
            Map<String, String> fields = TombstoneParser.parse(uploaded.get(0), null);
            assertEquals("pkg", fields.get("app_id"));
            // TombstoneParser reads the record back; its Java stack holds exactly two lines, the
            // first being the exception's own.
            assertEquals(2, fields.get("java_stack").split("\n").length);
            assertTrue(fields.get("java_stack").startsWith("java.lang.RuntimeException: boom"));
            assertSame(crash, passedOn.get(0));
        } finally {
            // Restores the handler, since init replaced it for the whole process.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
