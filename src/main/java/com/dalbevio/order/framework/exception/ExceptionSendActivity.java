/*
 * Receives the exception report intent and shows its subject and text in an ExceptionSendDialog.
 * The dialog's buttons finish this activity.
 */
package com.dalbevio.order.framework.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ExceptionSendActivity extends Activity {

    public static final String ACTION_EXCEPTION_SEND = "com.dalbevio.order.ExceptionSend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read as CharSequence and turned into strings before being passed to the
        // dialog.
        String subject = getIntent().getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString();
        String body = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();

        new ExceptionSendDialog(this, subject, body).show();
    }
}
