package com.dalbevio.order.framework.observer;

/**
 * A set of observer registrations owned by one screen, removed together through
 * DataChangeNotification.removeObserver(ObserverGroup).
 */
public class ObserverGroup {

    private static ObserverGroup sMainGroup;

    private final ObserverGroupType mType;

    private ObserverGroup(ObserverGroupType type) {
        mType = type;
    }

    /**
     * Makes a new group for the main screen; it replaces the one getMainGroup() returned before.
     */
    public static ObserverGroup createMainGroup() {
        sMainGroup = new ObserverGroup(ObserverGroupType.MAIN_ACTIVITY);
        return sMainGroup;
    }

    /**
     * The group last made by createMainGroup(), or null if none was made yet.
     */
    public static ObserverGroup getMainGroup() {
        return sMainGroup;
    }
}
