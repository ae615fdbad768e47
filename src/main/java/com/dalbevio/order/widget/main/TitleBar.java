/*
 * Builds a horizontal bar by inflating its own layout into itself. The bar offers a title, a left
 * image, a right image and a right button. init wires one shared click listener to all three
 * controls. The getters hand out the live views so a host can change their visibility, text and
 * listeners. BrowserProductPage, for example, sets its own listeners on them through these
 * getters, which replaces the shared one.
 */
package com.dalbevio.order.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;

/**
 * 主界面顶部的自定义Action Bar
 */
public class TitleBar extends LinearLayout {

    private ImageView mLeftImageView;

    private ImageView mRightImageView;

    private Button mRightButton;

    private TextView mTitleTextView;

    /**
     * Tells the three controls apart by comparing the clicked view by reference with the stored
     * fields.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mLeftImageView) {

            } else if (v == mRightImageView) {

            } else if (v == mRightButton) {

            }
        }

    };

    /**
     * Used when the bar is inflated from XML. Both constructors finish in init.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        inflate(context, R.layout.layout_title_bar, this);

        // Set after the superclass has applied the XML attributes, so this colour replaces any
        // background given in the layout tag.
        setBackgroundColor(context.getResources().getColor(R.color.actionbar_bg));

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mTitleTextView = (TextView) findViewById(R.id.txt_title_bar);

        mLeftImageView = (ImageView) findViewById(R.id.img_title_bar_left);
        // A view holds a single click listener, so a host that sets its own through a getter
        // replaces this one.
        mLeftImageView.setOnClickListener(mClickListener);
        mRightImageView = (ImageView) findViewById(R.id.img_title_bar_right);
        mRightImageView.setOnClickListener(mClickListener);
        mRightButton = (Button) findViewById(R.id.btn_title_bar_right);
        mRightButton.setOnClickListener(mClickListener);

    }

    /**
     * Returns the live view, not a copy, so changes made by callers show on the bar at once.
     */
    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * The string resource is resolved by the TextView.
     */
    public void setTitle(int resId) {
        mTitleTextView.setText(resId);
    }
}
