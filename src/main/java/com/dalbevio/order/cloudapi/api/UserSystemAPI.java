/*
 * Builds the typed POST requests for the order backend. Most methods wrap their arguments in a
 * parameter object, turn it into a JSON string with JSONUtils, and attach it under one form key to
 * a PostMethodRequestV2. The request URL is APIConfig.getAPIHost() plus an endpoint name, and the
 * generic type of each request is the result class its response is parsed into. Each method
 * returns the built Request instead of a parsed result. The methods share only the constant
 * endpoint and key names, so they need no particular call order.
 */
package com.dalbevio.order.cloudapi.api;

import com.dalbevio.order.cloudapi.APIConfig;
import com.dalbevio.order.cloudapi.config.OrderStatus;
import com.dalbevio.order.cloudapi.param.AdviseParams;
import com.dalbevio.order.cloudapi.param.ChangeMobileParams;
import com.dalbevio.order.cloudapi.param.ChangePwdParams;
import com.dalbevio.order.cloudapi.param.CustIdPageParams;
import com.dalbevio.order.cloudapi.param.HospitalParams;
import com.dalbevio.order.cloudapi.param.IcItemParams;
import com.dalbevio.order.cloudapi.param.LoginParams;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.param.OrderListParams;
import com.dalbevio.order.cloudapi.result.BillListResult;
import com.dalbevio.order.cloudapi.result.HospitalListResult;
import com.dalbevio.order.cloudapi.result.LogisticsListResult;
import com.dalbevio.order.cloudapi.result.NewsListResult;
import com.dalbevio.order.cloudapi.result.OrderDetailsListResult;
import com.dalbevio.order.cloudapi.result.OrderListResult;
import com.dalbevio.order.cloudapi.result.ProductListResult;
import com.dalbevio.order.cloudapi.result.UserInfoResult;
import com.dalbevio.order.cloudapi.result.VersionResult;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.PostMethodRequestV2;
import com.dalbevio.order.sdk.lib.request.Request;
import com.dalbevio.order.sdk.lib.util.JSONUtils;

public class UserSystemAPI {
    /**
     * Form key that lookforPassword uses for a raw phone number rather than a JSON payload.
     */
    private static final String PHONE = "Phone";
    /**
     * Endpoint names are appended to the API host with no separator, so the host string must
     * already end with whatever path separator the server expects.
     */
    private static final String API_LOGIN = "Login";
    /**
     * Unpaid-bill endpoint, reached through getBillList and parsed as BillListResult.
     */
    private static final String API_GET_UNPAY_LIST = "GetPayMentWriting";
    private static final String API_CHANGE_PHONE = "ChangePhone";
    private static final String API_CHANGEPWD = "ChangePwd";
    private static final String API_GET_LOGISTICS_LIST = "GetLogisticsList";
    private static final String API_GET_NEWS = "GetNews";
    private static final String API_GET_VERSION = "GetVersion";
    private static final String API_GET_ORDER_LIST = "GetOrderList";
    private static final String API_GET_ORDER_DETAILS = "GetOrderDetail";
    private static final String API_SETSUGGESTIONS = "SetSuggestions";
    private static final String API_GET_HOSPITAL = "GetHospital";
    private static final String API_GET_IC_ITEM = "GetICItem";
    private static final String API_SEND_ORDER = "SendOrder";

    /**
     * Form keys for the payloads: Data, User and Cust carry JSON strings, while OrderNO carries a
     * bare order number.
     */
    private static final String KEY_DATA = "Data";
    private static final String KEY_USER = "User";
    private static final String KEY_ORDERNO="OrderNO";
    private static final String KEY_CUST="Cust";

        /**
         * Sends the status's value, not its label, so OrderStatus.ALL sends an empty Status. A
         * null orderStatus throws NullPointerException at getValue. For example, getOrderLists(7,
         * "", SEND, 2) posts under Cust a JSON object with CustID 7, Key "", Status set to SEND's
         * value and Page 2.
         */
        public static Request<OrderListResult> getOrderLists(int custId, String key, OrderStatus orderStatus, int page) {
        String data = JSONUtils.toJsonString(new OrderListParams(custId, key, orderStatus.getValue(), page));
        return new PostMethodRequestV2<>(OrderListResult.class, APIConfig.getAPIHost() + API_GET_ORDER_LIST)
                .addArgument(KEY_CUST, data);
    }

    private static final String CancelOrderInfo="CancelOrderInfo";

    /**
     * The order number is posted as is under OrderNO, without JSON encoding.
     */
    public static Request<BaseResult> cancelOrder(String orderNo){
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + CancelOrderInfo)
                .addArgument(KEY_ORDERNO, orderNo);
    }

    private static final String KEY_SUGGESTIONS = "Suggestions";

    /**
     * The JSON carries CustID, CustName and Suggestions, and it is itself posted under a form key
     * also named Suggestions.
     */
    public static Request<BaseResult> advise(int custId, String custName, String advise) {
        String data = JSONUtils.toJsonString(new AdviseParams(custId, custName, advise));
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + API_SETSUGGESTIONS)
                .addArgument(KEY_SUGGESTIONS, data);
    }

    /**
     * Takes no arguments, and the response is parsed as VersionResult.
     */
    public static Request<VersionResult> checkVersion() {
        return new PostMethodRequestV2<>(VersionResult.class, APIConfig.getAPIHost() + API_GET_VERSION);
    }

    private static final String GetPassWord = "GetPassWord";

    /**
     * The phone number is posted directly under the Phone key, with no parameter object.
     */
    public static Request<BaseResult> lookforPassword(String phone) {
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + GetPassWord)
                .addArgument(PHONE, phone);
    }

    /**
     * Uses the same bare OrderNO argument as cancelOrder, but a different endpoint and result
     * type.
     */
    public static Request<OrderDetailsListResult> getOrderDetails(String orderNo) {
        return new PostMethodRequestV2<>(OrderDetailsListResult.class, APIConfig.getAPIHost() + API_GET_ORDER_DETAILS)
                .addArgument(KEY_ORDERNO, orderNo);
    }

    public static Request<NewsListResult> getNews() {
        return new PostMethodRequestV2<>(NewsListResult.class, APIConfig.getAPIHost() + API_GET_NEWS);
    }

    /**
     * Builds the same CustIdPageParams payload under the Cust key as getBillList, but targets the
     * logistics endpoint and parses a LogisticsListResult.
     */
    public static Request<LogisticsListResult> getLogisticList(int custCode, int page) {
        String data = JSONUtils.toJsonString(new CustIdPageParams(custCode, page));
        return new PostMethodRequestV2<>(LogisticsListResult.class,
                APIConfig.getAPIHost() + API_GET_LOGISTICS_LIST)
                .addArgument(KEY_CUST, data);
    }

    /**
     * Posts FCustID and Phone as JSON under the User key.
     */
    public static Request<BaseResult> changePhone(int custCode, String newPhone) {
        String data = JSONUtils.toJsonString(new ChangeMobileParams(custCode, newPhone));
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + API_CHANGE_PHONE)
                .addArgument(KEY_USER, data);
    }

    /**
     * ChangePwdParams copies newPwd into its confirmation field, so the caller passes the new
     * password only once.
     */
    public static Request<BaseResult> changePwd(int userId, String oldPwd, String newPwd) {
        String data = JSONUtils.toJsonString(new ChangePwdParams(userId, oldPwd, newPwd));
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + API_CHANGEPWD)
                .addArgument(KEY_USER, data);
    }

    public static Request<BillListResult> getBillList(int custId, int page) {
        String data = JSONUtils.toJsonString(new CustIdPageParams(custId, page));
        return new PostMethodRequestV2<>(BillListResult.class, APIConfig.getAPIHost() + API_GET_UNPAY_LIST)
                .addArgument(KEY_CUST, data);
    }

    /**
     * smsCode is passed through to the Code field, and the response is parsed as UserInfoResult.
     */
    public static Request<UserInfoResult> login(String phoneNum, String password, String smsCode) {
        String data = JSONUtils.toJsonString(new LoginParams(phoneNum, password, smsCode));
        return new PostMethodRequestV2<>(UserInfoResult.class, APIConfig.getAPIHost() + API_LOGIN)
                .addArgument(KEY_USER, data);
    }

    /**
     * orderType is sent as a plain string in the OrderType field.
     */
    public static Request<HospitalListResult> getHospitalList(int custId, String orderType) {
        String data = JSONUtils.toJsonString(new HospitalParams(custId, orderType));
        return new PostMethodRequestV2<>(HospitalListResult.class, APIConfig.getAPIHost() + API_GET_HOSPITAL)
                .addArgument(KEY_CUST, data);
    }

    /**
     * Unlike the other methods, custId is a String here, because IcItemParams serializes it as a
     * string under FCustID.
     */
    public static Request<ProductListResult> getIcItemList(String key, String custId, int productType, boolean showHistory, String orderTypeName, int page) {
        String data = JSONUtils.toJsonString(new IcItemParams(key, custId, productType, showHistory, orderTypeName, page));
        return new PostMethodRequestV2<>(ProductListResult.class, APIConfig.getAPIHost() + API_GET_IC_ITEM)
                .addArgument(KEY_DATA, data);
    }

    /**
     * Serializes the whole OrderInfo, including its ItemList. Gson skips the static singleton
     * field by default, so it never enters the payload.
     */
    public static Request<BaseResult> submitOrder(OrderInfo info) {
        String data = JSONUtils.toJsonString(info);
        return new PostMethodRequestV2<>(BaseResult.class, APIConfig.getAPIHost() + API_SEND_ORDER)
                .addArgument(KEY_DATA, data);
    }
}
