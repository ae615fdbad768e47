package com.dalbevio.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dalbevio.order.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spinner that shows one list of labels and keeps a value for each of them, index-aligned.
 * {@link #getSelectedItem()} gives the value of the selected label, not the label.
 */
public class StandardSpinner<T> extends Spinner {

    private List<T> mValues = new ArrayList<T>();

    public StandardSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(String[] texts, T[] values) {
        setup(Arrays.asList(texts), Arrays.asList(values));
    }

    /**
     * Replaces the shown labels and their values; the first entry becomes selected.
     */
    public void setup(List<String> texts, List<T> values) {
        mValues = new ArrayList<T>(values);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.standard_spinner_item, texts);
        adapter.setDropDownViewResource(R.layout.standard_spinner_item);
        setAdapter(adapter);
    }

    /**
     * The value of the selected entry, or null when nothing is selected.
     */
    @Override
    public T getSelectedItem() {
        int position = getSelectedItemPosition();
        return position == INVALID_POSITION ? null : mValues.get(position);
    }
}
