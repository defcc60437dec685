/*
 * Two helpers for the rewards view model: one turns the API's page list into a map from tab to
 * path, the other builds the web view's user-agent suffix.
 */
package com.jalvolia.marketingplatformsdk.rewards.di

import com.jalvolia.marketingplatformsdk.rewards.data.api.RewardsPagesResponse
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType
import com.jalvolia.marketingplatformsdk.sdk.MarketingAppInfo
import com.jalvolia.marketingplatformsdk.sdk.MarketingDeviceInfo

/** The path of each tab's page in the rewards API's answer; pages of unknown tabs are dropped. */
class RewardsUseCase {
    /**
     * Tab names must match enum names exactly, and if two pages name the same tab, toMap keeps the
     * last. Example: pages (DYNASTY, /d) and (OTHER, /o) give {DYNASTY=/d}.
     */
    fun tabPaths(response: RewardsPagesResponse): Map<RewardPageTabType, String> =
        response.pages.mapNotNull { page -> RewardPageTabType.entries.firstOrNull { it.name == page.tab }?.let { it to page.path } }.toMap()
}

/** The user agent the rewards page's web view sends: the app's and the device's names and versions. */
class DeviceUseCase {
    fun userAgent(appInfo: MarketingAppInfo, deviceInfo: MarketingDeviceInfo): String =
        "${appInfo.name}/${appInfo.version} (Android ${deviceInfo.osVersion}; ${deviceInfo.model})"
}
