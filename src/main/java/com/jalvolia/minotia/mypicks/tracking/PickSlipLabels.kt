package com.jalvolia.minotia.mypicks.tracking

import com.jalvolia.minotia.mypicks.redux.TrackingPill

/** The labels My Picks tracking reports. */
object PickSlipLabels {
    /** The label of the pill [selectedPillId], or null when no such pill is known. */
    fun labelFor(selectedPillId: String?, pills: Map<String?, TrackingPill>): String? = pills[selectedPillId]?.label
}
