/*
 * A two-button dialog that asks the user whether to send an exception report. Each button runs an
 * optional caller-supplied listener, then dismisses the dialog and finishes the host activity.
 */
package com.dalbevio.order.framework.exception;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;

public class ExceptionSendDialog extends BaseDialog {

    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private TextView mContent;
    private Context mContext;
    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNegativeClickListener;

    /**
     * The context must be an Activity, because both click handlers cast it to Activity in order to
     * finish it.
     */
    public ExceptionSendDialog(Context context, String exceptionInfo, String logInfo) {
        super(context, R.layout.standard_dialog, android.R.style.Animation_Dialog);
        mContext = context;
        mPositiveButton = (TextView) findViewById(R.id.btn_standard_dialog_confirm);
        mNegativeButton = (TextView) findViewById(R.id.btn_standard_dialog_cancel);

        mContent = (TextView) findViewById(R.id.txt_dialog_main_content_text);
        // Shows a fixed message from resources.
        mContent.setText(mContext.getString(R.string.exception_dialog_message));
        mContent.setVisibility(View.VISIBLE);

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick(v);
                }
                dismiss();
            }
        });

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button runs the listener, dismisses the dialog and finishes the
                // activity. The success toast is shown afterwards, whatever the listener did.
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                dismiss();
                ((Activity) mContext).finish();

                PromptUtils.showToast(R.string.exception_send_success);
            }
        });
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        mPositiveClickListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        mNegativeClickListener = listener;
    }
}
