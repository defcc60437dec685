package com.jalvolia.minotia.mypicks.ui.pillrow

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.Pill
import com.jalvolia.minotia.mypicks.tracking.PickSlipLabels

/** The label of the league pill [key] names among the row's [pills], as tracking reports it. */
fun PickSlipLabels.labelFor(key: String?, pills: Map<String, Pill>): String? = pills[key]?.label
