/*
 * Callback receiving a finished child fragment's tag, class name and arguments.
 */
package com.renberia.app.base;

import android.os.Bundle;

public interface OnChildFragmentFinishListener {
    void onChildFragmentFinish(String tag, String name, Bundle bundle);
}
