package com.dravavio.share;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int shareFileProvider = 0x7f110113;
        private string() {
        }
    }
}
