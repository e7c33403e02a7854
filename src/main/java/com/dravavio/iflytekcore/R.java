package com.dravavio.iflytekcore;

public final class R {
    private R() {}
}
