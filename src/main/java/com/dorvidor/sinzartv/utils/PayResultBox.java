package com.dorvidor.sinzartv.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands a finished payment from the pay screen to the player that opened it: the pay screen posts
 * the success, and the player, back in front, takes it once.
 */
public class PayResultBox {
    private static final AtomicBoolean paid = new AtomicBoolean(false);

    public static void postSuccess() {
        paid.set(true);
    }

    /**
     * True once after each postSuccess; the box is empty again afterwards.
     */
    public static boolean consumeIfSuccess() {
        return paid.getAndSet(false);
    }
}
