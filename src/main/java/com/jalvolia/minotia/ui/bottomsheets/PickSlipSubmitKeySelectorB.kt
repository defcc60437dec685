/*
 * Same id-based key as PickSlipSubmitKeySelector, in a separate object.
 */
package com.jalvolia.minotia.ui.bottomsheets

import com.minotia.model.PickSlipSelection

internal object PickSlipSubmitKeySelectorB : (PickSlipSelection) -> Any {
    override fun invoke(item: PickSlipSelection): Any = item.id
}
