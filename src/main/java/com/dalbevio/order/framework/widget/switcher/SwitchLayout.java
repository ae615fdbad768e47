/*
 * Builds a vertical, full-width row from an inflated layout that holds a title, a summary and a
 * Switch, taking their texts from styled attributes. Tapping anywhere on the row forwards the
 * click to the switch. Each checked change swaps the summary between the on and off texts, then
 * passes the change to the one outside listener set through setOnCheckChangeListener. The setters
 * write straight to the inflated views, so they only work once the constructor has run.
 */
package com.dalbevio.order.framework.widget.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalbevio.order.R;

public class SwitchLayout extends LinearLayout {

    /**
     * Optional outside listener, null until set; each call to setOnCheckChangeListener replaces
     * the previous one.
     */
    private CompoundButton.OnCheckedChangeListener mBindListener;

    private TextView mTitleTextView;

    private TextView mSummaryTextView;

    private CharSequence mTitle;

    private CharSequence mSummaryOn;

    private CharSequence mSummaryOff;

    private Switch mSwitch;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Switch, defStyle, 0);

        CharSequence switchTextOn = null;
        CharSequence switchTextOff = null;

        // Attributes missing from the XML read as null, which leaves the title or summary empty
        // and, for textOn and textOff, keeps the switch's own labels.
        if (a != null) {
            this.mTitle = a.getText(R.styleable.Switch_switchTitle);
            this.mSummaryOff = a.getText(R.styleable.Switch_switchSummaryOff);
            this.mSummaryOn = a.getText(R.styleable.Switch_switchSummaryOn);

            switchTextOn = a.getText(R.styleable.Switch_textOn);
            switchTextOff = a.getText(R.styleable.Switch_textOff);

            a.recycle(); // Important
        }

        this.setOrientation(LinearLayout.VERTICAL);

        this.setBackgroundResource(R.drawable.selector_pressed_bg);

        // Inflation must come before the findViewById calls below, because those views only exist
        // once the layout is added as children of this row.
        inflate(context, R.layout.layout_switch_item, this);

        this
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        mSwitch = (Switch) findViewById(R.id.switcher);

        mTitleTextView = (TextView) findViewById(R.id.txt_switch_title);
        mTitleTextView.setText(this.mTitle);

        mSummaryTextView = (TextView) findViewById(R.id.txt_switch_summary);
        // The first summary matches whatever checked state the inflated switch starts in.
        mSummaryTextView.setText(mSwitch.isChecked() ? this.mSummaryOn
                : this.mSummaryOff);

        if (null != switchTextOn) {
            mSwitch.setTextOn(switchTextOn);
        }
        if (null != switchTextOff) {
            mSwitch.setTextOff(switchTextOff);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the switch, and that toggle fires the checked-change
                // listener set just below.
                mSwitch.performClick();
            }
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // The summary is updated before the outside listener runs, so that listener
                // already sees the new summary on screen.
                mSummaryTextView
                        .setText(isChecked ? mSummaryOn : mSummaryOff);
                if (mBindListener != null) {
                    mBindListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

    }

    public void setOnCheckChangeListener(
            CompoundButton.OnCheckedChangeListener listener) {
        this.mBindListener = listener;
    }

    public void setTitle(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setSummary(int resId) {
        // A summary set here lasts only until the next checked change, which replaces it with the
        // on or off text.
        mSummaryTextView.setText(resId);
    }

    public void setSummary(String summary) {
        mSummaryTextView.setText(summary);
    }

    public void setChecked(boolean checked) {
        // When this changes the state, the same checked-change listener runs, so the summary
        // updates and the outside listener is called if one is set.
        mSwitch.setChecked(checked);
    }

    public void setSwitchTag(Object tag) {
        // The tag goes on the inner Switch, not on this row, so the outside listener can read it
        // from its buttonView argument.
        mSwitch.setTag(tag);
    }
}
