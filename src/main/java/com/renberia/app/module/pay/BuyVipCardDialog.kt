/*
 * Shows a dialog that cannot be cancelled, 80% of the screen wide, listing VIP card offers in a
 * horizontal RecyclerView. The constructor reads the annual, monthly and weekly prices from
 * SkillPayData and passes them to the adapter. onCreate attaches a layout manager and the adapter.
 * Callers read back the selected card's name and price, which the adapter reports.
 */
package com.renberia.app.module.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravavio.commondialog.dialog.NormalDialog
import com.blankj.utilcode.util.ScreenUtils
import com.renberia.app.R
import com.renberia.app.module.user.vip.UserVipCustomUI
import com.renberia.app.module.user.vip.VipCardEntity

class BuyVipCardDialog(context: Context, skillPayData: SkillPayData) : NormalDialog(context) {

    // Dialog内的RecyclerView
    private val mRecyclerView: RecyclerView by lazy {
        // The lookup waits until first use, which is in onCreate, instead of running at
        // construction.
        findViewById("rvVip")
    }

    //VIP卡布局
    private val vipCardAdapter = UserVipCustomUI.VipCardAdapter()


    /**
     * Resolves the view id from its resource name at runtime with getIdentifier, then passes it to
     * getView. An unknown name resolves to id 0.
     */
    fun <T : View> findViewById(name: String): T {
        return getView(context.resources.getIdentifier(name, "id", context.packageName))
    }

    init {
        //设置自定义布局
        setCustomView(R.layout.dialog_buy_vip_card)
        setStyle(R.style.TranslucentDialog)
        setWidth((ScreenUtils.getAppScreenWidth() * 0.8f).toInt())
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)

        val itemList = mutableListOf<VipCardEntity>()
        // The cards are added in the order annual, monthly, weekly, which sets the display order.
        // A null price result skips that card. Only the annual card gets the "特惠" tag and an
        // original price.
        skillPayData.getMergedSkillPrice("年卡")?.let {
            itemList.add(VipCardEntity("特惠", it.cardName, it.price, it.originalPrice, it.price))
        }
        skillPayData.getMergedSkillPrice("月卡")?.let {
            itemList.add(VipCardEntity(null, it.cardName, it.price, null, it.price))
        }
        skillPayData.getMergedSkillPrice("周卡")?.let {
            itemList.add(VipCardEntity(null, it.cardName, it.price, null, it.price))
        }
        vipCardAdapter.setItemList(itemList)
    }

    /**
     * This and getCurrentSelectPrice pass on the adapter's selection unchanged, including null.
     */
    fun getCurrentSelectCardName(): String? {
        return vipCardAdapter.getCurrentSelectCardName()
    }

    fun getCurrentSelectPrice(): String? {
        return vipCardAdapter.getCurrentSelectPrice()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is horizontal, so the cards sit side by side.
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        mRecyclerView.adapter = vipCardAdapter
    }
}
