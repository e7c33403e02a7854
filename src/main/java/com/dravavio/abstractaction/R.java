package com.dravavio.abstractaction;

public final class R {
    private R() {
    }
}
