/*
 * Shows a work's title, name, description and optional image above a list of items that a
 * FlexboxLayoutManager lays out in wrapping rows. It uses the same pattern as ChoosePaymentDialog:
 * setters store their values and update views that already exist, and onCreate resolves the views
 * by resource name and applies whatever was stored. Items are ItemEntity objects, each carrying a
 * card name, which serves as its title, and a price.
 */
package com.renberia.app.module.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravavio.commondialog.bean.ItemBehavior;
import com.dravavio.commondialog.dialog.base.BaseListDialog;
import com.dravavio.tool.imageloader.ImageLoader;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renberia.app.R;

import java.io.Serializable;

public class PayDescriptionDialog extends BaseListDialog<PayDescriptionDialog> {

    private View cancelView;
    private String desTitle;
    private ImageView mWorkImageRiv;
    private TextView mPayWorkDesTv;
    private TextView mPayWorkNameTv;
    private String workName;
    private String workDes;
    private String imageUrl;

    public PayDescriptionDialog(@NonNull Context context) {
        super(context);
        // No choice mode is passed here, unlike the single-choice payment dialog.
        setCustomView(R.layout.layout_pay_des, R.layout.item_pay_choose);
        setWidth((int) (ScreenUtils.getAppScreenWidth() * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setStyle(R.style.TranslucentDialog);
        // The same spacing_extra_small dimension is passed for both spacing arguments.
        setItemDecoration(new CommonItemDecoration((int) ResourceUtils.getDimension(R.dimen.spacing_extra_small),
                (int) ResourceUtils.getDimension(R.dimen.spacing_extra_small)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayWorkNameTv = getView(getContext().getResources().getIdentifier("pay_work_name", "id", getContext().getPackageName()));
        mPayWorkDesTv = getView(getContext().getResources().getIdentifier("pay_work_des", "id", getContext().getPackageName()));
        mWorkImageRiv = getView(getContext().getResources().getIdentifier("work_image_riv", "id", getContext().getPackageName()));
        cancelView = getView(getContext().getResources().getIdentifier("cancelView", "id", getContext().getPackageName()));
        // titleView is inherited from BaseListDialog. Only desTitle is written to it.
        setText(titleView, desTitle, View.GONE);
        setText(mPayWorkNameTv, workName, View.GONE);
        setText(mPayWorkDesTv, workDes, View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Image visibility is decided only here. A null URL hides the view. Any other URL shows it
        // and loads the image, with ic_default_npc passed as the default resource.
        if (imageUrl == null) {
            mWorkImageRiv.setVisibility(View.GONE);
        } else {
            mWorkImageRiv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), imageUrl, R.mipmap.ic_default_npc, mWorkImageRiv);
        }
        // Items flow left to right in rows and wrap onto new lines. The layout manager is set
        // after super.onCreate, which is where the base dialog's recyclerView is used.
        this.recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
    }

    public PayDescriptionDialog setDesTitle(String desTitle) {
        this.desTitle = desTitle;
        setText(titleView, desTitle, View.GONE);
        return this;
    }

    public PayDescriptionDialog setWorkDes(String workDes) {
        this.workDes = workDes;
        setText(mPayWorkDesTv, workDes, View.GONE);
        return this;
    }

    /**
     * This loads the image only when the view already exists, and it never changes visibility. If
     * onCreate hid the view because the URL was null, a later call loads into the hidden view and
     * the image does not appear.
     */
    public PayDescriptionDialog setWorkImage(String imageUrl) {
        this.imageUrl = imageUrl;
        if (mWorkImageRiv != null) {
            ImageLoader.loadImage(getContext(), imageUrl, R.mipmap.ic_default_npc, mWorkImageRiv);
        }

        return this;
    }

    public PayDescriptionDialog setWorkName(String workName) {
        this.workName = workName;
        setText(mPayWorkNameTv, workName, View.GONE);
        return this;
    }

    /**
     * Describes one list entry. getTitle returns cardName, and getTag returns null, unlike
     * PayTypeEntity.
     */
    public static class ItemEntity implements Serializable, ItemBehavior {
        private String cardName;
        private String cardPrice;

        public ItemEntity(String cardName, String cardPrice) {
            this.cardName = cardName;
            this.cardPrice = cardPrice;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardPrice() {
            return cardPrice;
        }

        @Override
        public CharSequence getTitle() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setCardPrice(String cardPrice) {
            this.cardPrice = cardPrice;
        }

        @Override
        public Object getTag() {
            return null;
        }
    }

}
