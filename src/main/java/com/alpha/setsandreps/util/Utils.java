/*
 * Static constants shared by other classes: a log tag used by the timer code, a notification
 * channel id and a notification id, action names (several carrying the app package as a prefix),
 * and short keys such as VOLUME and LAST_SELECTED. The class has no state or behavior of its own.
 */
package com.alpha.setsandreps.util;

public class Utils {
    public static final String TAG = "setsandrepstag";
    public static final String CHANNEL_ID = "SETSANDREPS_DEFAULT";
    public static final String DELETE_ITEM = "com.alpha.setsandreps.DELETE_ITEM";
    public static final String INSERT_ITEM = "com.alpha.setsandreps.INSERT_ITEM";
    public static final String INSERT_NAME = "INSERT_NAME";
    public static final String VOLUME = "VOLUME";
    public static final String IS_VOICE = "sound";
    public static final String IS_VOICE_CUSTOM = "soundCustom";
    public static final String LAST_SELECTED = "LAST_SELECTED";
    public static final String UPDATE_ITEM = "com.alpha.setsandreps.UPDATE_ITEM";
    public static final String UPDATE_CUSTOM = "com.alpha.setsandreps.UPDATE_CUSTOM";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Notification Actions
     */
    public static final String ACTION_PLAYPAUSE = "ACTION_PLAYPAUSE";
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
}
