/*
 * Robolectric tests for the journey widgets, each built from JSON through WidgetUtil into a
 * vertical LinearLayout that is the content view of a fresh activity. build() parses the JSON with
 * Gson into WidgetModel objects and passes them to buildWidgets with a processor that logs every
 * processed widget and wires each action widget to log its actions in the same list. Tests then
 * work the built views (text, clicks, touches, dialogs, media players) and check values, string
 * round trips and the log. one() wraps a single widget with meta_key "k".
 */
package us.ixbebex.util.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.journey.util.WidgetUtil;
import us.ixbebex.util.widget.model.WidgetModel;
import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.view.InkView;
import us.ixbebex.util.widget.widget.ChoiceListWidget;
import us.ixbebex.util.widget.widget.ConditionalWidget;
import us.ixbebex.util.widget.widget.DateTimePickerWidget;
import us.ixbebex.util.widget.widget.EditTextWidget;
import us.ixbebex.util.widget.widget.GroupWidget;
import us.ixbebex.util.widget.widget.SignatureWidget;
import us.ixbebex.util.widget.widget.VideoPlayerTileWidgetView;
import us.ixbebex.util.widget.widget.VideoPlayerWidget;
import us.ixbebex.util.widget.widget._Widget;
import us.ixbebex.util.widget.widget.behavior._ActionWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Set anew in setUp; mLog starts empty because JUnit creates a new instance per test.
     */
    private AppCompatActivity mActivity;
    private LinearLayout mParent;
    private final List<String> mLog = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mParent = new LinearLayout(mActivity);
        mParent.setOrientation(LinearLayout.VERTICAL);
        // The parent is attached to the window so clicks, touches and detach/reattach of built
        // views behave as on a device.
        mActivity.setContentView(mParent);
    }

    /** Builds widgets from JSON (' for "); logs each processed widget's type and parent, and each action. */
    private List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> build(String json) {
        // Single quotes become double quotes so test JSON needs no escaping; a \' in the source
        // text turns into \", a JSON escaped quote, as the link test uses. The TypeToken subclass
        // keeps List<WidgetModel> for Gson at runtime.
        List<WidgetModel> models = new Gson().fromJson(json.replace('\'', '"'), new TypeToken<List<WidgetModel>>() {}.getType());
        // The 7 passed here comes back as the top margin of a group child, as the group test
        // checks.
        return WidgetUtil.getInstance().buildWidgets(models, mParent, new BuildWidgetInfo<>(JourneyAppProperties.class, 7, mActivity,
                mActivity.getSupportFragmentManager(), new _WidgetUtil.WidgetProcessor<JourneyAppProperties>() {
                    @Override
                    public void processWidget(_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View> widget, ViewGroup parentView, JourneyAppProperties appProperties, _WidgetPropertiesModel widgetProperties) {
                        // The processor receives the same properties object that the widget holds.
                        assertSame(widgetProperties, widget.getWidgetProperties());
                        // A widget placed straight in mParent logs "@root"; one built into a
                        // group's view logs "@group".
                        mLog.add(widget.getClass().getSimpleName() + (parentView == mParent ? "@root" : "@group"));
                        // Only action widgets get a performer; it logs
                        // "action|value|resultAction", and string concatenation prints a null
                        // result action as "null".
                        if (widget instanceof _ActionWidget)
                            ((_ActionWidget) widget).setupActionPerformer(new _ActionWidget.ActionPerformer() {
                                @Override
                                public void doAction(String action, String value, String resultAction) {
                                    mLog.add(action + "|" + value + "|" + resultAction);
                                }
                            });
                    }
                }));
    }

    private _Widget<JourneyAppProperties, ?, ?> one(String type, String widgetProperties) {
        // Builds a one-element list and returns its only widget.
        return build("[{'type':'" + type + "','app_properties':{'meta_key':'k'},'widget_properties':" + widgetProperties + "}]").get(0);
    }

    @Test
    public void textShowsHtmlWithLinks() {
        // The HTML is rendered: tags are dropped from the text and the anchor becomes a URLSpan
        // with its href.
        TextView text = (TextView) one("text", "{'text':'<b>Hi</b> see <a href=\\'https://example.org/a\\'>rules</a>','link':true}").getView();
        assertSame(mParent, text.getParent());
        assertEquals("[TextWidget@root]", mLog.toString());
        assertEquals("Hi see rules", text.getText().toString());
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://example.org/a", links[0].getURL());
        assertTrue(text.getLinksClickable());
        // With link false the links are not clickable; this builds a second widget, so the log
        // gains a second entry.
        assertFalse(((TextView) one("text", "{'text':'plain','hint':'h','link':false}").getView()).getLinksClickable());
    }

    @Test
    public void editTextInputTypesLinesEditableAndAction() {
        List<_Widget<JourneyAppProperties, ?, ?>> w = new ArrayList<>();
        // Four fields: email editable with an action, phone with 3 lines and no editable flag,
        // number multi-line, and an unknown input type that is editable.
        for (String props : new String[]{"{'inputType':'email','editable':true,'action':'journey/1','resultAction':'next'}",
                "{'inputType':'phone','numLines':3}", "{'inputType':'number','multiLine':true}", "{'inputType':'bogus','editable':true}"})
            w.add(one("edit_text", props));
        EditText email = (EditText) w.get(0).getView(), phone = (EditText) w.get(1).getView();
        EditText number = (EditText) w.get(2).getView(), bogus = (EditText) w.get(3).getView();
        // Only the email check compares the whole type; the others mask to the class, since
        // multi-line flags may be added, and "bogus" falls back to the text class.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_NUMBER, number.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, bogus.getInputType() & InputType.TYPE_MASK_CLASS);
        // A field is single-line unless numLines or multiLine is given; numLines sets the minimum
        // line count.
        assertTrue(email.isSingleLine());
        assertFalse(phone.isSingleLine());
        assertEquals(3, phone.getMinLines());
        assertFalse(number.isSingleLine());

        // A field not marked editable stays disabled even after setEnabled(true), while an
        // editable one can still be disabled.
        assertTrue(email.isEnabled());
        assertFalse(phone.isEnabled());
        ((EditTextWidget) w.get(1)).setEnabled(true);
        assertFalse(phone.isEnabled());
        ((EditTextWidget) w.get(0)).setEnabled(false);
        assertFalse(email.isEnabled());

        EditTextWidget widget = (EditTextWidget) w.get(0);
        widget.setValueFromString("ann@example.org");
        assertEquals("ann@example.org", widget.getValueAsString());
        // Done on the email field performs its action with the current text; done is also sent to
        // the field without an action, and the last log line is still the email's.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        bogus.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("journey/1|ann@example.org|next", mLog.get(mLog.size() - 1));
    }

    @Test
    public void videoTileShowsItsPropertiesAndPosition() {
        // A video tile shows its title and caption, keeps its video view visible and reports
        // position 0 before anything plays.
        VideoPlayerWidget widget = (VideoPlayerWidget) one("video", "{'url':'file:///clip.mp4','title':'Your rights','subtitle':'1 min','caption':'Watch first','is_video':true}");
        VideoPlayerTileWidgetView tile = (VideoPlayerTileWidgetView) widget.getView();
        assertSame(mParent, tile.getParent());
        assertEquals("Your rights", ((TextView) tile.findViewById(R.id.widget_videoplayer_title)).getText().toString());
        TextView caption = (TextView) tile.findViewById(R.id.widget_videoplayer_caption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("Watch first", caption.getText().toString());
        assertEquals(View.VISIBLE, tile.getVideoView().getVisibility());
        assertEquals(0, widget.getCurrentPosition());
    }

    @Test
    public void anAudioTilePlaysAfterItIsReattachedOrInitializedAgain() {
        // Registers the file with ShadowMediaPlayer: a 60000 ms duration and no preparation delay,
        // so preparation completes when the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///talk.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Every player created fails an assertion on any call made in an invalid state, so misuse
        // after a reattach or reinitialize fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        VideoPlayerTileWidgetView tile = (VideoPlayerTileWidgetView) one("video", "{'url':'file:///talk.mp3','is_video':false}").getView();
        // Lets the posted preparation run before the tile is detached and attached again.
        shadowOf(Looper.getMainLooper()).idle();
        mParent.removeView(tile);
        mParent.addView(tile);
        shadowOf(Looper.getMainLooper()).idle();
        tile.setPlaying(true);
        assertTrue(tile.isPlaying());
        // Initializing again with the same file must keep the tile playing.
        tile.initialize("file:///talk.mp3", null, null, false, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tile.isPlaying());
    }

    private void touch(View view, int action, float x, float y) {
        // Sends the event straight to the view with down time 0, the current uptime, and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void signatureStrokesDrawnByTouchRoundTrip() {
        SignatureWidget widget = (SignatureWidget) one("signature", "{'required':true}");
        InkView ink = (InkView) widget.getView().findViewById(R.id.signature_inkview);
        // An unsigned signature has a null value.
        assertNull(widget.getValueAsString());
        touch(ink, MotionEvent.ACTION_DOWN, 1, 2);
        touch(ink, MotionEvent.ACTION_MOVE, 3, 4);
        touch(ink, MotionEvent.ACTION_UP, 5, 6);
        // A stroke is its points as "x,y" joined by spaces; down, move and up give one stroke of
        // three points.
        assertEquals("1.0,2.0 3.0,4.0 5.0,6.0", widget.getValueAsString());

        // Strokes are joined by ';': here a two-point stroke and a one-point stroke, which read
        // back unchanged.
        widget.setValueFromString("1.0,1.0 2.0,2.0;7.5,8.0");
        assertEquals("1.0,1.0 2.0,2.0;7.5,8.0", widget.getValueAsString());
        widget.setEnabled(false);
        // A disabled signature ignores touches, so the value is unchanged.
        touch(ink, MotionEvent.ACTION_DOWN, 9, 9);
        assertEquals("1.0,1.0 2.0,2.0;7.5,8.0", widget.getValueAsString());
        // A null string clears the signature back to a null value.
        widget.setValueFromString(null);
        assertNull(widget.getValueAsString());
    }

    @Test
    public void dateTimePickerPicksDateThenTimeAndPerformsItsAction() {
        DateTimePickerWidget<?> widget = (DateTimePickerWidget<?>) one("date_time_picker", "{'action':'setDateTime'}");
        // A click opens the date dialog; confirming it and idling opens the time dialog.
        widget.getView().performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 is May and the value reads "2024-05-17".
        dateDialog.updateDate(2024, 4, 17);
        dateDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(9, 30);
        timeDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The value has the form "yyyy-MM-dd HH:mm"; confirming the time performs the action with
        // that value and no result action.
        assertEquals("2024-05-17 09:30", widget.getValueAsString());
        assertEquals("setDateTime|2024-05-17 09:30|null", mLog.get(mLog.size() - 1));
        // convertStringValue parses the same form the widget writes and returns null for text it
        // cannot parse.
        assertEquals(widget.getValue(), DateTimePickerWidget.convertStringValue("2024-05-17 09:30"));
        assertNull(DateTimePickerWidget.convertStringValue("tomorrow"));
        widget.setValueFromString("2023-01-02 03:04");
        assertEquals("2023-01-02 03:04", widget.getValueAsString());
    }

    @Test
    public void choiceListChoosesPerformsActionsAndTakesNewChoices() {
        // Three choices: two with a value and an action, and "Other" with text only.
        ChoiceListWidget<?> widget = (ChoiceListWidget<?>) one("choice_list", "{'orientation':'horizontal','choices':["
                + "{'text':'Yes','value':'y','action':'next'},{'text':'Branch','value':'b','action':'container/c2'},{'text':'Other'}]}");
        RadioGroup group = widget.getView();
        assertEquals(LinearLayout.HORIZONTAL, group.getOrientation());
        assertEquals(3, group.getChildCount());
        assertEquals("Branch", ((RadioButton) group.getChildAt(1)).getText().toString());
        assertNull(widget.getValueAsString());

        // Clicking "Branch" sets the value "b" and performs its action with a null result action.
        group.getChildAt(1).performClick();
        assertEquals("b", widget.getValueAsString());
        assertEquals("container/c2|b|null", mLog.get(mLog.size() - 1));
        // "Other" has no value, so its text is the value; it has no action, so the log keeps its 2
        // entries, the build line and the Branch action.
        group.getChildAt(2).performClick();
        assertEquals("Other", widget.getValue());
        assertEquals(2, mLog.size());

        // Setting a value checks the matching button.
        widget.setValueFromString("y");
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        assertEquals("y", widget.getValueAsString());
        // New choices replace all buttons and clear the value.
        widget.setChoices(Collections.singletonList(new ChoiceProperties.Choice("Only", "o", null)));
        assertEquals(1, group.getChildCount());
        assertNull(widget.getValue());
    }

    @Test
    public void groupBuildsChildrenIntoItsViewAndHoldsTheirValues() {
        // A group of three children: a text with no meta_key and two fields keyed "name" and
        // "side".
        List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> roots = build("[{'type':'group','widget_properties':{'widgets':["
                + "{'type':'text','widget_properties':{'text':'Contact'}},"
                + "{'type':'edit_text','app_properties':{'meta_key':'name'},'widget_properties':{'editable':true}},"
                + "{'type':'choice_list','app_properties':{'meta_key':'side'},'widget_properties':{'choices':[{'value':'a'},{'value':'b'}]}}]}}]");
        // Only the group comes back at the root; the log shows its children processed first, each
        // with the group's view as parent.
        assertEquals(1, roots.size());
        GroupWidget<?> group = (GroupWidget<?>) roots.get(0);
        assertEquals("[TextWidget@group, EditTextWidget@group, ChoiceListWidget@group, GroupWidget@root]", mLog.toString());
        assertEquals(3, group.getWidgets().size());
        assertEquals(3, group.getView().getChildCount());
        assertEquals(7, ((ViewGroup.MarginLayoutParams) group.getView().getChildAt(1).getLayoutParams()).topMargin);

        // The group's string value is a JSON object keyed by meta_key; each entry goes to the
        // child with that key.
        group.setValueFromString("{\"name\":\"Ann\",\"side\":\"b\"}");
        assertEquals("Ann", ((EditText) group.getView().getChildAt(1)).getText().toString());
        // Copied to a TreeMap so the keys print sorted and the comparison does not depend on map
        // order.
        assertEquals("{name=Ann, side=b}", new java.util.TreeMap<>(group.getValue()).toString());
        // Writing the group's own string back in must leave the child values unchanged.
        group.setValueFromString(group.getValueAsString());
        assertEquals("b", ((ChoiceListWidget<?>) group.getWidgets().get(2)).getValue());
    }

    @Test
    public void conditionalMapsYesNoAndItsText() {
        // A yes/no widget: widget_one is the question stored under "hurt", widget_two the text
        // field stored under "hurt_who".
        ConditionalWidget<?> widget = (ConditionalWidget<?>) one("yesno", "{'widget_one':{'meta_key':'hurt','text':'Was anyone hurt?','required':true},"
                + "'widget_two':{'meta_key':'hurt_who','text':'Who?'}}");
        LinearLayout view = widget.getView();
        EditText text = (EditText) view.findViewById(R.id.widget_yesno_text);
        assertEquals("Was anyone hurt?", ((TextView) view.findViewById(R.id.widget_yesno_question)).getText().toString());
        assertEquals(View.GONE, text.getVisibility());
        // Until yes or no is chosen the "hurt" value is null and the text field is hidden.
        assertNull(widget.getValue().get("hurt"));

        // Yes stores "1" and shows the text field, whose text becomes the "hurt_who" value.
        view.findViewById(R.id.widget_yesno_yes).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("A cyclist");
        assertEquals("1", widget.getValue().get("hurt"));
        assertEquals("A cyclist", widget.getValue().get("hurt_who"));

        String saved = widget.getValueAsString();
        // Setting "0" hides the text field again; restoring the saved string brings back both "1"
        // and the text.
        widget.setValueFromString("{\"hurt\":\"0\"}");
        assertEquals("0", widget.getValue().get("hurt"));
        assertEquals(View.GONE, text.getVisibility());
        widget.setValueFromString(saved);
        assertEquals("1", widget.getValue().get("hurt"));
        assertEquals("A cyclist", text.getText().toString());
    }
}
