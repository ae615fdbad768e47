/*
 * Checks the unpaid bills and logistics tabs of the main screen against the StubServerRule server.
 * It then follows a shipment's tracking number through LogisticsDetailsActivity to the URL loaded
 * in BrowserActivity's web view. A second test builds both list pages in a bare activity with no
 * login and expects each state view to show its failed child at index 1. Rows are read by building
 * adapter views, and list finds the ListView by type among a state view's children.
 */
package com.dalbevio.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.activity.BrowserActivity;
import com.dalbevio.order.activity.LogisticsDetailsActivity;
import com.dalbevio.order.activity.MainActivity;
import com.dalbevio.order.widget.main.logistics.LogisticsListPage;
import com.dalbevio.order.widget.main.unpay.UnpayListPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8 and 9: the unpaid bills and logistics tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UnpayLogisticsTest {
    /**
     * Every request the test makes goes to this server, and the bills, shipments and tracking
     * numbers asserted come from it.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void tabsShowTheCustomersBillsAndShipmentsUpToTheTrackingPage() throws Exception {
        Ui.login("华东检验服务有限公司", "123456");
        MainActivity main = Ui.launch(MainActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0);

        // Unpaid: only customer 1001's bills with an open amount, in the stand-in's order.
        tabs.getChildAt(2).performClick();
        ListView bills = list(main, R.id.state_view_unpay);
        Ui.waitUntil(() -> bills.getAdapter().getCount() > 0);
        // Once anything has loaded, exactly two bills are expected.
        assertEquals(2, bills.getAdapter().getCount());
        assertEquals("XSFP000202", text(bills, 1, R.id.txt_item_bill_no));
        assertEquals("￥1280.5", text(bills, 1, R.id.txt_item_bill_money));
        assertEquals("2024-03-28", text(bills, 1, R.id.txt_item_bill_date));

        // Logistics: 1001's two shipments; the first has two tracking numbers.
        tabs.getChildAt(3).performClick();
        ListView shipments = list(main, R.id.state_view_logistics_list);
        Ui.waitUntil(() -> shipments.getAdapter().getCount() > 0);
        assertEquals(2, shipments.getAdapter().getCount());
        assertEquals("yuantong", text(shipments, 1, R.id.txt_item_logistics_type));
        // Tapping the first shipment should start LogisticsDetailsActivity, which Ui.next is
        // expected to return.
        row(shipments, 0).performClick();

        Activity details = Ui.next();
        assertEquals(LogisticsDetailsActivity.class, details.getClass());
        ListView numbers = (ListView) details.findViewById(R.id.list_view_logistics_details);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("SF1002003002", text(numbers, 1, R.id.txt_item_logistics_details_order));
        row(numbers, 1).performClick();

        // peekNextStartedActivity leaves the intent queued, so Ui.next can still start the browser
        // page from it.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("物流信息(SF1002003002)", browser.getStringExtra("title"));
        // The URL carries the courier type and the tracking number as postid.
        assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1002003002",
                browser.getStringExtra("url"));
        Activity page = Ui.next();
        assertEquals(browser.getStringExtra("url"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withoutLoginTheListsShowTheFailedView() {
        // A plain Activity with no login: the pages are built directly, not through MainActivity,
        // and their failed view is checked as soon as they are constructed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup bills = new UnpayListPage(activity).findViewById(R.id.state_view_unpay);
        ViewGroup shipments = new LogisticsListPage(activity).findViewById(R.id.state_view_logistics_list);
        assertEquals(View.VISIBLE, bills.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, shipments.getChildAt(1).getVisibility());
    }

    private static ListView list(Activity activity, int stateViewId) {
        ViewGroup state = (ViewGroup) activity.findViewById(stateViewId);
        // Returns the first child of the state view that is a ListView.
        for (int i = 0; ; i++) {
            if (state.getChildAt(i) instanceof ListView) return (ListView) state.getChildAt(i);
        }
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView builds a new row for any position.
        return adapter.getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
