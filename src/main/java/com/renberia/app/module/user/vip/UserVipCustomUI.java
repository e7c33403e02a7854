/*
 * Builds a VIP purchase screen that shows the user's name, remaining VIP days, a horizontal list
 * of VIP cards, a choice between two pay ways and an optional agreement checkbox. Card data comes
 * either from the SkillPayData held by PayBusiness or from MobileAPI.buyVip, and getDataList turns
 * it into VipCardEntity rows. VipCardAdapter records the selected card's name and price, and
 * startVipPay reads them when the pay button is tapped. After a confirmed payment the screen
 * reports events, refreshes the VIP state and calls the listener passed to setPay. The static
 * isCheckVipAgreement flag is set from remote config in initEvent and decides whether
 * checkAgreement requires the checkbox.
 */
package com.renberia.app.module.user.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.pay.PayManager;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwuservice.UserInfo;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.commonadapter.CommonViewHolder;
import com.renberia.app.R;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.api.model.UnloginPay;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.manager.config.VipPayPageManager;
import com.renberia.app.module.pay.PayBusiness;
import com.renberia.app.module.pay.SkillPayData;
import com.renberia.app.utils.BaseTools;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserVipCustomUI extends BaseUI {
    /**
     * Starts as WX so that it matches the row that initEvent marks selected at startup; the two
     * row click handlers change it later.
     */
    private PayManager.PayWay mPayWay = PayManager.PayWay.WX;

    @AutoFindViewId(id = R.id.ivBack)
    private ImageView ivBack;

    @AutoFindViewId(id = R.id.rvVip)
    private RecyclerView rvVip;

    @AutoFindViewId(id = R.id.tvUserName)
    private TextView tvUserName;

    @AutoFindViewId(id = R.id.tvVipContent)
    private TextView tvVipContent;

    @AutoFindViewId(id = R.id.tvVipCenterName)
    private TextView tvVipCenterName;

    @AutoFindViewId(id = R.id.btPayForVip)
    private ImageView btPayForVip;

    @AutoFindViewId(id = R.id.llWxContent)
    private LinearLayout llWxContent;

    @AutoFindViewId(id = R.id.llAliContent)
    private LinearLayout llAliContent;

    /**
     * Both pay checkboxes are disabled and always checked; only their visibility shows which pay
     * way is chosen.
     */
    @AutoFindViewId(id = R.id.cbSelectWx)
    private CheckBox cbSelectWx;

    @AutoFindViewId(id = R.id.cbSelectAli)
    private CheckBox cbSelectAli;

    @AutoFindViewId(id = R.id.vip_icon)
    private ImageView vip_icon;

    @AutoFindViewId(id = R.id.rootBg)
    private ImageView rootBg;

    @AutoFindViewId(id = R.id.ivCardBg)
    private ImageView ivCardBg;

    @AutoFindViewId(id = R.id.ivBottom)
    private ImageView ivBottom;

    /**
     * Gates payment only when isCheckVipAgreement is true; initEvent hides it otherwise.
     */
    @AutoFindViewId(id = R.id.agreementView)
    public CheckBox agreementView;

    @AutoFindViewId(id = R.id.agreementTextView)
    public TextView agreementTextView;


    /**
     * Static, so a value loaded by one screen instance also applies to every other instance. It
     * stays false until the remote switch answers, and checkAgreement lets payment through while
     * it is false.
     */
    public static Boolean isCheckVipAgreement = false;

    /**
     * Sent as story_name and send_model in the Inputmodecheck_VIP_Paid event once a payment is
     * confirmed.
     */
    private String workName = "";
    private String send_model = "";

    /**
     * Must be set through setPay before a payment is confirmed, because the result dialog callback
     * calls it without a null check.
     */
    public PayBusiness.OnStartPayListener payListener;

    public UserVipCustomUI(View view, String workName, String send_model) {
        super(view);
        this.workName = workName;
        this.send_model = send_model;
        HashMap<String, String> map = new HashMap<>();
        // Account is "2" when the user has no phone number and "1" otherwise; the paid flow
        // reports the same split again under AccountCheck_VIP_Paid.
        if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
            map.put("Account", "2");
        } else {
            map.put("Account", "1");
        }
        UpdateManager.updateAction("AccountCheck_VIP_page", map);
    }

    /**
     * Each guard returns early: the agreement check first, then the card selection, then a 300 ms
     * double-click filter. The adapter's position stays negative (-99 at start) until a card has
     * been selected, so a tap before the cards load only shows the "select a card" toast.
     */
    private void startVipPay(VipCardAdapter adapter, Context context, View view) {
        if (!checkAgreement())
            return;
        if (adapter.getCurrentSelectPosition() >= 0) {
            if (BaseTools.isFastDoubleClick(300, ""))
                return;
            String currentSelectCardName = adapter.getCurrentSelectCardName();
            LogUtils.dTag("currentSelectCardName", currentSelectCardName);
            // The unloginPay switch is fetched on every tap. An empty answer falls back to a
            // default UnloginPay, and its state is passed to showPayDialog as the flag for paying
            // without login.
            QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("functionSwitch/unloginPay", new Consumer<String>() {
                @Override
                public void accept(String s) {
                    UnloginPay unloginPay;
                    if (!TextUtils.isEmpty(s)) {
                        unloginPay = JsonConverter.fromJson(s, UnloginPay.class);
                    } else {
                        unloginPay = new UnloginPay();
                    }
                    String version = unloginPay.getVersion();
                    boolean condition = false;
                    // The operator is stripped and the fixed string "1.1.9" is compared
                    // lexicographically with the rest. For example, ">=1.1.8" gives
                    // "1.1.9".compareTo("1.1.8") = 1, which is >= 0, so condition is true and the
                    // configured state is kept. A version with none of the three operators leaves
                    // condition false.
                    if (version.contains(">=")) {
                        condition = "1.1.9".compareTo(version.replace(">=", "")) >= 0;
                    } else if (version.contains("<=")) {
                        condition = "1.1.9".compareTo(version.replace("<=", "")) <= 0;
                    } else if (version.contains("==")) {
                        condition = "1.1.9".compareTo(version.replace("==", "")) == 0;
                    }
                    // When the version rule does not match, state is forced to true and the
                    // configured value is ignored.
                    if (!condition)
                        unloginPay.setState(true);
                    LogUtils.d("当前版本是:1.1.9  配置信息为：" + unloginPay.getVersion() + "  执行代码：" + condition);
                    LogUtils.d("是否支持游客支付", unloginPay.getState());
                    PayBusiness.showPayDialog(context, currentSelectCardName, adapter.getCurrentSelectPrice(), mPayWay, unloginPay.getState(), new PayBusiness.OnQueryPayStateListener() {
                        @Override
                        public void onQueryPaySuccess(String msg) {
                            LogUtils.e("会员支付成功");
                        }

                        @Override
                        public void onPayFail(ErrorInfo errorInfo) {
                            LogUtils.e(errorInfo.toString());
                        }

                        @Override
                        public void onPayTimeOut(String msg) {

                        }
                    }, new PayBusiness.OnStartPayListener() {
                        @Override
                        public void onPaySucceed() {
                            LogUtils.e("会员支付成功");
                        }

                        @Override
                        public void onPayFail(ErrorInfo errorInfo) {

                        }
                    }, new PayBusiness.OnPayResultDiaLogListener() {
                        @Override
                        public void dialogClick(Boolean isClick) {
                            if (isClick) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("send_model", send_model);
                                map.put("story_name", workName);
                                UpdateManager.updateAction("Inputmodecheck_VIP_Paid", map);
                                refreshVipState();
                                HashMap<String, String> map1 = new HashMap<>();
                                if (QiWuService.getInstance().getUserInfo().getUserPhone() == null) {
                                    map1.put("Account", "2");
                                } else {
                                    map1.put("Account", "1");
                                }
                                UpdateManager.updateAction("AccountCheck_VIP_Paid", map1);

                                payListener.onPaySucceed();
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtils.show("请选择需要开通的会员");
        }
    }

    /**
     * 检测协议版
     */
    private boolean checkAgreement() {
        // When the remote switch is off, or has not answered yet, no agreement is required.
        if (!isCheckVipAgreement)
            return true;
        if (!agreementView.isChecked()) {
            // Shows a centred toast on a translucent black background and blocks the payment until
            // the box is ticked.
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setBgColor(Color.parseColor("#C8000000")).setTextColor(Color.WHITE).customShow("请阅读并勾选协议");
            return false;
        }
        return true;
    }

    @Override
    public void initView(View view) {
        // Runs before the agreement text and the background images are set up; the VIP text
        // arrives asynchronously and is applied on the view's thread.
        refreshVipState();

        // LinkMovementMethod is needed for the click span below to receive taps; without it the
        // agreement title would not open the member service page.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence protocol = new SpanUtils()
                .append("开通前请阅读")
                .setForegroundColor(Color.BLACK)
                .append("《会员开通协议》")
                .setForegroundColor(Color.parseColor("#FFAE34"))
                .setClickSpan(Color.parseColor("#FFAE34"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProtocolManager.getInstance().starMemberServiceActivity(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {

                            }
                        }, Boolean.FALSE);
                    }
                })
                .create();
        agreementTextView.setText(protocol);
        loadConfigSource();
    }

    private void loadConfigSource() {
        // All three layers use URLs from VipPayPageManager. Only the bottom layer has a fallback
        // image if loading fails; the other two stay empty.
        Glide.with(rootBg.getContext()).load(VipPayPageManager.getBackground()).into(rootBg);
        Glide.with(rootBg.getContext()).load(VipPayPageManager.getLayerTable()).into(ivCardBg);
        Glide.with(rootBg.getContext()).load(VipPayPageManager.getLayerBottom())
                .error(R.mipmap.item_vip_card)
                .into(ivBottom);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initEvent() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two branches mirror each other: one row is marked selected with its checkbox
                // visible, the other is cleared with its checkbox hidden, and mPayWay is set to
                // match.
                switch (v.getId()) {
                    case R.id.llWxContent:
                        LogUtils.d("点击微信");
                        llAliContent.setSelected(false);
                        cbSelectAli.setVisibility(View.INVISIBLE);
                        llWxContent.setSelected(true);
                        cbSelectWx.setVisibility(View.VISIBLE);
                        mPayWay = PayManager.PayWay.WX;
                        break;
                    case R.id.llAliContent:
                        LogUtils.d("点击微信");
                        llAliContent.setSelected(true);
                        cbSelectAli.setVisibility(View.VISIBLE);
                        llWxContent.setSelected(false);
                        cbSelectWx.setVisibility(View.INVISIBLE);
                        mPayWay = PayManager.PayWay.ALI;
                        break;
                }
            }
        };
        //是否是协议版展示协议
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeBooleanValue("functionSwitch/VIPcheckbox_isOpen", new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // A null answer leaves both the flag and the views as they were, so the checkbox
                // stays visible but is not enforced.
                if (aBoolean == null)
                    return;
                LogUtils.d("是否检测协议", aBoolean);
                isCheckVipAgreement = aBoolean;
                LogUtils.d("是否检测协议1", isCheckVipAgreement);
                // Turning the switch off hides the checkbox and its text; a true answer leaves
                // them visible and makes checkAgreement require the tick.
                if (!isCheckVipAgreement) {
                    agreementTextView.setVisibility(View.GONE);
                    agreementView.setVisibility(View.GONE);
                }
            }
        });


        llWxContent.setOnClickListener(onClickListener);
        llAliContent.setOnClickListener(onClickListener);
        cbSelectWx.setEnabled(false);
        cbSelectAli.setEnabled(false);
        // Both boxes stay checked and disabled so that they work only as indicators; the WX row is
        // then preselected to match the default mPayWay.
        cbSelectAli.setChecked(true);
        cbSelectWx.setChecked(true);

        llWxContent.setSelected(true);
        cbSelectWx.setVisibility(View.VISIBLE);
    }

    /**
     * Uses stored pay data right away when PayBusiness has it. Otherwise it requests it and binds
     * the cards on the root view's thread once the data arrives. The pay button is wired straight
     * away in both cases with the same adapter, which stays empty until the data is bound.
     */
    public void setAdapterData(Context context) {
        VipCardAdapter adapter = new VipCardAdapter();
        if (PayBusiness.getSkillPayData() != null) {
            adapter.setItemList(getDataList(PayBusiness.getSkillPayData()));
            LogUtils.d("获取支付信息", JsonConverter.toJson(PayBusiness.getSkillPayData()));
            rvVip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvVip.setAdapter(adapter);
        } else {
            QiWuService.getInstance().getRequestAPI(MobileAPI.class).buyVip(new APICallback<SkillPayData>() {
                @Override
                public void onSuccess(SkillPayData skillPayData) {
                    // The callback may run off the UI thread, so the RecyclerView is set up
                    // through post.
                    getRootView().post(() -> applyCards(adapter, skillPayData, context));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // On failure the error text is shown and the list stays empty; nothing
                    // retries.
                    ToastUtils.show(errorInfo.toString());
                    LogUtils.e(errorInfo);
                }
            });
        }
        setBtPayForVipListener(context, adapter);
    }

    private void applyCards(VipCardAdapter adapter, SkillPayData skillPayData, Context context) {
        adapter.setItemList(getDataList(skillPayData));
        rvVip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvVip.setAdapter(adapter);
    }

    @NonNull
    public void queryVipState(Consumer<String> consumer) {
        UserInfoManager.getInstance().queryVIP(new Consumer<Integer>() {
            @Override
            public void accept(Integer vipTime) {
                // vipTime is in seconds and is widened to long milliseconds before the multiply,
                // so large values do not overflow int.
                long vipTimeLong = vipTime * 1000L;
                LogUtils.d("查询vip时间", vipTime);
                if (vipTimeLong > 0) {
                    // Milliseconds are converted to days. For example, 129600 s gives 1.5 days,
                    // which the "#" pattern (half-even rounding) shows as "2"; 43200 s gives 0.5
                    // days, which takes the 1-day branch instead of showing "0".
                    double v = vipTimeLong / 24.0 / 60.0 / 60.0 / 1000.0;
                    DecimalFormat df = new DecimalFormat("#");
                    String s = df.format(v);
                    LogUtils.d("查询vip时间", s);
                    if (v > 0 && v < 1) {
                        consumer.accept("会员剩余：1天");
                    } else {
                        consumer.accept("会员剩余：" + s + "天");
                    }
                } else {
                    consumer.accept("未开通会员");
                }
            }
        });
    }

    public void refreshVipState() {
        UserInfo userInfo = QiWuService.getInstance().getUserInfo();
        tvUserName.setText( userInfo.getNickName());
        queryVipState(new Consumer<String>() {
            @Override
            public void accept(String o) {
                // The query result may arrive off the UI thread, so the text and images are
                // applied through post.
                tvVipContent.post(new Runnable() {
                    @Override
                    public void run() {
                        String content = o;
                        tvVipContent.setText(content);
                        // The "remaining" prefix produced by queryVipState is the marker for an
                        // active VIP. It picks the reactivate button and the coloured icon, and it
                        // updates PhysicalPowerManager when that feature is open.
                        if (content.contains("会员剩余")) {
                            Glide.with(btPayForVip.getContext()).load(VipPayPageManager.getReactivateButton()).into(btPayForVip);

                            vip_icon.setImageResource(R.mipmap.user_vip_panel_icon);
                            if (PhysicalPowerManager.getInstance().isOpen)
                                PhysicalPowerManager.getInstance().putUpdateVIP();
                        } else {
                            Glide.with(btPayForVip.getContext()).load(VipPayPageManager.getActivateButton()).into(btPayForVip);
                            vip_icon.setImageResource(R.mipmap.user_vip_panel_grey_icon);
                        }
                    }
                });
            }
        });
    }

    public void setBackListener(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    private void setBtPayForVipListener(Context context, VipCardAdapter adapter) {
        // The lambda keeps the adapter passed in, so it always reads the selection from the
        // adapter that setAdapterData created.
        btPayForVip.setOnClickListener(view -> startVipPay(adapter, context, view));
    }

    public void setPay(PayBusiness.OnStartPayListener onStartPayListener) {
        payListener = onStartPayListener;
    }


    /**
     * Acts as its own item click listener, so onItemClick restyles every bound card whenever a
     * card is tapped or first bound.
     */
    public static class VipCardAdapter extends CommonAdapter<VipCardEntity> implements UserVipCustomUI.OnItemClickListener {
        /**
         * Starts at -99 so startVipPay treats the adapter as having no selection until a click or
         * the first-bind auto-select sets it.
         */
        private int mCurrentSelectPosition = -99;
        private String mCurrentSelectCardName;
        private String mCurrentSelectPrice;
        /**
         * Maps each bound position to the last item view bound there; onItemClick restyles through
         * this map instead of through the ViewHolders.
         */
        private HashMap<Integer, View> mItemList = new HashMap<>();
        public OnItemClickListener mItemClickListener = this;
        /**
         * -1 means no card has been auto-selected yet. The first bind sets it to 0, and
         * onItemClick later stores the chosen position in it.
         */
        public int getmCurrentSelectPosition = -1;//判断是否是第一次,第一次时需要更新数据

        @Override
        public Object getItemView(int viewType) {
            return R.layout.item_vip_custom;
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void onItemViewConvert(CommonViewHolder holder, VipCardEntity data, int position) {
            TextView iconCard = holder.itemView.findViewById(R.id.icon_card);
            TextView tvCardName = holder.itemView.findViewById(R.id.tvCardName);
            TextView tvPrice = holder.itemView.findViewById(R.id.tvPrice);
            TextView tvAverage = holder.itemView.findViewById(R.id.tvAverage);

            ImageView star_middle = holder.itemView.findViewById(R.id.star_middle);
            ImageView star_start = holder.itemView.findViewById(R.id.star_start);
            ImageView star_end = holder.itemView.findViewById(R.id.star_end);
            // The card's badge is always hidden; the name, price and average texts come straight
            // from the entity.
            iconCard.setVisibility(View.INVISIBLE);

            tvCardName.setText(data.getTvCardName());
            tvPrice.setText(data.getTvPrice());
            tvAverage.setText(data.getTvAverage());
            mItemList.put(position, holder.itemView);
            // Price and name are read back from the displayed text, so the values handed to the
            // pay dialog are exactly what the card shows.
            holder.itemView.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mCurrentSelectPosition = holder.getAdapterPosition();
                    mCurrentSelectPrice = tvPrice.getText().toString();
                    mCurrentSelectCardName = tvCardName.getText().toString();
                    mItemClickListener.onItemClick(mCurrentSelectPosition);
                }
            });

            // Only the first bound item auto-selects. It is posted so that the adapter position is
            // valid by the time it runs, which makes the first card the default choice.
            if (getmCurrentSelectPosition == -1) {//初始化选择第一项
                getmCurrentSelectPosition = 0;
                tvAverage.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentSelectPosition = holder.getAdapterPosition();
                        mCurrentSelectPrice = tvPrice.getText().toString();
                        mCurrentSelectCardName = tvCardName.getText().toString();
                        mItemClickListener.onItemClick(mCurrentSelectPosition);
                    }
                });
            }

        }

        @SuppressLint("NotifyDataSetChanged")
        public void onItemClick(int position) {
            HashMap<Integer, View> itemList = getItemListView();
            // Every known card loses its selected state first, so a negative position, such as
            // NO_POSITION from a detached holder, leaves nothing selected.
            for (View value : itemList.values()) {
                value.setSelected(false);
            }
            if (position < 0) {
                return;
            }
            getmCurrentSelectPosition = position;
            int index = 0;
            // index counts the views in the map's iteration order and is matched against position
            // to choose the highlighted or the plain style.
            for (View view : itemList.values()) {
                TextView iconCard = view.findViewById(R.id.tvCardName);
                ImageView star_start = view.findViewById(R.id.star_start);
                ImageView star_end = view.findViewById(R.id.star_end);
                ImageView star_middle = view.findViewById(R.id.star_middle);
                ImageView ll_bg = view.findViewById(R.id.ivBg);
                TextView tvPrice = view.findViewById(R.id.tvPrice);
                TextView tvImme = view.findViewById(R.id.tvAverage);
                TextView tvTitle = view.findViewById(R.id.tvPrice_title);

                if (index == position) {

                    iconCard.setTextColor(Color.parseColor("#FFFFFF"));
                    tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"));

                    tvImme.setTextColor(Color.parseColor("#FF3288"));
                    tvImme.setBackgroundResource(R.drawable.bg_item_buy_text_1);

                    star_start.setImageResource(R.mipmap.vip_text_icon_0);
                    star_end.setImageResource(R.mipmap.vip_text_icon_0);
                    star_middle.setImageResource(R.mipmap.vip_text_icon_0);
                    // The selected card background comes from VipPayPageManager's selected-card
                    // image and the others from its default image.
                    Glide.with(getContext()).load(VipPayPageManager.getCardSelected()).into(ll_bg);
                } else {
                    iconCard.setTextColor(Color.parseColor("#5E5574"));
                    tvPrice.setTextColor(Color.parseColor("#5E5574"));
                    tvImme.setTextColor(Color.parseColor("#5E5574"));
                    tvTitle.setTextColor(Color.parseColor("#5E5574"));

                    tvImme.setBackgroundResource(R.drawable.bg_item_buy_text);

                    star_start.setImageResource(R.mipmap.vip_text_icon_1);
                    star_end.setImageResource(R.mipmap.vip_text_icon_1);
                    star_middle.setImageResource(R.mipmap.vip_text_icon_1);
                    Glide.with(getContext()).load(VipPayPageManager.getCardDefault()).into(ll_bg);
                }
                index++;
            }
            itemList.get(position).setSelected(true);
            // Rebinding calls onItemViewConvert again, but because the selection marker is no
            // longer -1, it does not trigger another auto-select.
            this.notifyDataSetChanged();
        }

        public String getCurrentSelectCardName() {
            return mCurrentSelectCardName;
        }

        public String getCurrentSelectPrice() {
            return mCurrentSelectPrice;
        }

        public HashMap<Integer, View> getItemListView() {
            return mItemList;
        }

        public int getCurrentSelectPosition() {
            return mCurrentSelectPosition;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stores the data in PayBusiness and then builds the cards in a fixed order (day, week, month,
     * season, half-year, year), whatever order the data holds them in. Any card type that
     * getMergedSkillPrice does not return is skipped, so the list can be empty.
     */
    private List<VipCardEntity> getDataList(SkillPayData skillPayData) {
        PayBusiness.addSkillPayData(skillPayData);
        SkillPayData.MergedSkillPrices yearCard = skillPayData.getMergedSkillPrice("年卡");
        SkillPayData.MergedSkillPrices halfYearCard = skillPayData.getMergedSkillPrice("半年卡");
        SkillPayData.MergedSkillPrices monthCard = skillPayData.getMergedSkillPrice("月卡");
        SkillPayData.MergedSkillPrices weekCard = skillPayData.getMergedSkillPrice("周卡");
        SkillPayData.MergedSkillPrices dayCard = skillPayData.getMergedSkillPrice("日卡");
        SkillPayData.MergedSkillPrices seasonCard = skillPayData.getMergedSkillPrice("季卡");
        List<VipCardEntity> list = new ArrayList<>();
        if (dayCard != null)
            list.add(new VipCardEntity(null, dayCard.getCardName(), dayCard.getPrice(), null, dayCard.getPrice()));
        if (weekCard != null)
            list.add(new VipCardEntity(null, weekCard.getCardName(), weekCard.getPrice(), null, weekCard.getPrice()));
        if (monthCard != null)
            list.add(new VipCardEntity(null, monthCard.getCardName(), monthCard.getPrice(), null, monthCard.getPrice()));
        if (seasonCard != null)
            list.add(new VipCardEntity(null, seasonCard.getCardName(), seasonCard.getPrice(), null, seasonCard.getPrice()));
        if (halfYearCard != null)
            list.add(new VipCardEntity(null, halfYearCard.getCardName(), halfYearCard.getPrice(), null, halfYearCard.getPrice()));
        if (yearCard != null)
            list.add(new VipCardEntity(null, yearCard.getCardName(), yearCard.getPrice(), null, yearCard.getPrice()));

        return list;
    }


}
