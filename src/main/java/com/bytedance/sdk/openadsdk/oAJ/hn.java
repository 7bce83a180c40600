/*
 * Watchdog that flags a stalled operation. Pgn(int) starts a one-thread scheduler that checks at
 * once and then every period milliseconds whether more than timeoutMs has passed since the time
 * last given to Pgn(long). When it has, the scheduler shuts itself down and reports code 0 through
 * the callback. Pgn() stops the checks, and hn() reports whether they have ended.
 */
package com.bytedance.sdk.openadsdk.oAJ;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class hn {

    private Pgn Bsz;
    private ScheduledExecutorService executor = null;
    private AL callback;

    private long lastActiveTime = 0;

    private int timeoutMs;

    /**
     * 看门狗构造器
     *
     * @param timeoutMs 超时的时间（毫秒）
     */
    public hn(AL callback, int timeoutMs) {
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    /**
     * 设置某个动作的最后活跃时间
     */
    public void Pgn(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * @param period 每经过多久时间检测一次（毫秒）
     */
    public void Pgn(int period) {
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // lastActiveTime starts at 0, so starting the checks before any Pgn(long) call
                // makes the first, immediate check fire.
                if (System.currentTimeMillis() - lastActiveTime > timeoutMs) {
                    executor.shutdown();
                    if (callback != null) {
                        callback.hn(0, "Automatic detection of stuck");
                    }
                }
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止执行
     */
    public void Pgn() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * 是否已终止执行
     */
    public boolean hn() {
        if (executor != null) {
            return executor.isShutdown();
        }
        return true;
    }

    public interface Pgn {
    }

}
