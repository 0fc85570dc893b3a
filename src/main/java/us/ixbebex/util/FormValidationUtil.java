/*
 * Validates Android form fields wrapped in TextInputLayout. Each FieldValidation pairs a layout
 * with an error string resource and a subclass-defined check of the field's text, and
 * FormValidation keeps them in insertion order. A validate call first clears every layout's error,
 * then checks the fields, shows the resource string on each failing layout and runs a success
 * callback only when nothing failed.
 */
package us.ixbebex.util;

import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused"})
public class FormValidationUtil {
    private FormValidationUtil() {
    }


    // Subclasses supply only the check; FormValidation reads the private layout and resource id
    // directly, which the nesting inside FormValidationUtil allows.
    public static abstract class FieldValidation {
        private TextInputLayout mTextInputLayout;
        @StringRes
        private int mErrorResId;


        public FieldValidation(TextInputLayout textInputLayout, @StringRes int errorResId) {
            mTextInputLayout = textInputLayout;
            mErrorResId = errorResId;
        }


        /**
         * Receives the current text of the layout's EditText; return false to mark the field
         * invalid.
         */
        public abstract boolean validate(String editableValue);
    }


    public static class FormValidation {
        private final String TAG = FormValidation.class.getSimpleName();
        List<FieldValidation> fieldValidations = new ArrayList<>();


        public FormValidation() {
        }


        /**
         * Returns this so calls chain, e.g. new FormValidation().add(a).add(b); nothing stops
         * duplicates, and a validation added twice is checked twice.
         */
        public FormValidation add(FieldValidation fieldValidation) {
            fieldValidations.add(fieldValidation);
            return this;
        }


        /**
         * Every field is checked even after a failure, so all invalid fields show their errors at
         * once. A layout with no EditText is skipped and counts as valid, and with no validations
         * added onSuccess runs at once.
         */
        public void validate(Runnable onSuccess) {
            boolean hasError = false;
            for (FieldValidation fieldValidation : fieldValidations) {
                // Clearing first keeps an error from an earlier run from staying on a field that
                // now passes.
                fieldValidation.mTextInputLayout.setError(null);
            }
            for (FieldValidation fieldValidation : fieldValidations) {
                if (fieldValidation.mTextInputLayout.getEditText() != null && !fieldValidation.validate(fieldValidation.mTextInputLayout.getEditText().getText().toString())) {
                    String error = fieldValidation.mTextInputLayout.getResources().getString(fieldValidation.mErrorResId);
                    Log.d(TAG, "validation error : " + error);
                    fieldValidation.mTextInputLayout.setError(error);
                    hasError = true;
                }
            }
            if (!hasError) {
                onSuccess.run();
            }
        }


        /**
         * Unlike the one-argument form, this stops at the first failing field: only that field
         * shows an error, onFailure runs once and later fields are not checked or logged.
         */
        public void validate(Runnable onSuccess, Runnable onFailure) {
            for (FieldValidation fieldValidation : fieldValidations) {
                fieldValidation.mTextInputLayout.setError(null);
            }
            for (FieldValidation fieldValidation : fieldValidations) {
                if (fieldValidation.mTextInputLayout.getEditText() != null && !fieldValidation.validate(fieldValidation.mTextInputLayout.getEditText().getText().toString())) {
                    String error = fieldValidation.mTextInputLayout.getResources().getString(fieldValidation.mErrorResId);
                    fieldValidation.mTextInputLayout.setError(error);
                    onFailure.run();
                    return;
                }
            }
            onSuccess.run();
        }
    }

}
