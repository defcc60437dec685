/*
 * Selector that reads the dialog state out of the header state, typed only as Any?.
 */
package com.minotia.header.ui

import com.minotia.header.state.MinoTiaHeaderState

internal object DialogStateSelector : (MinoTiaHeaderState) -> Any? {
    override fun invoke(state: MinoTiaHeaderState) = state.dialogState
}
