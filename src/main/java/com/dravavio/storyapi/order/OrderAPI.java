/*
 * Wraps the order and payment endpoints of a remote service. Its methods create orders for chat
 * skills, skills with a card time, and goods, request prepay data for Alipay and WeChat Pay,
 * confirm payment, and look up order details, order lists and a flower price. Each method fills a
 * query map or body, builds the URL with concatRequestURL, and calls the inherited request with a
 * result type and the caller's APICallback, returning the String that request returns. Request
 * bodies go through mapToJsonString. All list lookups funnel into queryOrderList, which the three
 * shortcut methods call with a fixed state or null.
 */
package com.dravavio.storyapi.order;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单相关接口
 */
public class OrderAPI extends BaseAPI {

    public OrderAPI(QiWuService qiWu) {
        super(qiWu);
    }

    /**
     * 轮询查询订单是否支付成功
     *
     * @param orderId 查询订单的id
     */
    public String confirmPay(String orderId, APICallback<OrderConfirm> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("orderId", orderId);//查询订单的id

        String url = concatRequestURL("/api/v2/sdk/order/pay/confirm");
        // Each call sends exactly one GET, so any repeated checking until payment succeeds has to
        // be done by the caller.
        return request("GET", url, true, null, queryParams, null, true, OrderConfirm.class, callback);
    }

    /**
     * 创建聊天消息类型订单
     *
     * @param skillName  技能名称 ,例如 流沙鱼
     * @param skillPrice 订单售价 ,单位为元,例如 6.0
     * @param node       技能所属节点  例如wlDev
     */
    public String createChatOrder(String skillName, String skillPrice, String node, APICallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("skillName", skillName);//技能名称 ,例如 流沙鱼
        // The price stays a String and is sent exactly as passed, for example "6.0", with no
        // numeric conversion or validation.
        body.put("price", skillPrice);//订单售价 ,单位为元,例如 6.0
        body.put("node", node);//技能所属节点  例如wlDev

        String url = concatRequestURL("/api/v2/sdk/order/skill");
        // createChatOrder and createOrder POST to the same path with different body keys, and
        // queryOrderInfo sends a GET to that same path.
        return request("POST", url, true, null, null, mapToJsonString(body), true, String.class, callback);
    }

    /**
     * 创建技能订单
     *
     * @param skillId     技能ID
     * @param skillTypeId 技能类型ID
     * @param cardTime    卡券总时长
     */
    public String createOrder(String skillId, String skillTypeId, String cardTime, APICallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("skillId", skillId);
        body.put("skillTypeId", skillTypeId);
        body.put("cardTime", cardTime);//卡券总时长

        // Logs the body as JSON through JsonConverter, while the request itself is built from a
        // separate mapToJsonString call on the same map.
        LogUtils.d("订单参数", JsonConverter.toJson(body));

        String url = concatRequestURL("/api/v2/sdk/order/skill");
        return request("POST", url, true, null, null, mapToJsonString(body), true, String.class, callback);
    }

    /**
     * 支付宝支付
     *
     * @param idForAll 订单ID
     * @param mode     支付方式
     *                 0     旧版本RSA签名——选择密钥后所有的应用都会用到
     *                 1     新版本RSA2签名——选择密钥后所有的应用都会用到
     */
    public String prepayALi(String idForAll, String mode, APICallback<String> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("idForAll", idForAll);
        // The mode string is forwarded without checking, so any value besides the documented "0"
        // and "1" reaches the server unchanged.
        queryParams.put("mode", mode);

        String url = concatRequestURL("/api/v2/payment/alipay/prepay");
        return request("GET", url, true, null, queryParams, null, true, String.class, callback);
    }

    /**
     * 微信支付
     *
     * @param idForAll 订单ID
     * @param mode     支付方式
     *                 0     旧版本RSA签名——选择密钥后所有的应用都会用到
     *                 1     新版本RSA2签名——选择密钥后所有的应用都会用到
     */
    public String prepayWX(String idForAll, String mode, APICallback<String> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("idForAll", idForAll);
        queryParams.put("mode", mode);

        String url = concatRequestURL("/api/v2/payment/wxpay/prepay");
        // Identical to prepayALi except for the payment path.
        return request("GET", url, true, null, queryParams, null, true, String.class, callback);
    }

    /**
     * 获取用户所有订单
     *
     * @param lastId   最后一条chatid,默认是0
     *                 例如202a33295xxx8273c9c9,第一次传0
     * @param pageSize 显示条数,默认8条
     */
    public String queryAllOrderList(String lastId, Integer pageSize, APICallback<List<OrderListItem>> callback) {
        // Passing null as state means no "state" key is sent, so the list is not filtered by
        // state.
        return queryOrderList(null, lastId, pageSize, callback);
    }

    /**
     * 查询获取花朵的价格
     *
     * @param workName 消息内容
     *                 用于查询获取花朵的价格
     */
    public String queryFlowerPrice(String workName, APICallback<Price> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("workName", workName);//用于查询获取花朵的价格


        // This path sits under /api/jiaoyou/v1, not /api/v2/sdk like the other endpoints in this
        // class.
        String url = concatRequestURL("/api/jiaoyou/v1/flower/price");
        return request("GET", url, true, null, queryParams, null, true, Price.class, callback);
    }


    /**
     * 创建订单商品(非智能应用)
     *
     * @param work_id       作品ID
     * @param name          作品名称
     * @param type          作品类型
     * @param unit_price    单价
     * @param number        数量
     */
    public String queryOrderId(String work_id, String name, String type, String unit_price, int number, APICallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("workId", work_id);//作品ID
        map.put("goodsName", name);//作品名称
        map.put("goodsType", type);//作品类型
        map.put("unitPrice", unit_price);//单价
        // The snake_case parameters are sent under camelCase keys, and number is the only value
        // boxed from a primitive.
        map.put("number", number);//数量

        String url = concatRequestURL("/api/v2/sdk/order/goods");
        return request("POST", url, true, null, null, mapToJsonString(map), true, String.class, callback);
    }

    /**
     * 获取订单结果
     *
     * @param orderId 订单ID
     */
    public String queryOrderInfo(String orderId, APICallback<OrderInfo> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("orderId", orderId);//订单ID。

        String url = concatRequestURL("/api/v2/sdk/order/skill");
        // Same path that the order-creation methods POST to, queried here with GET and an orderId
        // parameter.
        return request("GET", url, true, null, queryParams, null, true, OrderInfo.class, callback);
    }

    /**
     * 获取某一状态的所有订单
     *
     * @param state    订单状态 state：
     *                 ,1，未付款
     *                 ,2，已付款
     *                 ,3，失效
     * @param lastId   最后一条chatid,默认是0
     *                 例如202a33295xxx8273c9c9,第一次传0
     * @param pageSize 显示条数,默认8条
     */
    public String queryOrderList(String state, String lastId, Integer pageSize, APICallback<List<OrderListItem>> callback) {
        Map<String, Object> queryParams = new HashMap<>();
        // Each filter is added only when non-null, so any omitted argument is simply absent from
        // the request, and the server's own default applies.
        if (state != null) {
            queryParams.put("state", state);
        }
        if (lastId != null) {
            queryParams.put("lastId", lastId);
        }
        if (pageSize != null) {
            queryParams.put("pageSize", pageSize);
        }

        String url = concatRequestURL("/api/v2/sdk/order");
        // getListType(OrderListItem.class) supplies a list type, so the callback receives
        // List<OrderListItem> instead of a single object.
        return request("GET", url, true, null, queryParams, null, true, getListType(OrderListItem.class), callback);
    }

    /**
     * 获取所有的失效订单
     *
     * @param lastId   最后一条chatid,默认是0
     *                 例如202a33295xxx8273c9c9,第一次传0
     * @param pageSize 显示条数,默认8条
     */
    public String queryOverdueOrderList(String lastId, Integer pageSize, APICallback<List<OrderListItem>> callback) {
        // "3" is the invalid state in queryOrderList's documented codes, and it is passed as a
        // String like the state parameter.
        return queryOrderList("3", lastId, pageSize, callback);
    }

    /**
     * 查询所有的未付款订单
     *
     * @param lastId   最后一条chatid,默认是0
     *                 例如202a33295xxx8273c9c9,第一次传0
     * @param pageSize 显示条数,默认8条
     */
    public String queryUnpaidOrderList(String lastId, Integer pageSize, APICallback<List<OrderListItem>> callback) {
        // "1" selects unpaid orders. No shortcut exists for paid orders, so those need
        // queryOrderList("2", ...).
        return queryOrderList("1", lastId, pageSize, callback);
    }

}
