package com.ey.sdk.cloud.firebase;

public final class BuildConfig {

}
