package com.dalbevio.order.widget.text_list_dialog;

import android.app.Dialog;
import android.widget.PopupWindow;

/**
 * Told which text row was tapped.
 */
public interface OnValueSelectListener<T> {

    /**
     * @param dialog      the dialog showing the rows, or null
     * @param popupWindow the popup window showing the rows, or null
     * @param position    index of the tapped row
     * @param showValue   the row's shown text
     * @param key         the row's value as a string
     * @param id          the row's id
     * @param value       the row's value object
     */
    void onValueSelected(Dialog dialog, PopupWindow popupWindow, int position, String showValue,
                         String key, long id, T value);
}
