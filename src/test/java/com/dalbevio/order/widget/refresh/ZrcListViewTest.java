/*
 * setUp inflates page_order_list, binds an ArrayAdapter over mRows to the list, and counts refresh
 * and load-more starts in two fields. The load-more provider reads mAllLoaded on each call. pull
 * drags down from the top in 10 px steps, and the first test reads the header state and the list's
 * top padding to see it rest or stay open. The second test refreshes once, then scrolls to the
 * end. It expects exactly one load-more, and none more after the provider reports everything
 * loaded.
 */
package com.dalbevio.order.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.dalbevio.order.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh list as the order list page builds it (page_order_list). */
@RunWith(RobolectricTestRunner.class)
public class ZrcListViewTest {
    /**
     * The adapter shows this list itself, so rows added here appear after notifyDataSetChanged.
     */
    private final List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private ZrcListView mList;
    private int mRefreshes;
    private int mLoads;
    private boolean mAllLoaded;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        View.inflate(activity, R.layout.page_order_list, page);
        activity.setContentView(page);
        mList = (ZrcListView) page.findViewById(R.id.refresh_load_list_view);
        mAdapter = new ArrayAdapter<String>(activity, R.layout.layout_text_list_item, mRows);
        mList.setAdapter(mAdapter);
        mList.setOnRefreshStartListener(() -> mRefreshes++);
        mList.setOnLoadMoreStartListener(() -> mLoads++);
        // The lambda reads the field on each call, so setting mAllLoaded later changes its answer
        // without registering a new provider.
        mList.enableLoadMore(() -> mAllLoaded);
        addRows(3);
    }

    private void addRows(int n) {
        for (int i = 0; i < n; i++) {
            // Labels follow the current size, so after the first 3 rows the next one is "row 3".
            mRows.add("row " + mRows.size());
        }
        mAdapter.notifyDataSetChanged();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        int x = mList.getWidth() / 2;
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // With distance 45, moves go to y 20, 30, 40 and 50, and the up lands at y 55. A distance
        // that is not a multiple of 10 ends with a shorter last step.
        for (int d = 10; d <= distance; d += 10) {
            mList.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, 10 + d, 0));
        }
        // The up comes 10 ms after the last possible move time, which keeps event times in order.
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 10, MotionEvent.ACTION_UP, x, 10 + distance, 0));
        idle();
    }

    @Test
    public void pullPastHeaderRefreshesAndSuccessRestsHeader() {
        // Top padding is the baseline, since the asserts expect the open header to show as extra
        // top padding of exactly its height.
        int top = mList.getPaddingTop();
        int header = mList.mHeader.getHeight();

        // A pull of half the header height must not start a refresh, and the header must spring
        // back.
        pull(header / 2);
        assertEquals(0, mRefreshes);
        assertEquals(Headable.STATE_REST, mList.mHeader.getState());
        assertEquals(top, mList.getPaddingTop());

        // Pulling 40 px past the full header height is expected to start one refresh and hold the
        // header open.
        pull(header + 40);
        assertEquals(1, mRefreshes);
        assertEquals(Headable.STATE_LOADING, mList.mHeader.getState());
        assertEquals(top + header, mList.getPaddingTop());

        mList.setRefreshSuccess();
        // Idling lets the header finish going back before its state and the padding are read.
        idle();
        assertEquals(Headable.STATE_REST, mList.mHeader.getState());
        assertEquals(top, mList.getPaddingTop());
    }

    @Test
    public void scrollToEndLoadsMoreUntilAllDataLoaded() {
        // As OrderListPage.update: no load-more before the first refresh has ended.
        mList.setIsInit(false);
        mList.refresh();
        // 37 new rows plus the 3 from setUp make 40, enough that the end of the list is off
        // screen.
        addRows(37);
        mList.setRefreshSuccess();
        idle();
        assertEquals(1, mRefreshes);
        assertEquals(0, mLoads);

        // Selecting the last row scrolls to the end, which is expected to start one load-more.
        mList.setSelection(mRows.size() - 1);
        idle();
        assertEquals(1, mLoads);

        // The last page arrives and the provider now says all is loaded.
        mAllLoaded = true;
        addRows(10);
        mList.setLoadMoreSuccess();
        mList.setSelection(mRows.size() - 1);
        idle();
        // The list has reached its last row, yet the load count stays at 1, because the provider
        // now reports that everything is loaded.
        assertEquals(mRows.size() - 1, mList.getLastVisiblePosition());
        assertEquals(1, mLoads);
    }
}
