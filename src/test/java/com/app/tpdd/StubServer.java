package com.app.tpdd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server.py once per test JVM (HTTP :80, HTTPS :443 on 127.0.0.1).
 * Robolectric loads test classes once per sandbox, so "once" is kept in a system property,
 * which all class loaders share. The server exits when the JVM does (its stdin closes).
 */
final class StubServer {
    private static final String STARTED = "tpdd.stubs.pid";

    static synchronized void ensureRunning() throws Exception {
        if (System.getProperty(STARTED) != null || answersPing()) return;
        File script = new File("stubs/server.py").getAbsoluteFile();
        Process p = new ProcessBuilder("python3", script.getPath())
                .redirectError(new File("target/stubs-server.log"))
                .start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("ready")) {
            p.destroy();
            throw new IllegalStateException("stub server did not start: " + line + " (see target/stubs-server.log)");
        }
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        System.setProperty(STARTED, Long.toString(p.pid()));
    }

    /** True when a server already answers on 127.0.0.1 (one started outside this JVM). */
    private static boolean answersPing() {
        try {
            HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1/ping").toURL().openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper, where loopj delivers the stand-in server's answers, until done holds;
     * fails after 20 s.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private StubServer() {}
}
