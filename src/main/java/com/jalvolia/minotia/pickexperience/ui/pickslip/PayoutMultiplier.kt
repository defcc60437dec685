package com.jalvolia.minotia.pickexperience.ui.pickslip

import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage

/** The whole guaranteed multiplier of a slip of [pickCount] picks; 0 when no package has that size. */
internal fun payoutMultiplierFor(pickCount: Int, payoutPackages: List<PayoutPackage>): Int =
    payoutPackages.firstOrNull { it.pickSetSize == pickCount }?.maxGuaranteedMultiplier?.toInt() ?: 0
