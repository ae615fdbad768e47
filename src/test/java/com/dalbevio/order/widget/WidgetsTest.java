/*
 * Each test gets a fresh FragmentActivity from setUp and shows one app layout through show. It
 * then drives widgets with tap, which sends a down and an up to the middle of a view. Both helpers
 * end with idle, which runs the main-looper work due within one second so clicks and state changes
 * take effect before the asserts. The StateView test expects the retry listener to fire only in
 * the FAILED state. The AddSubEditView test expects the count to stop at 0 and the text field to
 * follow it.
 */
package com.dalbevio.order.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's widgets, built from the layouts the app's pages and dialogs inflate. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        // Robolectric holds posted main-looper tasks until idled, so without this, clicks and
        // layout passes would not have run when the asserts read state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Shows a layout as the content (a merge layout inside a vertical LinearLayout, as its page). */
    private View show(int layout) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Because a root is passed, the inflated views are attached to it, so the LinearLayout is
        // what gets returned and searched with findViewById.
        View.inflate(mActivity, layout, root);
        mActivity.setContentView(root);
        idle();
        return root;
    }

    /** A finger down and up on the middle of the view, dispatched from the window's root. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position of the top-left corner plus half the size gives the centre: a 200 by 50
        // view at (0, 100) is tapped at (100, 125).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Dispatching from the root view sends the events down the hierarchy, so parents see and
        // may intercept them as with a real touch.
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same point, so the pair reads as a short tap
        // rather than a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void failedStateViewRetriesOnTap() {
        StateView stateView = (StateView) show(R.layout.page_select_order_type).findViewById(R.id.state_view_order_type);
        stateView.setSuccessView(new CompatibleGridView(mActivity));
        // A one-element array holds the count, because the lambda can only capture an effectively
        // final variable.
        int[] retries = {0};
        stateView.setOnRetryRequestListener(() -> retries[0]++);

        stateView.setState(StateView.State.LOADING);
        idle();
        // A tap while loading must not reach the retry listener.
        tap(stateView);
        assertEquals(0, retries[0]);

        stateView.setState(StateView.State.FAILED);
        idle();
        tap(stateView);
        assertEquals(1, retries[0]);
    }

    @Test
    public void stepperDoesNotGoBelowZero() {
        View dialog = show(R.layout.dialog_add_product);
        AddSubEditView stepper = (AddSubEditView) dialog.findViewById(R.id.add_sub_edit_add_product);
        // Starting at 1, the first subtract gives 0 and the second must leave it at 0.
        stepper.setNum(1);
        tap(stepper.findViewById(R.id.img_sub));
        tap(stepper.findViewById(R.id.img_sub));
        assertEquals(0, stepper.getNum());
        assertEquals("0", ((TextView) stepper.findViewById(R.id.et_add_sub_edit)).getText().toString());
        tap(stepper.findViewById(R.id.img_add));
        assertEquals(1, stepper.getNum());
    }
}
