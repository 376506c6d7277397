package com.dorvidor.sinzartv.voice;

public final class R {
    private R() {}
}
