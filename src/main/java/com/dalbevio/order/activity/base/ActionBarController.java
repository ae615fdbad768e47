package com.dalbevio.order.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.order.R;

/**
 * Drives an inflated action_bar layout: its title, its back image, and whether it is shown.
 */
public class ActionBarController {

    private final View mActionBarView;
    private final TextView mTitleTextView;
    private final ImageView mBackImageView;

    private ActionBarController(View actionBarView) {
        mActionBarView = actionBarView;
        mTitleTextView = (TextView) actionBarView.findViewById(R.id.txt_abc_title);
        mBackImageView = (ImageView) actionBarView.findViewById(R.id.img_abc_back);
    }

    public static ActionBarController fromView(ViewGroup actionBarView) {
        return new ActionBarController(actionBarView);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public ImageView getBackImage() {
        return mBackImageView;
    }

    /**
     * Shows the bar when enabled, removes it from the layout otherwise.
     */
    public void setEnable(boolean enable) {
        mActionBarView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
