/*
 * Sets the measurer as the node's designInfoProvider semantics property, so its constraint layout
 * design information can be read through semantics.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private class PickableHeadShotAndNameSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.designInfoProvider = measurer
    }
}
