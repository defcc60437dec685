/*
 * Returns the view model's current site experience string, read again on every call.
 */
package com.minotia.header.ui

import com.minotia.header.viewmodel.MinoTiaHeaderViewModel

internal class SiteExperienceGetter(
        private val headerViewModel: MinoTiaHeaderViewModel
) : () -> String {
    override fun invoke(): String = headerViewModel.siteExperience.current()
}
