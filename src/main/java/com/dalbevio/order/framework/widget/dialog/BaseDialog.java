package com.dalbevio.order.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalbevio.order.R;

/**
 * Dialog on the Dialog_Standard theme showing one layout; subclasses look up their views right
 * after super(). Without explicit sizes the window is screen wide, as high as its content and
 * centred.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutResId) {
        this(context, layoutResId, 0);
    }

    /**
     * @param animStyle a window animation style (android:windowEnterAnimation/ExitAnimation)
     */
    public BaseDialog(Context context, int layoutResId, int animStyle) {
        this(context, layoutResId, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER, animStyle);
    }

    public BaseDialog(Context context, int layoutResId, int width, int height, int gravity) {
        this(context, layoutResId, width, height, gravity, 0);
    }

    /**
     * @param animStyle a window animation style, or 0 to keep the theme's animation
     */
    public BaseDialog(Context context, int layoutResId, int width, int height, int gravity, int animStyle) {
        super(context, R.style.Dialog_Standard);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setLayout(width, height);
        window.setGravity(gravity);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
    }
}
