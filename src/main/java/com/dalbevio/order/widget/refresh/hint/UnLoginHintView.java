/*
 * Panel shown when the user is not logged in: init inflates its layout on the main background,
 * caches the hint TextView and fills it from a default string resource; setHint overrides that
 * text.
 */
package com.dalbevio.order.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbevio.order.R;

public class UnLoginHintView extends AbsHintView {
    /**
     * String resource id, resolved when passed to setText(int) in init.
     */
    private static final int DEFAULT_HINT = R.string.default_unlogin_hint;
    private TextView mHintTextView;

    public UnLoginHintView(Context context) {
        super(context);
    }

    public UnLoginHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.main_bg));
        inflate(context, R.layout.hint_view_unlogin, this);
        mHintTextView = (TextView) findViewById(R.id.txt_hint_view_unlogin);
        // Shows the default at build time, so the panel is never blank before setHint is called.
        mHintTextView.setText(DEFAULT_HINT);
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
