package com.dravavio.mediaplayeraction;

public final class R {

    private R() {
    }

}
