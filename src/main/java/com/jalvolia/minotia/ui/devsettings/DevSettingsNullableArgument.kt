package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavArgumentBuilder

/**
 * Marks a navigation argument as nullable.
 */
internal val devSettingsNullableArgument: NavArgumentBuilder.() -> Unit = {
    nullable = true
}
