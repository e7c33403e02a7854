package com.dravavio.adcontroller;

import h.s.l_2;
import h.s.o_2;
import h.s.x;

/**
 * 信息流广告的生命周期观察者
 */
public class ADListController implements o_2 {

    /**
     * Lifecycle hooks are registered, but every handler body is empty.
     */
    @x(l_2.b.ON_CREATE)
    public void onCreate() {

    }


    @x(l_2.b.ON_RESUME)
    public void onResume() {

    }

    @x(l_2.b.ON_PAUSE)
    public void onPause() {

    }

    @x(l_2.b.ON_DESTROY)
    public void onDestroy() {

    }
}
