package com.renberia.app.api;

import java.io.Serializable;

/**
 * The constant names are sent to the server through name() and are used in UserPortrait.
 */
public enum Sex implements Serializable {
    男,
    女,
    未知;
}
