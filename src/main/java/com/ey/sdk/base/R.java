package com.ey.sdk.base;

public final class R
{
    private R() { } // hide constructor
}
