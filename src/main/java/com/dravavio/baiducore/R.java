package com.dravavio.baiducore;

public final class R {
  private R() {
  }
}
