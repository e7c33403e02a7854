package com.dravavio.audiorecordaction;

public final class R {
  private R() {
  }
}
