/*
 * A confirmation dialog on BaseDialog's standard_dialog layout. Callers set the content text, the
 * two button texts and an optional confirm listener, then show it.
 */
package com.dalbevio.order.framework.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;

/**
 * 统一的确认框：一段内容文字，确认和取消两个按钮。
 * <p/>
 * Confirm runs the positive listener, if any, and then closes the dialog; cancel only closes it.
 */
public class StandardDialog extends BaseDialog {

    private TextView mContentTextView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private View.OnClickListener mPositiveClickListener;

    public StandardDialog(Context context) {
        super(context, R.layout.standard_dialog);
        mContentTextView = (TextView) findViewById(R.id.txt_dialog_main_content_text);
        mPositiveButton = (TextView) findViewById(R.id.btn_standard_dialog_confirm);
        mNegativeButton = (TextView) findViewById(R.id.btn_standard_dialog_cancel);

        // The handler reads mPositiveClickListener at click time, so the listener can be set
        // before or after show().
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                // dismiss() comes after the listener, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContentText(String text) {
        mContentTextView.setText(text);
        // The view is made visible here, so content shows even if the layout starts it hidden.
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButtonText(String text) {
        mPositiveButton.setText(text);
    }

    public void setNegativeButtonText(String text) {
        mNegativeButton.setText(text);
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        mPositiveClickListener = listener;
    }
}
