package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavDeepLinkDslBuilder

internal object DevSettingsDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
  override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
    navDeepLink.uriPattern = "pick6://devsettings"
  }
}
