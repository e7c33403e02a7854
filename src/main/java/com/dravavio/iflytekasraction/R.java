package com.dravavio.iflytekasraction;

public final class R {
    private R() {}
}
