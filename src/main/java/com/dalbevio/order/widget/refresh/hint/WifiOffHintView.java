/*
 * Panel shown when there is no Wi-Fi: init inflates its layout, caches the hint TextView and sets
 * a default string resource, which setHint can replace with caller text.
 */
package com.dalbevio.order.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbevio.order.R;

public class WifiOffHintView extends AbsHintView {

    /**
     * Resource id rather than a literal string, resolved by setText(int).
     */
    private static final int DEFAULT_HINT = R.string.default_wifi_off_hint;
    private TextView mHintTextView;

    public WifiOffHintView(Context context) {
        super(context);
    }

    public WifiOffHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.main_bg));
        inflate(context, R.layout.hint_view_wifi_off, this);
        mHintTextView = (TextView) findViewById(R.id.txt_hint_view_wifi_off);
        // 默认提示消息
        mHintTextView.setText(DEFAULT_HINT);
    }

    @Override
    public void setHint(String hint) {
        mHintTextView.setText(hint);
    }


    /**
     * 只按特定需求添加
     */
    public TextView getHintTextView() {
        // Still implements the abstract method even without the override annotation; returns the
        // view set in init.
        return mHintTextView;
    }
}
