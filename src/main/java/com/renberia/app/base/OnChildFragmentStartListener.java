/*
 * Callback asking a parent to start the named fragment with a bundle.
 */
package com.renberia.app.base;

import android.os.Bundle;

public interface OnChildFragmentStartListener {
    void onChildFragmentStart(String tag, String className, Bundle bundle);
}
