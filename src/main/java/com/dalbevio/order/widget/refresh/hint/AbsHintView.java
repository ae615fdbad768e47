/*
 * Base for panels shown in place of list content, such as empty, failed or offline notices: every
 * constructor reaches the two-argument one, which calls the subclass's init to build its layout
 * before setHint or getHintTextView is used.
 */
package com.dalbevio.order.widget.refresh.hint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用于提示用户列表异常的view
 */

public abstract class AbsHintView extends RelativeLayout {


    public AbsHintView(Context context) {
        this(context, null);
    }

    public AbsHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs inside the superclass constructor, before subclass field initializers, so a
        // subclass field set here must not have an initializer or it will be reset afterwards.
        init(context);
    }

    public abstract void init(Context context);

    public abstract void setHint(String hint);

    /**
     * 只按特定需求添加
     */
    public abstract TextView getHintTextView();


}
