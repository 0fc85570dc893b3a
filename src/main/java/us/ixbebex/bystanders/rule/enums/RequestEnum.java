/*
 * Request codes sent to startActivityForResult by ordinal, so reordering constants changes the
 * codes.
 */
package us.ixbebex.bystanders.rule.enums;

public enum RequestEnum {
    ENABLE_LOCK,
    ENABLE_LOCATION,
    RETURNED_FROM_SURVEY,
    RETURNED_FROM_VIDEO,
    SELECT_VIDEO,
    WARNING_POPUP
}
