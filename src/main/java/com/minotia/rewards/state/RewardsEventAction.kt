/*
 * Lists rewards-screen tab clicks as constants whose fixed strings come through the aliased
 * TrackingAction str property.
 */
package com.minotia.rewards.state

import com.jalvolia.minotia.tracking.common.TrackingAction as TrackingEventAction

/**
 * TrackingAction definitions for Event Actions
 */
enum class RewardsEventAction(override val str: String): TrackingEventAction {
    CLICK_DYNASTY_REWARDS("click_dynasty_rewards"),
    CLICK_PROMOS("click_promotions")
}
