/*
 * Sets up a payment result dialog that cannot be cancelled, 80% of the screen wide and as tall as
 * its content. The result image view is found by resource name on first access.
 */
package com.renberia.app.module.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dravavio.commondialog.dialog.NormalDialog
import com.blankj.utilcode.util.ScreenUtils
import com.renberia.app.R

class PaymentResultDialog(context:Context) : NormalDialog(context) {

    private val ivPayResult by lazy { findViewById<ImageView>("ivPayResult") }

    init {
        setCancelable(false)
        //设置自定义布局
        setCustomView(R.layout.dialog_buy_vip_card_result)
        setStyle(R.style.TranslucentDialog)
        setWidth((ScreenUtils.getAppScreenWidth() * 0.8f).toInt())
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 设置支付结果: 成功  true, 失败 false
     */
    var result = false

    /**
     * Resolves the id by name through getIdentifier. An unknown name gives id 0.
     */
    fun <T : View> findViewById(name: String): T {
        return getView(context.resources.getIdentifier(name, "id", context.packageName))
    }
}
