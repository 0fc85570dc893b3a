/*
 * Gson fills these properties for choice-style widgets. They hold a list of text/value/action
 * choices, a list of id/name/selected data entries, and display settings such as placeholder,
 * icon, hint and orientation. Choices fall back between their text and their value, so a choice
 * that gives only one of the two still has both a label and a value.
 */
package us.ixbebex.util.widget.model.properties;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChoiceProperties extends SelectableInputPropertiesModel {
    private final String TAG = ChoiceProperties.class.getSimpleName();

    @SerializedName("choices")
    private List<Choice> mChoices;

    @SerializedName("data")
    private List<Data> data;

    @SerializedName("placeholder")
    private String placeholder;

    @SerializedName("icon")
    private String iconUrl;


    @SerializedName("orientation")
    private String orientation;

    @SerializedName("hint")
    private String hint;

    public List<Choice> getChoices() {
        return mChoices;
    }

    public List<Data> getData() {
        return data;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public enum Orientation {HORIZONTAL, VERTICAL};

    /**
     * Only the exact, case-sensitive string "horizontal" gives HORIZONTAL. A missing value or any
     * other string, such as "Horizontal", gives VERTICAL.
     */
    public Orientation getOrientation() {
        return orientation == null ? Orientation.VERTICAL:
                orientation.equals("horizontal") ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    /**
     * Returns a new list that keeps the order of the choices. It is empty when the JSON has no
     * "choices". Each label uses getText, so a choice with only a value shows that value.
     */
    public List<String> getChoiceLabels() {
        List<String> choiceLabels = new ArrayList<>();
        if (mChoices != null) {
            for (Choice choice: mChoices) {
                choiceLabels.add(choice.getText());
            }
        }

        return choiceLabels;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Choices sort by their display text, which is the text or, failing that, the value.
     */
    public static class Choice implements Comparable<Choice>{
        @SerializedName("text")
        private String mText;

        @SerializedName("value")
        private String mValue;

        @SerializedName("action")
        private String mAction;
        
        public Choice(String text, String value, String action) {
            mText = text;
            mValue = value;
            mAction = action;

        }

        public String getText() {
            return (mText != null) ? mText : mValue;
        }

        public String getValue() {
            // Falls back to the text when no value is given, and logs the result on every call.
            String val=(mValue != null) ? mValue : mText;
            Log.d("ChoiceProperties","val : "+val);
            return val;
        }

        public String getAction() {
            return mAction;
        }

        @Override
        public int compareTo(@NonNull Choice o) {
            // String.compareTo compares character codes, so the order is case-sensitive: "Zebra"
            // sorts before "apple".
            return getText().compareTo(o.getText());
        }
    }


    /**
     * One data entry from the "data" array. The setters let the selection state or the name change
     * after loading.
     */
    public class Data {

        @SerializedName("id")
        int  id;

        @SerializedName("name")
        String name;

        @SerializedName("selected")
        boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
