/*
 * Turns TextWatcher into a single validate callback, run after each edit of one CustomEdt.
 * Subclasses supply only validate.
 */
package garbedex.smartcareer.utill;

import android.text.Editable;
import android.text.TextWatcher;

import garbedex.smartcareer.customView.CustomEdt;

public abstract class TextValidator implements TextWatcher {

    private final CustomEdt editText;

    public TextValidator(CustomEdt editText) {
        this.editText = editText;
    }

    public abstract void validate(CustomEdt editText, String text);

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text from the stored field, not from `s`. The watcher must therefore be added
        // to that same field for validation to follow its edits.
        validate(editText, editText.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
