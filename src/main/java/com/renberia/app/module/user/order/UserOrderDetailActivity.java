/*
 * Hosts UserOrderDesFragment with no container title bar. The bundle given to onInitParam is
 * passed on unchanged as the fragment's bundle, so it must carry the order id under KEY_ORDER_ID.
 */
package com.renberia.app.module.user.order;

import android.os.Bundle;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserOrderDetailActivity extends AbstractContainerActivity<UserOrderDesFragment> {

    @Override
    public boolean showTitleBar() {
        return false;
    }


    public Bundle bundle;

    @Override
    public void onInitParam(Bundle savedInstanceState) {
        super.onInitParam(savedInstanceState);
        // getFragmentBean reads this field, so a bundle passed to it before this runs would still
        // be null.
        bundle = savedInstanceState;
    }

    @Override
    public FragmentBean<UserOrderDesFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserOrderDesFragment.class.getName(), bundle);
    }

}
