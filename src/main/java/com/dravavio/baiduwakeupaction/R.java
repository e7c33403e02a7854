package com.dravavio.baiduwakeupaction;

public final class R {
  private R() {
  }
}
