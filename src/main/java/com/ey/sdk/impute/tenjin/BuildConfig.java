package com.ey.sdk.impute.tenjin;

public final class BuildConfig {

}
