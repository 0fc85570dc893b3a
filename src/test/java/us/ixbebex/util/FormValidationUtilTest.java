/*
 * Checks the form validation helper: a form holds field validations, each tied to a
 * TextInputLayout and an error string resource, and validate sets or clears each field's error and
 * runs callbacks. The one-argument validate checks every field and runs success only when all
 * pass. The two-argument validate stops at the first failing field and runs failure instead. Runs
 * are recorded by name in mRuns so their order can be asserted.
 */
package us.ixbebex.util;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FormValidationUtilTest {
    private AppCompatActivity mActivity;
    /**
     * JUnit makes a new instance per test, so the list starts empty in each test and collects the
     * runs of both validate calls in it.
     */
    private final List<String> mRuns = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private TextInputLayout field(String text) {
        TextInputLayout layout = new TextInputLayout(mActivity);
        EditText editText = new EditText(mActivity);
        editText.setText(text);
        // Added as a child, the EditText becomes the layout's edit text, which getEditText returns
        // in the tests.
        layout.addView(editText);
        return layout;
    }

    private FormValidationUtil.FieldValidation notEmpty(TextInputLayout layout) {
        // android.R.string.untitled serves as the error message, and the tests compare errors
        // against that string.
        return new FormValidationUtil.FieldValidation(layout, android.R.string.untitled) {
            @Override
            public boolean validate(String editableValue) {
                return !TextUtils.isEmpty(editableValue);
            }
        };
    }

    private Runnable record(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                mRuns.add(name);
            }
        };
    }

    @Test
    public void validateShowsEachErrorAndRunsSuccessOnlyWhenAllPass() {
        TextInputLayout empty = field("");
        TextInputLayout good = field("Jane");
        FormValidationUtil.FormValidation form = new FormValidationUtil.FormValidation().add(notEmpty(empty)).add(notEmpty(good));
        String error = mActivity.getString(android.R.string.untitled);

        form.validate(record("success"));
        assertEquals(error, empty.getError());
        // A passing field is left with no error.
        assertNull(good.getError());
        // Nothing runs, as this validate has no failure callback.
        assertEquals(0, mRuns.size());

        empty.getEditText().setText("Doe");
        form.validate(record("success"));
        // A second pass clears the error set by the first, then runs success.
        assertNull(empty.getError());
        assertEquals("[success]", mRuns.toString());
    }

    @Test
    public void validateWithFailureStopsAtTheFirstBadField() {
        TextInputLayout first = field("");
        TextInputLayout second = field("");
        FormValidationUtil.FormValidation form = new FormValidationUtil.FormValidation().add(notEmpty(first)).add(notEmpty(second));

        form.validate(record("success"), record("failure"));
        assertEquals(mActivity.getString(android.R.string.untitled), first.getError());
        // The second field was never checked, because validation stopped at the first.
        assertNull(second.getError());
        assertEquals("[failure]", mRuns.toString());

        first.getEditText().setText("a");
        second.getEditText().setText("b");
        form.validate(record("success"), record("failure"));
        assertNull(first.getError());
        // mRuns keeps the earlier failure, so the second pass adds success after it.
        assertEquals("[failure, success]", mRuns.toString());
    }
}
