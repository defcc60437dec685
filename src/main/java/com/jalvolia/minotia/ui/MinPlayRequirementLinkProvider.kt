/*
 * Returns the current minimum-play requirement link string from State on each call.
 */
package com.jalvolia.minotia.ui

import androidx.compose.runtime.State

internal class MinPlayRequirementLinkProvider(
    private val minPlayRequirementLink: State<String>
) : () -> String {
    override fun invoke(): String {
        return minPlayRequirementLink.value
    }
}
