package us.ixbebex.util.journey.model.journey.enums;

/**
 * Which pages' answers the user can still change: all of them, or the last page's only.
 */
public enum JourneyUndoType {
    all,
    last
}
