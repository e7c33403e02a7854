/*
 * Builds a single-choice list dialog of payment methods, 80% of the app screen wide and wrapping
 * its content in height. The constructor fills the list with one PayTypeEntity tied to
 * PayManager.PayWay.WX. setPrice and setDescription store their values and also push them to the
 * text views. onCreate looks up those views by resource name and applies the stored values, so the
 * setters work whether they are called before or after the dialog is created.
 */
package com.renberia.app.module.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravavio.commondialog.bean.ItemBehavior;
import com.dravavio.commondialog.dialog.base.BaseListDialog;
import com.dravavio.pay.PayManager;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.renberia.app.R;

import java.io.Serializable;
import java.util.List;

public class ChoosePaymentDialog extends BaseListDialog<ChoosePaymentDialog> {

    private View cancelView;
    private String description;
    private TextView mGoodsDescriptionTv;
    private TextView mGoodsPriceTv;
    private String price;

    public ChoosePaymentDialog(@NonNull Context context) {
        super(context);
        // Example: an app screen 1080 px wide gives (int)(1080 * 0.8f) = 864 px.
        setWidth((int) (ScreenUtils.getAppScreenWidth() * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setStyle(R.style.TranslucentDialog);
        setCustomView(R.layout.layout_pay_choose, R.layout.layout_pay_choose_item, CHOICE_MODE_SINGLE);
        List<PayTypeEntity> payTypeEntity = CollectionUtils.newArrayList(new PayTypeEntity(R.mipmap.wxpay, "微信支付", PayManager.PayWay.WX));
        setItemList(payTypeEntity);
        // Runs for each child view of an item row. It sets the icon on the iconView child and
        // checks the payCheck radio button.
        setOnItemViewCustomize(new OnItemViewCustomize() {
            @Override
            public void onItemViewCustomize(BaseListDialog dialog, View v, ItemBehavior itemBehavior) {
                PayTypeEntity entity = (PayTypeEntity) itemBehavior;
                if (v.getId() == R.id.iconView) {
                    ((ImageView) v).setImageResource(entity.getIcon());
                }
                // The radio is checked unconditionally, so with the single entry built above, that
                // entry always shows as selected.
                if (v.getId() == R.id.payCheck) {
                    ((RadioButton) v.findViewById(R.id.payCheck)).setChecked(true);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are resolved by name through getIdentifier, which returns 0 when no id of that
        // name exists in the app package.
        mGoodsPriceTv = getView(getContext().getResources().getIdentifier("pay_choose_price", "id", getContext().getPackageName()));
        mGoodsDescriptionTv = getView(getContext().getResources().getIdentifier("pay_choose_workname", "id", getContext().getPackageName()));
        cancelView = getView(getContext().getResources().getIdentifier("cancelView", "id", getContext().getPackageName()));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Applies any value set before onCreate, because a setter called earlier found a null view
        // field and could only store the value.
        setText(mGoodsPriceTv, price, View.GONE);
        setText(mGoodsDescriptionTv, description, View.GONE);
    }

    /**
     * Before onCreate, mGoodsDescriptionTv is still null, so only the stored field matters until
     * onCreate copies it into the view.
     */
    public ChoosePaymentDialog setDescription(String description) {
        this.description = description;
        setText(mGoodsDescriptionTv, description, View.GONE);
        return this;
    }

    public ChoosePaymentDialog setPrice(String price) {
        this.price = price;
        setText(mGoodsPriceTv, price, View.GONE);
        return this;
    }

    /**
     * Describes one payment option. getTitle returns the description text, and getTag returns the
     * entity itself, so the tag of a chosen item is its PayTypeEntity together with its PayWay.
     * payWay is set only through the constructor.
     */
    public static class PayTypeEntity implements Serializable, ItemBehavior {

        private int icon;
        private String des;
        private PayManager.PayWay payWay;

        public PayTypeEntity(int icon, String des, PayManager.PayWay payWay) {
            this.icon = icon;
            this.des = des;
            this.payWay = payWay;
        }

        public String getDes() {
            return des;
        }

        public int getIcon() {
            return icon;
        }

        public PayManager.PayWay getPayWay() {
            return payWay;
        }

        @Override
        public CharSequence getTitle() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        @Override
        public Object getTag() {
            return this;
        }


    }

}
