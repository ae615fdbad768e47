/*
 * Input dialog built on BaseDialog from the standard_input_dialog layout, with a title, one text
 * field and send and cancel buttons. The send button passes the field's current text to the
 * registered OnInputConfirmListener and then hides the soft keyboard. A TextWatcher trims anything
 * typed or pasted beyond the length cap. The setters change title, button text, hint, input type
 * and dismiss behaviour on views the constructor has already looked up.
 */
package com.dalbevio.order.framework.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.utils.InputMethodUtils;
import com.dalbevio.order.sdk.lib.util.StringUtils;

public class StandardInputDialog extends BaseDialog {
  private EditText mEditText;
  private OnInputConfirmListener mListener;
  private TextView mTitleText;
  // the max length message to be send
  private static final int DEFAULT_MAX_MSG_LENGTH = 11;
  /**
   * Read on every text change, so setEditTextMaxLength takes effect at the next edit; text already
   * longer than a newly lowered cap is trimmed only when it changes again.
   */
  private int mMaxMsgTextLength = DEFAULT_MAX_MSG_LENGTH;
  private boolean mExit;

  public interface OnInputConfirmListener {
    void onInputConfirm(String msg);
  }

  public StandardInputDialog(Context context) {
    super(context, R.layout.standard_input_dialog);
    mEditText = (EditText) findViewById(R.id.id_edit_text);
    mTitleText = (TextView) findViewById(R.id.id_dialog_title);
    // Send does not dismiss the dialog; the listener must do so if needed. Without a listener the
    // click only hides the keyboard.
    findViewById(R.id.btn_standard_dialog_send).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onInputConfirm(mEditText.getText().toString());
        }
        InputMethodUtils.hideSoftInput(mEditText);
      }
    });

    // text change watcher for limiting the length
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
      }

      @Override
      public void afterTextChanged(Editable s) {
        // With a cap of 11 and 15 characters pasted, excess is 4 and the last 4 are cut. setText fires
        // this watcher again, but excess is then 0, so it doesn't loop. The cursor is moved back to
        // the end.
        int excess = s.length() - mMaxMsgTextLength;
        if (excess > 0) {
          s.delete(s.length() - excess, s.length());
          mEditText.setText(s);
          mEditText.setSelection(s.length());
        }
      }
    });
  }

  public void setInputConfirmListener(OnInputConfirmListener listener) {
    mListener = listener;
  }

  public void setCancleDialogListener(View.OnClickListener listener){
    // Replaces any click handler on the cancel button; the given listener decides whether to
    // dismiss.
    findViewById(R.id.btn_standard_dialog_cancel).setOnClickListener(listener);
  }

  public void setDialogTitleText(int titleResStr) {
    setDialogTitleText(getContext().getResources().getString(titleResStr));
  }

  public void setDialogTitleText(String title) {
    // A title that StringUtils.isEmpty accepts is shown as an empty string.
    mTitleText.setText(StringUtils.isEmpty(title) ? "" : title);
  }

  public void setPositiveButtonText(int textRes) {
    setPositiveButtonText(getContext().getResources().getString(textRes));
  }

  public void setPositiveButtonText(String text) {
    ((Button)findViewById(R.id.btn_standard_dialog_send)).setText(text);
  }

  public void setEditTextHint(String hint) {
    mEditText.setHint(hint);
  }

  public void setEditTextHint(int resId) {
    setEditTextHint(getContext().getResources().getString(resId));
  }

  public void setEditPwdAttribute(boolean isPwdEdit) {
    // The password variation only works combined with TYPE_CLASS_TEXT. This and setInputNumberOnly
    // each replace the whole input type, so the later call wins; number-only after password drops
    // masking.
    mEditText.setInputType(
            isPwdEdit ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
  }

  public void setEditTextMaxLength(int maxLength) {
    mMaxMsgTextLength = maxLength;
  }

  public void setInputNumberOnly(boolean number) {
    mEditText.setInputType(number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
  }

  public void setBackPressedExit(boolean exit) {
    mExit = exit;
  }

  public void setOutSideTouchDismiss(boolean dismiss) {
    // true lets a tap outside the dialog cancel it.
    setCanceledOnTouchOutside(dismiss);
  }

}
