/*
 * Lists notification-screen actions as constants, each carrying a fixed string through the str
 * property of the aliased TrackingAction interface, so any constant fits where that interface is
 * expected.
 */
package com.minotia.notifications.tracking

import com.jalvolia.minotia.tracking.common.TrackingAction as TrackingEventAction

/**
 * TrackingAction definitions for Event Actions
 */
enum class NotificationsEventAction(override val str: String) : TrackingEventAction {
    /**
     * Strings are written out per constant rather than derived from names, so this one differs
     * from its constant name.
     */
    LOAD_NOTIFICATIONS("load_bell_notification"),
    CLICK_NOTIFICATION("click_notification"),
    CLICK_MARK_ALL_READ("click_mark_all_read"),
    CLICK_CLEAR_NOTIFICATIONS("click_clear_notifications"),
    CLICK_CONFIRM_CLEAR("click_confirm_clear_notifications"),
    CLICK_CANCEL_CLEAR("click_cancel_clear"),
    SWIPE_MARK_READ("swipe_mark_read"),
    SWIPE_DELETE("swipe_delete"),
    CLICK_START_MAKING_PICKS("click_start_making_picks"),
    CLICK_SETTING_ICON("click_setting_icon"),
    CLICK_TURN_ON_NOTIFICATIONS("click_turn_on_notifications"),
    CLICK_EXIT("click_x")
}
