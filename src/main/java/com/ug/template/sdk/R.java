package com.ug.template.sdk;

public final class R {

    private R() {
    }
}
