package com.ey.sdk.base.plugin.itf.base;

import com.ey.sdk.base.plugin.itf.IRemote;

/**
 * Base of a cloud config plugin.
 */
public abstract class IBRemote extends IBPlugin implements IRemote {
}
