/*
 * Returns the view model's current site experience string, fetched anew whenever invoked.
 */
package com.minotia.header.ui

import com.minotia.header.viewmodel.MinoTiaHeaderViewModel

internal class SiteExperienceGetterSecond(
        private val headerViewModel: MinoTiaHeaderViewModel
) : () -> String {
    override fun invoke(): String = headerViewModel.siteExperience.current()
}
