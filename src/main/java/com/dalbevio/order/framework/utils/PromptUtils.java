package com.dalbevio.order.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.order.R;

/**
 * Toasts through the application context, and one progress dialog at a time. Call from the main
 * thread.
 */
public class PromptUtils {

    private static Context sContext;

    /**
     * The dialog shown last, until dismissProgressDialog().
     */
    private static Dialog sProgressDialog;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(sContext.getString(resId));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_LONG).show();
    }

    public static void showProgressDialog(Context context, int resId) {
        showProgressDialog(context, context.getString(resId));
    }

    /**
     * context must be an Activity that is showing. A dialog still open is dismissed first.
     */
    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        View view = View.inflate(context, R.layout.loading_dialog_view, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(msg);
        sProgressDialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        sProgressDialog.setContentView(view);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
