/*
 * Shows a prompt dialog with one message and a single confirm button. Pressing confirm dismisses
 * the dialog first and then calls the optional listener. The setters change views of the inflated
 * layout in place, and the text setters ignore empty or null input.
 */
package com.dalbevio.order.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;
import com.dalbevio.order.sdk.lib.util.StringUtils;

/**
 * 统一的提示框，只能设置提示文字和确认按钮，不能设置取消按钮。
 * <p/>
 * StandardPromptDialog dialog = new StandardPromptDialog(context, listener);
 * dialog.setPromptText("text");
 * dialog.show();
 */
public class StandardPromptDialog extends BaseDialog {

    /**
     * May be null. In that case confirm only closes the dialog.
     */
    private OnPositiveButtonClickListener mListener;

    private boolean mBackPressedClosed = false;

    public StandardPromptDialog(Context context, OnPositiveButtonClickListener listener) {
        super(context, R.layout.layout_standard_prompt_dialog);

        mListener = listener;

        Button confirmButton = (Button) findViewById(R.id.id_sure_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when the
                // listener runs.
                StandardPromptDialog.this.dismiss();

                if (mListener != null) {
                    mListener.onClick();
                }
            }

        });
    }

    /**
     * GONE, not INVISIBLE, so a hidden button takes no space in the layout.
     */
    public void setConfirmButtonVisibility(boolean visible) {
        findViewById(R.id.id_sure_btn).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmButtonText(String text) {
        // An empty text leaves the current button label unchanged.
        if (!StringUtils.isEmpty(text)) {
            Button button = (Button) findViewById(R.id.id_sure_btn);
            button.setText(text);
        }
    }

    public void setPromptText(CharSequence text) {
        // Only null is skipped, so an empty string does clear the prompt, unlike
        // setConfirmButtonText.
        if (text != null) {
            TextView textView = (TextView) findViewById(R.id.id_buying_prompt);
            textView.setText(text);
        }
    }

    public void setBackPressedClosed(boolean status) {
        mBackPressedClosed = status;
    }

    /**
     * Called with no arguments after the dialog has been dismissed.
     */
    public interface OnPositiveButtonClickListener {

        public void onClick();
    }

}
