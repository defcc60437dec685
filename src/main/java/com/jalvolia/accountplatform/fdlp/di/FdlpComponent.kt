package com.jalvolia.accountplatform.fdlp.di

import com.jalvolia.accountplatform.fdlp.presentation.viewmodel.FreshDownloadLandingPageViewModel
import dagger.BindsInstance
import dagger.Component

/**
 * The FdlpComponent is responsible for providing the [FreshDownloadLandingPageViewModel].
 */
@FdlpScope
@Component(modules = [FdlpModule::class])
interface FdlpComponent {

    /**
     * Factory set for creating instance of FdlpComponent.
     */
    @Component.Factory
    interface Factory {
        /**
         * Allows passing in runtime data to the FdlpComponent.
         *
         * @param pageUrl The initial page URL
         * @param isFirstLaunch Whether the page is shown on first launch
         */
        fun create(
            @BindsInstance pageUrl: String,
            @BindsInstance isFirstLaunch: Boolean
        ): FdlpComponent
    }

    /**
     * Returns the [FreshDownloadLandingPageViewModel].
     */
    fun getViewModel(): FreshDownloadLandingPageViewModel
}
