/*
 * Logs in and launches MainActivity before each test. It then checks that the tab strip holds four
 * tabs titled from the string array, that clicking a tab moves the pager to that page and makes
 * the page's list refresh and refill, and that a back press only exits when it follows an earlier
 * press within the window.
 */
package com.dalbevio.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3, the main screen's tabs, and job 13, exit by a double back press. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Ui.login("13800000001", "123456");
        main = Ui.launch(MainActivity.class);
    }

    /**
     * Depth-first search in child order that returns the first ListView under the group, or null.
     * Each page's list is found by its type, not by an id.
     */
    private static View firstList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = firstList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsAndRefreshesItsPage() throws Exception {
        String[] titles = main.getResources().getStringArray(R.array.radio_tabs_text);
        // The strip that holds one view for each tab is the first child of the sliding tab view.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        assertEquals(4, strip.getChildCount());
        // pages[i] is the id of the page that belongs to tab i.
        int[] pages = {R.id.page_select_order_type, R.id.page_order_list, R.id.page_unpay_list, R.id.page_logistics_list};
        // Tab 0 comes last, so the pager ends back on the first page; for that tab only the pager
        // position is checked.
        for (int i : new int[]{1, 2, 3, 0}) {
            View tab = strip.getChildAt(i);
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_text)).getText().toString());
            if (i == 0) {
                tab.performClick();
                assertEquals(0, pager.getCurrentItem());
                continue;
            }
            ListView list = (ListView) firstList((ViewGroup) main.findViewById(pages[i]));
            // getCount includes header and footer views, so the wait lasts until at least one data
            // row has loaded.
            Ui.waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            // The count from before the click is what the refilled list must match again.
            int rows = list.getCount();
            tab.performClick();
            assertEquals(i, pager.getCurrentItem());
            // The refresh empties the list, then fills it again from the stand-in.
            assertTrue(list.getCount() < rows);
            // Waits until the refresh has brought the list back to the same count.
            Ui.waitUntil(() -> list.getCount() == rows);
        }
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        // The first press only shows the press-again toast.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock.
        Thread.sleep(1600);
        // Resets the toasts so the next assertion sees a toast from the second press.
        ShadowToast.reset();
        main.onBackPressed();
        // 1.6 s after the first press lies outside the 1.5 s window, so this press counts as a
        // first press again and the app keeps running.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press within the window runs BaseApplication.exit (ApplicationTest covers
        // what exit does).
        Thread.sleep(1000);
        // This press comes 1 s after the previous one, inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
