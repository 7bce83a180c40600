package com.ey.sdk.base.plugin.itf.base;

import com.ey.sdk.base.plugin.itf.IChannel;

/**
 * Base of a pay channel: no real-time entitlement request unless the channel has one.
 */
public abstract class IBChannel extends IBPlugin implements IChannel {

    @Override
    public void reqEntitledStatus() {
    }
}
