/*
 * Empty-list panel that inflates a layout with a hint text and a button; the button opens the
 * recharge screen through AppUtils using this view's context. The hint text starts as the layout
 * defines it, and setHint replaces it.
 */
package com.dalbevio.order.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.utils.AppUtils;

/**
 * 前往充值界面的空内容界面
 */

public class GoRechargeEmptyView extends AbsHintView {

    /**
     * Assigned in init while the superclass constructor is still running; it has no initializer,
     * so that assignment is not overwritten.
     */
    private TextView mHintTextView;

    public GoRechargeEmptyView(Context context) {
        super(context);
    }

    public GoRechargeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.main_bg));
        inflate(context, R.layout.hint_view_recharge_list_no_data, this);
        mHintTextView = (TextView) findViewById(R.id.txt_recharge_no_data_hint);
        // The listener is attached once, in init, so every tap goes straight to
        // entryRechargeActivity with no extra state.
        findViewById(R.id.btn_go_to_recharge).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.entryRechargeActivity(getContext());
            }
        });
    }

    @Override
    public void setHint(String hint) {
        mHintTextView.setText(hint);
    }

    @Override
    public TextView getHintTextView() {
        return mHintTextView;
    }
}
