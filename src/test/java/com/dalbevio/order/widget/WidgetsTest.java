package com.dalbevio.order.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.widget.slidingtabs.SlidingTabLayout;
import com.dalbevio.order.widget.slidingtabs.SlidingTabPageAdapter;
import com.dalbevio.order.widget.slidingtabs.TabItem;
import com.dalbevio.order.widget.text_list_dialog.TextListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's widgets, built from the layouts the app's pages and dialogs inflate. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Shows a layout as the content (a merge layout inside a vertical LinearLayout, as its page). */
    private View show(int layout) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        View.inflate(mActivity, layout, root);
        mActivity.setContentView(root);
        idle();
        return root;
    }

    /** A finger down and up on the middle of the view, dispatched from the window's root. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void failedStateViewRetriesOnTap() {
        StateView stateView = (StateView) show(R.layout.page_select_order_type).findViewById(R.id.state_view_order_type);
        stateView.setSuccessView(new CompatibleGridView(mActivity));
        int[] retries = {0};
        stateView.setOnRetryRequestListener(() -> retries[0]++);

        stateView.setState(StateView.State.LOADING);
        idle();
        tap(stateView);
        assertEquals(0, retries[0]);

        stateView.setState(StateView.State.FAILED);
        idle();
        tap(stateView);
        assertEquals(1, retries[0]);
    }

    @Test
    public void tabTapSelectsItsPage() {
        View main = show(R.layout.activity_main);
        String[] titles = mActivity.getResources().getStringArray(R.array.radio_tabs_text);
        List<TabItem> items = new ArrayList<TabItem>();
        for (String title : titles) {
            items.add(new TabItem(title, R.drawable.menu_add_off, R.drawable.menu_add_on, Fragment.class, null));
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        SlidingTabPageAdapter adapter = new SlidingTabPageAdapter(mActivity.getSupportFragmentManager(), items);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(4);
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.sliding_tab);
        tabs.setCustomTabView(R.layout.sliding_tab, R.id.tab_text, R.id.tab_icon);
        tabs.buildTabStrip(adapter, 0);
        tabs.setViewPager(pager);
        List<Integer> selected = new ArrayList<Integer>();
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        idle();

        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        View third = strip.getChildAt(2);
        assertEquals(titles[2], ((TextView) third.findViewById(R.id.tab_text)).getText().toString());
        tap(third);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(2), selected);
    }

    @Test
    public void spinnerGivesValueOfChosenLabel() {
        StandardSpinner<Hospital> spinner = (StandardSpinner<Hospital>) show(R.layout.dialog_add_product)
                .findViewById(R.id.spinner_add_product_hospital_list);
        List<Hospital> hospitals = Arrays.asList(new Hospital(7, "一院", ""), new Hospital(9, "二院", ""));
        spinner.setup(Arrays.asList("一院", "二院"), hospitals);
        idle();
        assertSame(hospitals.get(0), spinner.getSelectedItem());

        spinner.setSelection(1);
        idle();
        assertSame(hospitals.get(1), spinner.getSelectedItem());
        assertEquals("二院", ((TextView) spinner.getSelectedView()).getText().toString());
    }

    @Test
    public void stepperDoesNotGoBelowZero() {
        View dialog = show(R.layout.dialog_add_product);
        AddSubEditView stepper = (AddSubEditView) dialog.findViewById(R.id.add_sub_edit_add_product);
        stepper.setNum(1);
        tap(stepper.findViewById(R.id.img_sub));
        tap(stepper.findViewById(R.id.img_sub));
        assertEquals(0, stepper.getNum());
        assertEquals("0", ((TextView) stepper.findViewById(R.id.et_add_sub_edit)).getText().toString());
        tap(stepper.findViewById(R.id.img_add));
        assertEquals(1, stepper.getNum());
    }

    @Test
    public void textListDialogReportsTappedRow() {
        Object[] got = new Object[5];
        TextListDialog<Object> dialog = new TextListDialog<Object>(mActivity,
                (d, popup, position, showValue, key, id, value) -> {
                    got[0] = position;
                    got[1] = showValue;
                    got[2] = key;
                    got[3] = id;
                    got[4] = value;
                });
        // As UploadPhotoGridView's photo option dialog.
        dialog.setTitleVisibility(View.GONE);
        dialog.getListControler().setTextColor(mActivity.getResources().getColor(R.color.standard_txt_thin_gray));
        dialog.getListControler().setShowData(new String[]{"删除", "取消"});
        dialog.show();
        idle();

        ListView rows = (ListView) ((ViewGroup) dialog.findViewById(R.id.id_content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        tap(rows.getChildAt(1));
        assertEquals(Arrays.asList(1, "取消", "取消", 1L), Arrays.asList(got).subList(0, 4));
        assertNull(got[4]);
        assertFalse(dialog.isShowing());
    }
}
