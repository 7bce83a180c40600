package com.ey.sdk.base.plugin.itf.base;

import com.ey.sdk.base.plugin.itf.IImpute;

/**
 * Base of an attribution plugin.
 */
public abstract class IBImpute extends IBPlugin implements IImpute {
}
