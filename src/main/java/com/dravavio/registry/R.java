package com.dravavio.registry;

/**
 * Prevent registry constants from being instantiated, extended.
 */
public final class R {
    private R() {
    }
}
