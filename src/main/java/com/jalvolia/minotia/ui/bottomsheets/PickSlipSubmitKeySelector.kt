/*
 * Returns a PickSlipSelection's id, so items are keyed by id.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.minotia.model.PickSlipSelection

internal object PickSlipSubmitKeySelector : (PickSlipSelection) -> Any {
    override fun invoke(item: PickSlipSelection): Any = item.id
}
