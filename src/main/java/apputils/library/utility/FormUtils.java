package apputils.library.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Form field helpers.
 */
public class FormUtils {

    private FormUtils() {
    }

    /**
     * The field's text without surrounding blanks; never null.
     */
    public static String getValue(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static void setVisible(View[] views, boolean visible) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the field's error as soon as the user types in it.
     */
    public static void addTextChangeListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
