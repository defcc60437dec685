/*
 * Two pick experiences; middleware maps HOME_SCREEN to home statuses, others to pickslip.
 */
package com.jalvolia.minotia.redux.pickexperience

enum class PickExperienceType {
    HOME_SCREEN,
    EDIT_PICKS
}
