/*
 * Gson-mapped record that a session keeps for each visited page; its date is written in the
 * journey Gson's fixed date format.
 */
package us.ixbebex.util.journey.model.answer;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

/**
 * The answers given on one page (container), by meta key.
 */
public class PathItem {
    @SerializedName("container_id")
    private String mContainerId;

    @SerializedName("answers")
    private Map<String, String> mAnswers;

    @SerializedName("date")
    private Date mDate;

    public String getContainerId() {
        return mContainerId;
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    public Map<String, String> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(Map<String, String> answers) {
        mAnswers = answers;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }
}
