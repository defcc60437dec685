package com.jalvolia.accountplatform.fdlp.di

import com.jalvolia.accountplatform.fdlp.presentation.viewmodel.FreshDownloadLandingPageViewModel

/**
 * The FdlpComponent is responsible for providing the [FreshDownloadLandingPageViewModel].
 */
@FdlpScope
internal interface FdlpComponent {

    /**
     * Factory set for creating instance of FdlpComponent.
     */
    interface Factory {
        /**
         * Allows passing in runtime data to the FdlpComponent.
         *
         * @param pageUrl The initial page URL
         * @param isFirstLaunch Whether the page is shown on first launch
         */
        fun create(
            pageUrl: String,
            isFirstLaunch: Boolean
        ): FdlpComponent
    }

    /**
     * Returns the [FreshDownloadLandingPageViewModel].
     */
    fun getViewModel(): FreshDownloadLandingPageViewModel
}
