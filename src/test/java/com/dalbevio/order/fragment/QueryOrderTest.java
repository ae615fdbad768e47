/*
 * Drives the order query screen end to end against the StubServerRule server. It logs in, submits
 * one order through the app's own API, then pages, filters, opens, cancels and reopens orders
 * while checking what the list and detail pages show. Setting the http.proxyPort system property
 * makes the server unreachable, and restoring the saved value brings it back; this is how the
 * failed and retry views are reached. The rows and lines helpers read data by building adapter
 * views directly, so they see an adapter's data whether or not a row is on screen. Only open taps
 * real list children, and it scrolls first.
 */
package com.dalbevio.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.activity.MainActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.sdk.lib.request.Request;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.widget.main.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryOrderTest {
    /**
     * Every request the test makes goes to this server, and the counts and order numbers asserted
     * below come from what it serves.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void queryOrders() throws Exception {
        Ui.login("13800000001", "123456");          // 华东检验服务有限公司: 12 orders, 1 of them 待审核
        // The order is sent before MainActivity launches, so the first list load already holds it,
        // newest first at row 0.
        String orderNo = sendOrder();
        MainActivity main = Ui.launch(MainActivity.class);
        // The sliding tab's first child holds the tab views, and child 1 is clicked to show the
        // order list page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        ListView list = main.findViewById(R.id.page_order_list).findViewById(R.id.refresh_load_list_view);
        // The first page has 10 rows. Selecting row 9 loads the next page, bringing the count to
        // 13: the 12 orders the server holds plus the one just sent.
        Ui.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(orderNo, orderNo(list, 0));    // newest first
        list.setSelection(9);
        Ui.waitUntil(() -> list.getAdapter().getCount() == 13);

        Spinner status = main.findViewById(R.id.spinner_order_status);
        status.setSelection(1);                     // 待审核
        // Two orders have this status: the one sent above and the one already on the server.
        Ui.waitUntil(() -> list.getAdapter().getCount() == 2);
        EditText key = main.findViewById(R.id.et_query_order);
        // Typing the order number narrows the filtered list to that single order, and clearing the
        // field brings both rows back.
        key.setText(orderNo);
        Ui.waitUntil(() -> list.getAdapter().getCount() == 1);
        key.setText("");
        Ui.waitUntil(() -> list.getAdapter().getCount() == 2);
        open(list, orderNo);

        View details = main.findViewById(R.id.page_order_details);
        // lines returns an empty list while the line list is hidden, so this waits for the loaded
        // state showing the single line sent in sendOrder, with its count of 7.
        Ui.waitUntil(() -> lines(details, R.id.state_view_order_details, R.id.txt_edit_product_name)
                .equals(Arrays.asList("TBIL 总胆红素测定试剂盒 7")));
        ImageView pic = details.findViewById(R.id.img_order_pic_1);
        // Waits for the photo sent with the order to load into the first picture view.
        Ui.waitUntil(() -> pic.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) pic.getDrawable()).getBitmap());
        // Tapping a line opens a dialog that shows its count.
        lineList(details, R.id.state_view_order_details).getChildAt(0).performClick();
        assertEquals("数量：7", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_order_details_count)).getText().toString());
        // Cancelling asks for confirmation; once confirmed, the app returns to the list page and
        // shows a toast.
        details.findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_standard_dialog_confirm).performClick();
        Ui.waitUntil(() -> main.findViewById(R.id.page_order_list).isShown());
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The list loads again: the cancelled order is no longer 待审核.
        Ui.waitUntil(() -> rows(list).equals(Arrays.asList("SEORD000112")));

        // An order without photos shows none of the last one's, and its picture views open nothing.
        // A failed load of its lines stays shown until a retry.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");  // the server can't be reached
        open(list, "SEORD000112");
        ViewGroup detailsState = details.findViewById(R.id.state_view_order_details);
        // Child 1 of the state view is its failed view, shown once the load cannot reach the
        // server.
        Ui.waitUntil(() -> detailsState.getChildAt(1).isShown());
        // Waits a further 2100 ms and checks the failed view is still shown, so it does not clear
        // by itself.
        Ui.settle(2100);
        assertTrue(detailsState.getChildAt(1).isShown());
        // The saved port is restored before the retry tap so that the retry reaches the server.
        System.setProperty("http.proxyPort", port);
        detailsState.getChildAt(1).performClick();
        Ui.waitUntil(() -> lines(details, R.id.state_view_order_details, R.id.txt_edit_product_name)
                .equals(Arrays.asList("ALT 谷丙转氨酶测定试剂盒 12", "GLU 葡萄糖测定试剂盒 4")));
        // pic is the same view that held the first order's bitmap, and it must no longer hold it.
        assertFalse(pic.getDrawable() instanceof BitmapDrawable);
        // Clears the recorded activity starts so that the null check below sees only what the
        // picture tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pic.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A plain back keeps the list as it was, without loading it again.
        ((TitleBar) details.findViewById(R.id.title_bar)).getLeftImageView().performClick();
        // Still one row, the filtered list from before the order was opened.
        assertEquals(1, list.getAdapter().getCount());

        status.setSelection(6);                     // 确认收货
        Ui.waitUntil(() -> rows(list).contains("SEORD000101"));
        // The server is unreachable again before opening, so the order number and date asserted
        // straight away must come from data the list already holds, not from a new load.
        System.setProperty("http.proxyPort", "9");
        open(list, "SEORD000101");
        View confirm = main.findViewById(R.id.page_confirm_receive);
        assertTrue(confirm.isShown());
        assertEquals("订单编号：SEORD000101", ((TextView) confirm.findViewById(R.id.txt_order_id_confirm_receive)).getText().toString());
        assertEquals("日期：2024-03-01 09:12:00", ((TextView) confirm.findViewById(R.id.txt_order_time_confirm_receive)).getText().toString());
        ViewGroup confirmState = confirm.findViewById(R.id.state_view_confirm_receive);
        Ui.waitUntil(() -> confirmState.getChildAt(1).isShown());   // failed
        System.setProperty("http.proxyPort", port);
        // Tapping the failed view retries the load with the server reachable again.
        confirmState.getChildAt(1).performClick();                  // retry
        Ui.waitUntil(() -> lines(confirm, R.id.state_view_confirm_receive, R.id.txt_product_name_confirm_receive)
                .equals(Arrays.asList("ALT 谷丙转氨酶测定试剂盒 10", "AST 谷草转氨酶测定试剂盒 10")));
    }

    /** Sends an order of one line and one photo through the app's own SendOrder call. */
    private static String sendOrder() {
        // Clears the shared OrderInfo instance so that lines added elsewhere do not join this
        // order.
        OrderInfo.clear();
        OrderInfo order = OrderInfo.getInstance();
        order.setOrderType("常规试剂");
        // The final 7 is the count that later shows on this line in the details page and in its
        // dialog.
        order.getProductItemList().add(new OrderProductItem(3, -1, "", "01.003", "总胆红素测定试剂盒", 1, "盒",
                "2×40ml", "TBIL", "液体", 7));
        // An 8×8 bitmap is compressed to JPEG and sent as a base64 string inside a JSON array in
        // the img argument; this is the photo img_order_pic_1 later loads.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Request<BaseResult> request = UserSystemAPI.submitOrder(order)
                .addArgument("img", "[\"" + Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT) + "\"]");
        BaseResult result = request.execute();
        assertTrue(result.isSuccess());
        // The new order number comes back in the result's error field, and queryOrders expects it
        // at row 0.
        return result.getError();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(orderNo(list, i));
        }
        return rows;
    }

    private static String orderNo(ListView list, int position) {
        // Passing a null convertView builds a fresh row, so any adapter position can be read, not
        // only visible ones.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_item_order_no)).getText().toString();
    }

    /** Waits for the order's row, scrolls to it and taps it. */
    private static void open(ListView list, String orderNo) throws Exception {
        Ui.waitUntil(() -> rows(list).contains(orderNo));
        // Looks the row up again after the wait, because the adapter position is needed for
        // scrolling.
        int at = rows(list).indexOf(orderNo);
        list.setSelection(at);
        Ui.settle(100);
        // getChildAt takes an on-screen index, so the adapter position is reduced by the first
        // visible position. The settle calls let layout and the click's handling run.
        list.getChildAt(at - list.getFirstVisiblePosition()).performClick();
        Ui.settle(100);
    }

    private static ListView lineList(View page, int stateViewId) {
        ViewGroup stateView = page.findViewById(stateViewId);
        // The line list is taken as the state view's last child.
        return (ListView) stateView.getChildAt(stateView.getChildCount() - 1);
    }

    /** The shown lines of a page as "help code, name, count". */
    private static List<String> lines(View page, int stateViewId, int nameId) {
        ListView lines = lineList(page, stateViewId);
        List<String> shown = new ArrayList<>();
        // isShown is tested on each pass, so a hidden list, as while loading or after a failure,
        // yields an empty result.
        for (int i = 0; lines.isShown() && i < lines.getAdapter().getCount(); i++) {
            View row = lines.getAdapter().getView(i, null, lines);
            shown.add(((TextView) row.findViewById(R.id.txt_edit_product_ab)).getText() + " "
                    + ((TextView) row.findViewById(nameId)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_edit_product_count)).getText());
        }
        return shown;
    }
}
