package com.minotia.ui.dialogs

import androidx.compose.runtime.Composable

/**
 * One shared empty lambda, reused instead of allocating one per call.
 */
object `ComposableSingletons$MinoTiaDialogKt` {
    // Empty composable content shared by the pick six dialog
    @JvmField
    val lambda1: @Composable () -> Unit = {}
}
