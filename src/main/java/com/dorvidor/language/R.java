package com.dorvidor.language;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int noLang = 0x7f040406;
    }
}
