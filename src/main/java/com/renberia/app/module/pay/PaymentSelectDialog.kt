/*
 * Lets the user choose WeChat Pay or Alipay in a dialog with a title and confirm and cancel
 * buttons, and reports the choice through getCurrentSelectItem. mPayWay starts as WX, and onCreate
 * draws WX as selected to match. Tapping either row updates the selected state and tick visibility
 * of both rows and sets mPayWay. setTvPrice fills in the amount shown.
 */
package com.renberia.app.module.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dravavio.commondialog.dialog.base.BaseNormalDialog
import com.dravavio.pay.PayManager.PayWay
import com.blankj.utilcode.util.LogUtils
import com.renberia.app.R

class PaymentSelectDialog(context: Context) : BaseNormalDialog<PaymentSelectDialog>(context), View.OnClickListener {

    private val llWxContent by lazy { findViewById<LinearLayout>("llWxContent") }
    private val llAliContent by lazy { findViewById<LinearLayout>("llAliContent") }

    private val cbSelectWx by lazy { findViewById<CheckBox>("cbSelectWx") }
    private val cbSelectAli by lazy { findViewById<CheckBox>("cbSelectAli") }

    private val tvPrice by lazy { findViewById<TextView>("tvPrice") }

    /**
     * This default must agree with the WX row that onCreate marks as selected.
     */
    private var mPayWay = PayWay.WX

    private fun <T : View> findViewById(name: String): T {
        return getView(context.resources.getIdentifier(name, "id", context.packageName))
    }

    init {
        setCancelable(false)
        setCustomView(R.layout.dialog_buy_vip_card_select)
        setTitle("请选择支付方式")
        setPositiveText("确认")
        setNegativeText("取消")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        llWxContent.setOnClickListener(this)
        llAliContent.setOnClickListener(this)

        // The checkboxes are disabled, so only the row clicks change the choice. The tick is shown
        // or hidden through visibility, not through the checked state.
        cbSelectWx.isEnabled = false
        cbSelectAli.isEnabled = false
        cbSelectAli.isChecked = true
        cbSelectWx.isChecked = true
        llWxContent.isSelected = true
        cbSelectWx.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        // Click ids are matched against R.id constants, while the views were found by name, so the
        // two names must stay the same.
        when (v.id) {
            R.id.llAliContent -> {
                LogUtils.d("点击阿里")
                // The other row is cleared before this one is marked, so only one row looks
                // selected. Tapping the row that is already selected just sets the same state
                // again.
                llWxContent.isSelected = false
                cbSelectWx.visibility = View.INVISIBLE
                llAliContent.isSelected = true
                cbSelectAli.visibility = View.VISIBLE
                mPayWay = PayWay.ALI
            }
            R.id.llWxContent -> {
                LogUtils.d("点击微信")
                llAliContent.isSelected = false
                cbSelectAli.visibility = View.INVISIBLE
                llWxContent.isSelected = true
                cbSelectWx.visibility = View.VISIBLE
                mPayWay = PayWay.WX
            }
            else -> {}
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * 获取当前支付方式 ( 阿里、还是微信 )
     */
    fun getCurrentSelectItem() : PayWay{
        return mPayWay
    }

    /**
     * 设置支付金额
     */
    fun setTvPrice(price: String) {
        // Sets the text exactly as given, with no formatting.
        this.tvPrice.text = price
    }
}
