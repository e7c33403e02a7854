/*
 * Shows the large image of one role card, choosing its URL from the card's role status. The status
 * comes from RoleCardManager, looked up by role_id. onSupportCreate loads the image once through
 * ImageLoader. Each later onSupportVisible calls refresh, which reloads through Glide only when
 * the status differs from lastRoleStatus. Set role_id before creation, because both paths look it
 * up.
 */
package com.renberia.app.module.user.card.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dravavio.tool.imageloader.ImageLoader;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.dao.entity.RoleCardDaoEntity;
import com.renberia.app.manager.RoleCardManager;

public class CardImageFragment extends BaseFragment {

    @AutoFindViewId(id = R.id.virtual_image)
    private ImageView virtual_image;
    /**
     * Card key used for every lookup; it stays 0 unless the caller sets it first.
     */
    public int role_id = 0;
    /**
     * Skips refresh on the first visible call, because onSupportCreate has just loaded the image.
     */
    public boolean isFist = true;
    /**
     * Not set in onSupportCreate, so the first refresh reloads the image unless the status is -1.
     */
    public int lastRoleStatus = -1;

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);

        RoleCardDaoEntity roleCard = RoleCardManager.getInstance().getRoleCard(role_id);
        int role_status = roleCard.getRole_status();
        String loadUrl = "";
        // Status 0 and 1 each have their own image; any other value, such as 100 or 2, uses the
        // 100 image.
        if (role_status == 0) {
            loadUrl = roleCard.getYinvrole_card_0_big();
        } else if (role_status == 1) {
            loadUrl = roleCard.getYinvrole_card_1_big();
        } else {
            loadUrl = roleCard.getYinvrole_card_100_big();
        }

        // A null or empty URL leaves whatever the view already shows.
        if (!TextUtils.isEmpty(loadUrl)) {
            ImageLoader.loadImage(getContext(), loadUrl, virtual_image);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isFist) {
            isFist = false;
        } else {
            refresh();
        }
    }

    public void refresh() {
        RoleCardDaoEntity roleCard = RoleCardManager.getInstance().getRoleCard(role_id);
        int role_status = roleCard.getRole_status();
        // Example: the last status was 0 and the card is now 1, so the image reloads; if it is
        // still 0, nothing happens.
        if (lastRoleStatus != role_status) {
            lastRoleStatus = role_status;
            String loadUrl = "";
            if (role_status == 0) {
                loadUrl = roleCard.getYinvrole_card_0_big();
            } else if (role_status == 1) {
                loadUrl = roleCard.getYinvrole_card_1_big();
            } else {
                loadUrl = roleCard.getYinvrole_card_100_big();
            }
            if (!TextUtils.isEmpty(loadUrl)) {
                // Gives up on the request after 2000 ms; the load is tied to the view's lifecycle.
                Glide.with(virtual_image).load(loadUrl).timeout(2000).into(virtual_image);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_card_image;
    }

    private static final String TAG = "MyFragment";
}
