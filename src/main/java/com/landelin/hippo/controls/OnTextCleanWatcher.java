/*
 * Keeps a clear button's visibility in step with an EditText: visible while the text is non-empty,
 * gone otherwise. The visibility is set once at construction and again after each change. The
 * caller must still add the watcher to the EditText, because the constructor only wires the
 * button's click.
 */
package com.landelin.hippo.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear button while the text field holds text; a click on it empties the field.
 */
public class OnTextCleanWatcher implements TextWatcher {
    private final View mCleanView;

    public OnTextCleanWatcher(final EditText editText, View cleanView) {
        mCleanView = cleanView;
        // Sets the starting state, since afterTextChanged runs only on later edits.
        cleanView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the watcher is added, emptying the text fires afterTextChanged, which hides
                // the button.
                editText.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mCleanView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
