package com.ey.sdk.impute.tenjin;

public final class R {

  private R() {
  }

}
