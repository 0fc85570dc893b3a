/*
 * The constants name the kinds of widget. Builders return name() as their type string, for example
 * "edit_text" or "text". Renaming a constant therefore changes the string that is matched.
 */
package us.ixbebex.util.widget.enums;

public enum WidgetType {
    group,
    align_last_to_bottom,

    scroller,
    button,
    yesno,
    yesno_radio,

    text,
    textRefStore,

    image,
    buttonWithValue,

    signature,

    edit_text,
    labeled_textbox,
    multiline_textbox,
    checkbox,
    video,
    date_picker,
    date_picker_v2,
    time_picker,
    date_time_picker,
    date_time_picker_popup,

    choice_list,
    static_list,
    dropdown,

    browser,
    set_location_map,
    chat_sendbird,
    shipment_manifest,
}
