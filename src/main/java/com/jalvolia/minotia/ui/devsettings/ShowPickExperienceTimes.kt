/*
 * File-private callback that shows the pick-experience start and end times in the device's default
 * time zone.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import util.showTimeRange
import java.time.ZoneId

private class ShowPickExperienceTimes(
    private val context: Context,
    private val pickExperienceViewModel: PickExperienceViewModel
) : () -> Unit {
    override fun invoke() {
        showTimeRange(
            context,
            pickExperienceViewModel.environment.startTimeSupplier()(),
            pickExperienceViewModel.environment.endTimeSupplier()(),
            ZoneId.systemDefault(),
            "US-CT-PSX"
        )
    }
}
