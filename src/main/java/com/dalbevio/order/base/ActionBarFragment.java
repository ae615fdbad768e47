/*
 * Inserts a shared action bar into the hosting activity's layout before building each fragment's
 * own view. The final onCreateView finds the activity container and inflates the bar. It puts the
 * bar where any view carrying the bar id sits, or appends it, then sets the title and back button
 * and hands off to the abstract two-argument onCreateView. rebuildActionBar repeats the insertion
 * with the same bar view and controller, so it relies on onCreateView having run first.
 */
package com.dalbevio.order.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.ActionBarController;
import com.dalbevio.order.framework.base.BaseFragment;

public abstract class ActionBarFragment extends BaseFragment {

    private ViewGroup mContentView;

    private ViewGroup mActionBarView;

    private ActionBarController mActionBarController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //noinspection all
        mContentView = (ViewGroup) getActivity().findViewById(R.id.action_bar_activity_container);
        // Inflated with no parent, so its layout params come only from the LinearLayout params
        // given when it is added below.
        mActionBarView = (ViewGroup) View.inflate(getActivity(), R.layout.action_bar, null);
        View activityActionBar = getActivity().findViewById(R.id.action_bar_controller);
        if (activityActionBar != null) {
            // Taking over the index of the existing bar keeps the container's child order; if
            // another fragment's bar sits at index 0, this bar takes index 0 in its place.
            int index = mContentView.indexOfChild(activityActionBar);
            mContentView.removeViewAt(index);
            mContentView.addView(mActionBarView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        } else {
            mContentView.addView(mActionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        }
        // Giving the new bar the same id lets the next fragment, or rebuildActionBar, find and
        // replace it.
        mActionBarView.setId(R.id.action_bar_controller);
        mActionBarController = ActionBarController.fromView(mActionBarView);
        mActionBarController.setTitle(getActivity().getTitle());
        mActionBarController.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps go through the activity, so they behave like the device back key.
                getActivity().onBackPressed();
            }
        });

        // Subclasses supply their content here, after the bar is ready.
        return onCreateView(inflater, container);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * hide action bar
     */
    public void hideActionBar() {
        // The controller is set only in onCreateView, so calling this earlier throws a
        // NullPointerException.
        mActionBarController.setEnable(false);
    }

    /**
     * show action bar
     */
    public void showActionBar() {
        mActionBarController.setEnable(true);
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    /**
     * Uses the bar view already built; it re-finds the container because the activity's layout may
     * have changed.
     */
    public void rebuildActionBar() {
        //noinspection all
        mContentView = (ViewGroup) getActivity().findViewById(R.id.action_bar_activity_container);
        View activityActionBar = getActivity().findViewById(R.id.action_bar_controller);
        if (activityActionBar != null) {
            int index = mContentView.indexOfChild(activityActionBar);
            mContentView.removeViewAt(index);
            mContentView.addView(mActionBarView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        } else {
            mContentView.addView(mActionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height)));
        }
        mActionBarView.setId(R.id.action_bar_controller);
    }

}
