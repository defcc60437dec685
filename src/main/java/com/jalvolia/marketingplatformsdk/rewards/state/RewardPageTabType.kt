/*
 * Enum order is the pills' order, and the names must match the API's tab values.
 */
package com.jalvolia.marketingplatformsdk.rewards.state

/** The tabs of the rewards page, each a micro front end of its own. */
enum class RewardPageTabType {
    REWARDS_CENTER,
    DYNASTY,
}
