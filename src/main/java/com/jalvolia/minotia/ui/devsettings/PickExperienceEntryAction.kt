package com.jalvolia.minotia.ui.devsettings

import com.jalvolia.minotia.CoreFlow
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import kotlin.jvm.internal.Lambda

internal class PickExperienceEntryAction(
    private val pickExperienceViewModel: PickExperienceViewModel,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Starts the pickslip review continue flow, gated on the AllowMinoTiaEntry permission. No
        // navigation happens here; the environment decides what follows.
        pickExperienceViewModel.environment.startFlow(
            permission =
                setOf(
                    MinoTiaPermissions.AllowMinoTiaEntry,
                ),
            flowId = CoreFlow.PICKSLIP_REVIEW_CONTINUE,
        )
    }
}
