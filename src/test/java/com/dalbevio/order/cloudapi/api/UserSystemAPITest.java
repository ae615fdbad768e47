package com.dalbevio.order.cloudapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.cloudapi.config.OrderStatus;
import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.data.OrderDetails;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.data.Product;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.BillListResult;
import com.dalbevio.order.cloudapi.result.DataListResult;
import com.dalbevio.order.cloudapi.result.OrderListResult;
import com.dalbevio.order.cloudapi.result.ProductListResult;
import com.dalbevio.order.cloudapi.result.UserInfoResult;
import com.dalbevio.order.cloudapi.result.VersionResult;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.Request;
import com.dalbevio.order.utils.ResultUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Each action of UserSystemAPI through the app's request code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserSystemAPITest {
    private static final String CODE = "111111";

    @Rule
    public StubServerRule server = new StubServerRule();

    private static UserInfo login(String name, String password) {
        UserInfoResult result = UserSystemAPI.login(name, password, CODE).execute();
        assertTrue(result.getError(), result.isSuccess());
        return result.getUserInfoList().get(0);
    }

    private static List<String> orderNos(DataListResult<Order> result) {
        List<String> nos = new ArrayList<>();
        for (Order order : result.getDataList()) {
            nos.add(order.getOrderNo());
        }
        return nos;
    }

    private static OrderListResult orders(int custId, String key, OrderStatus status, int page) {
        OrderListResult result = UserSystemAPI.getOrderLists(custId, key, status, page).execute();
        assertTrue(result.getError(), result.isSuccess());
        return result;
    }

    @Test
    public void loginByPhoneOrCompanyNameAndForgottenPassword() {
        UserInfo byPhone = login("13800000001", "123456");
        assertEquals(1001, byPhone.getCustId());
        assertEquals("华东检验服务有限公司", byPhone.getCustName());
        UserInfo byName = login("北方诊断试剂经销部", "abc123");
        assertEquals(1002, byName.getCustId());
        assertEquals("13800000002", byName.getPhone());

        UserInfoResult wrong = UserSystemAPI.login("13800000001", "abc123", CODE).execute();
        assertEquals(BaseResult.ERROR, wrong.getCode());
        assertEquals("密码错误", wrong.getError());
        assertTrue(wrong.getUserInfoList().isEmpty());
        assertEquals("用户不存在", UserSystemAPI.login("某公司", "123456", CODE).execute().getError());

        BaseResult sent = UserSystemAPI.lookforPassword("13800000003").execute();
        assertTrue(sent.isSuccess());
        assertEquals("密码已发送至13800000003", sent.getError());
        assertFalse(UserSystemAPI.lookforPassword("13999999999").execute().isSuccess());
    }

    @Test
    public void orderListFiltersByStatusAndKeyInPagesOfTenAndOtherCustomerLists() {
        OrderListResult first = orders(1001, "", OrderStatus.ALL, 1);
        assertEquals(12, first.getCount());
        assertEquals(10, first.getDataList().size());
        assertEquals("SEORD000112", first.getDataList().get(0).getOrderNo());
        assertEquals("[SEORD000102, SEORD000101]", orderNos(orders(1001, "", OrderStatus.ALL, 2)).toString());

        OrderListResult sent = orders(1001, "", OrderStatus.SEND, 1);
        assertEquals(6, sent.getCount());
        for (Order order : sent.getDataList()) {
            assertEquals("已发货", order.getStatus());
        }
        assertEquals("[SEORD000111, SEORD000108, SEORD000106, SEORD000104]",
                orderNos(orders(1001, "常规试剂", OrderStatus.SEND, 1)).toString());
        assertEquals("[SEORD000104]", orderNos(orders(1001, "加急", OrderStatus.ALL, 1)).toString());
        assertEquals("[SEORD000114, SEORD000113]", orderNos(orders(1002, "", OrderStatus.ALL, 1)).toString());

        BillListResult bills = UserSystemAPI.getBillList(1001, 1).execute();
        assertEquals(2, bills.getDataList().size());
        assertEquals(280.5f, bills.getDataList().get(1).getRemainAmount(), 0.001f);
        assertEquals("YT8800112233", UserSystemAPI.getLogisticList(1001, 1).execute().getDataList().get(1).getOrderNo());
        assertEquals(1, UserSystemAPI.getLogisticList(1002, 1).execute().getDataList().size());
    }

    @Test
    public void productSearchPagesHistoryAndNews() {
        ProductListResult page1 = UserSystemAPI.getIcItemList("", "", 0, false, "常规试剂", 1).execute();
        ProductListResult page2 = UserSystemAPI.getIcItemList("", "", 0, false, "常规试剂", 2).execute();
        assertEquals(10, page1.getDataList().size());
        assertEquals("总胆固醇测定试剂盒", page2.getDataList().get(0).getName());
        // As BrowserProductPage merges a loaded page and reads the page count from the error field.
        DataListResult<Product> all = ResultUtils.combineResult(ResultUtils.combineResult(null, page1), page2);
        assertEquals(11, all.getDataList().size());
        assertEquals(2, (int) Integer.valueOf(all.getError()));

        List<Product> found = UserSystemAPI.getIcItemList("胆红素", "", 0, false, "常规试剂", 1).execute().getDataList();
        assertEquals(2, found.size());
        assertEquals("TBIL", found.get(0).getAb());
        List<Product> history = UserSystemAPI.getIcItemList("", "1002", 0, true, "常规试剂", 1).execute().getDataList();
        assertEquals(1, history.size());
        assertEquals("谷草转氨酶测定试剂盒", history.get(0).getName());

        assertTrue(UserSystemAPI.getNews().execute().getDataList().get(0).getContent().contains("五一"));
    }

    @Test
    public void sentOrderIsListedWithDetailsAndOnlyUnreviewedOrdersCancel() {
        UserInfo user = login("13800000002", "abc123");
        OrderInfo info = new OrderInfo(user);
        info.setOrderType("条码试剂");
        info.setNote("测试订单");
        Hospital hospital = UserSystemAPI.getHospitalList(user.getCustId(), "条码试剂").execute().getDataList().get(0);
        assertEquals("北京协和医院", hospital.getName());
        Product p = UserSystemAPI.getIcItemList("", "", 0, false, "条码试剂", 1).execute().getDataList().get(0);
        info.getProductItemList().add(new OrderProductItem(p.getId(), hospital.getId(), hospital.getName(),
                p.getNo(), p.getName(), p.getUnitId(), p.getUnit(), p.getModel(), p.getAb(), p.getJixing(), 7));
        String photo = Base64.getEncoder().encodeToString("photo".getBytes(StandardCharsets.UTF_8));
        Request<BaseResult> send = UserSystemAPI.submitOrder(info).addArgument("img", "[\"" + photo + "\"]");
        BaseResult sent = send.execute();
        assertTrue(sent.getError(), sent.isSuccess());
        String orderNo = sent.getError();

        Order order = orders(1002, "测试订单", OrderStatus.UN_CHECK, 1).getDataList().get(0);
        assertEquals(orderNo, order.getOrderNo());
        assertEquals("条码试剂", order.getOrderTypeName());
        assertEquals(orderNo + "_1.jpg", order.getImgUrl());
        OrderDetails line = UserSystemAPI.getOrderDetails(orderNo).execute().getDataList().get(0);
        assertEquals("糖化血红蛋白检测试剂条", line.getItemName());
        assertEquals(7, line.getQty());
        assertEquals("北京协和医院", line.getHospitalName());

        BaseResult refused = UserSystemAPI.cancelOrder("SEORD000114").execute();
        assertFalse(refused.isSuccess());
        assertTrue(refused.getError(), refused.getError().endsWith("待出库"));
        assertTrue(UserSystemAPI.cancelOrder(orderNo).execute().isSuccess());
        assertEquals("[SEORD000114, SEORD000113]", orderNos(orders(1002, "", OrderStatus.ALL, 1)).toString());
    }

    @Test
    public void changePasswordAndPhoneAdviceAndVersion() {
        UserInfo user = login("南方医学检验中心", "654321");
        BaseResult wrongOld = UserSystemAPI.changePwd(user.getUserId(), "123456", "n3w").execute();
        assertEquals("原密码错误", wrongOld.getError());
        assertTrue(UserSystemAPI.changePwd(user.getUserId(), "654321", "n3w").execute().isSuccess());
        assertFalse(UserSystemAPI.login("南方医学检验中心", "654321", CODE).execute().isSuccess());
        login("南方医学检验中心", "n3w");

        assertFalse(UserSystemAPI.changePhone(user.getCustId(), "13800000001").execute().isSuccess());
        assertTrue(UserSystemAPI.changePhone(user.getCustId(), "13911112222").execute().isSuccess());
        assertEquals(1003, login("13911112222", "n3w").getCustId());

        assertTrue(UserSystemAPI.advise(user.getCustId(), user.getCustName(), "希望增加配送时间").execute().isSuccess());
        assertEquals("意见内容不能为空", UserSystemAPI.advise(user.getCustId(), user.getCustName(), " ").execute().getError());

        VersionResult version = UserSystemAPI.checkVersion().execute();
        assertEquals("1.1", version.getDataList().get(0).getVersionName());
        assertTrue(version.getDataList().get(0).getApkUrl().endsWith("order-1.1.apk"));
    }
}
