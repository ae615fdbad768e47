package com.dalbevio.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalbevio.order.R;

/**
 * A number field between a minus and a plus button. Each button changes the number by one; the
 * minus button stops at zero. An empty field counts as zero.
 */
public class AddSubEditView extends LinearLayout {

    private EditText mEditText;

    public AddSubEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.merge_add_sub_edit, this);

        mEditText = (EditText) findViewById(R.id.et_add_sub_edit);
        setNum(0);
        findViewById(R.id.img_sub).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(Math.max(0, getNum() - 1));
            }
        });
        findViewById(R.id.img_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(getNum() + 1);
            }
        });
    }

    public int getNum() {
        String text = mEditText.getText().toString().trim();
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    public void setNum(int num) {
        mEditText.setText(String.valueOf(num));
        mEditText.setSelection(mEditText.length());
    }
}
