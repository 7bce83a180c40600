package com.bytedance.sdk.openadsdk.oAJ;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class hn {

    private Pgn Bsz;
    private ScheduledExecutorService Pgn = null;
    private AL hn_3;

    private long hwL = 0;

    private int df;

    /**
     * 看门狗构造器
     *
     * @param timeoutMs 超时的时间（毫秒）
     */
    public hn(AL callback, int timeoutMs) {
        this.hn_3 = callback;
        this.df = timeoutMs;
    }

    /**
     * 设置某个动作的最后活跃时间
     */
    public void Pgn(long lastActiveTime) {
        this.hwL = lastActiveTime;
    }

    /**
     * @param period 每经过多久时间检测一次（毫秒）
     */
    public void Pgn(int period) {
        Pgn = Executors.newScheduledThreadPool(1);
        Pgn.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long cur = System.currentTimeMillis();
                if (System.currentTimeMillis() - hwL > df) {
                    Pgn.shutdown();
                    if (hn_3 != null) {
                        hn_3.hn(0, "Automatic detection of stuck");
                    }
                    if (Bsz != null) {
                        Pgn pgn = Bsz;
                    }
                }
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止执行
     */
    public void Pgn() {
        if (Pgn != null) {
            Pgn.shutdown();
        }
    }

    /**
     * 是否已终止执行
     */
    public boolean hn() {
        if (Pgn != null) {
            return Pgn.isShutdown();
        }
        return true;
    }

    public interface Pgn {
    }

}
