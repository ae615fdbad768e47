/*
 * Keys for Preferences; each constant's name() is the stored key.
 */
package com.dalbevio.order.framework.storage.environment;

public enum PreferencesID {
    REMEMBER_LOGIN_NAME(),
    SERVER_TYPE(),
    THEME(),
    THEME_TRANSPARENT(),
    THEME_SLIDE_BACK(),
    THEME_WINDOW_OVERLAY(),
    USER_NAME(),
    HAS_SHORTCUT(),
    PASSWORD(),
    DOWNLOAD_ID(), DOWNLOAD_FILE_NAME(), PREVIOUS_CHECK_UPDATE_TIME_KEY();

    /**
     * Every constant above uses the no-argument constructor, so this is false for all of them.
     * Only the boolean constructor can set it to true.
     */
    private final boolean mNotifyChanged;

    PreferencesID(boolean notifyChanged) {
        mNotifyChanged = notifyChanged;
    }

    PreferencesID() {
        mNotifyChanged = false;
    }

    public boolean isNotifyChanged() {
        return mNotifyChanged;
    }
}
