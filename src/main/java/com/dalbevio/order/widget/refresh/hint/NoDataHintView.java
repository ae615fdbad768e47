/*
 * Panel for a list with no data: init inflates its layout, keeps the hint TextView and shows a
 * default string resource until setHint puts in other text.
 */
package com.dalbevio.order.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbevio.order.R;

public class NoDataHintView extends AbsHintView {

    /**
     * A string resource id, not text; setText(int) resolves it through the view's resources.
     */
    private static final int DEFAULT_HINT = R.string.default_no_data_hint;
    private TextView mHintTextView;

    public NoDataHintView(Context context) {
        super(context);
    }

    public NoDataHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.main_bg));
        inflate(context, R.layout.hint_view_not_data, this);
        // Must be found before the default text is set below, which would otherwise fail on a null
        // view.
        mHintTextView = (TextView) findViewById(R.id.tv_hint_view_no_data);
        // 默认空消息
        mHintTextView.setText(DEFAULT_HINT);
    }

    @Override
    public void setHint(String hint) {
        // Replaces the default message; the default is not restored later by this class.
        mHintTextView.setText(hint);
    }

    @Override
    public TextView getHintTextView() {
        return mHintTextView;
    }
}
