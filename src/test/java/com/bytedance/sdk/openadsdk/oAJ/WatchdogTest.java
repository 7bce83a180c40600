/*
 * Drives hn in two tests and records every callback as "code message" in a list. The first test
 * feeds it fresh timestamps every 50 ms for about half a second and expects no entry. The second
 * feeds it once and expects exactly one entry after 400 ms.
 */
package com.bytedance.sdk.openadsdk.oAJ;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WatchdogTest {

    /**
     * Copy-on-write because the second test finds entries added while the test thread sleeps, so
     * they come from another thread.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    final AL callback = (code, msg) -> calls.add(code + " " + msg);

    @Test
    public void fedInTimeItStaysQuietUntilStopped() throws Exception {
        hn watchdog = new hn(callback, 300);
        assertTrue("not started", watchdog.hn());
        watchdog.Pgn(System.currentTimeMillis());
        watchdog.Pgn(20);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            watchdog.Pgn(System.currentTimeMillis());
        }
        assertFalse(watchdog.hn());
        watchdog.Pgn();
        assertTrue(watchdog.hn());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void leftAloneItReportsTheStuckOnceAndStops() throws Exception {
        hn watchdog = new hn(callback, 100);
        watchdog.Pgn(System.currentTimeMillis());
        watchdog.Pgn(20);
        Thread.sleep(400);
        // Exactly one entry is expected after 400 ms, four times the 100 given to the constructor,
        // so a repeated report fails the test.
        assertEquals(List.of("0 Automatic detection of stuck"), calls);
        assertTrue(watchdog.hn());
    }
}
