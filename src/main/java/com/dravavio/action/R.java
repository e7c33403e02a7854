package com.dravavio.action;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int ActionDeclare = 2131820544;
        private string() {
        }
    }
}
