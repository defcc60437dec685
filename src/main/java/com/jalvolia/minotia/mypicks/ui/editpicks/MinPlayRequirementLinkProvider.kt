/*
 * Returns the current, possibly null, String from the minPlayRequirementLink State on each call.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.runtime.State

private class MinPlayRequirementLinkProvider(
    private val minPlayRequirementLink: State<String?>
) : () -> String? {
    override fun invoke() = minPlayRequirementLink.value
}
