package us.ixbebex.bystanders.shared.preferences;

/**
 * Preferences keys constants
 *
 *
 */
public enum PreferenceKeys {

    /**
     * Home region of the user
     */
    USER_HOME_REGION,

    /**
     * Is flavor the SoCal version
     */
    IS_SOCAL_VERSION,

    /**
     * Subscription ARN
     */
    SUBSCRIPTION_ARN,

    /**
     * Application ARN
     */
    APPLICATION_ARN,

    /**
     * Was the first popup shown?
     */
    WAS_POPUP_SHOWN,

    /**
     * Current Incident ID
     */
    CURRENT_INCIDENT_ID,

    /**
     * Current Incident time
     */
    CURRENT_INCIDENT_TIME,

    /**
     * Current Incident latitude
     */
    CURRENT_INCIDENT_LATITUDE,

    /**
     * Current Incident longitude
     */
    CURRENT_INCIDENT_LONGITUDE,

    /**
     * Current Incident location was taken from a location record
     */
    CURRENT_INCIDENT_LOCATION_WAS_FROM_RECORD,

    /**
     * Does the current incident have supporting video?
     */
    CURRENT_INCIDENT_HAS_VIDEO,

    /**
     * Was the video sent to the server?
     */
    SENT_VIDEO,

    /**
     * Delete video file after sent to server?
     */
    DELETE_VIDEO_AFTER_SEND,

    /**
     * Length of current video
     */
    CURRENT_VIDEO_LENGTH,

    /**
     * Should we show our "listen" button?
     */
    SHOW_LISTEN,

    /**
     * version of application last used
     */
    LAST_VERSION,

    /**
     * Show the Evaluate Videos menu entry
     */
    SHOW_EVALUATE_VIDEOS,

    /**
     * Reviewer token
     */
    REVIEWER_TOKEN,

    /**
     * Should location be broadcast
     */
    BROADCAST_LOCATION,

    /**
     * Entered name of user
     */
    USER_NAME,

    /**
     * Entered phone number
     */
    PHONE_NUMBER,

    /**
     * Entered email address
     */
    EMAIL_ADDRESS,

    /**
     * User's zip code
     */
    USER_ZIP

}
