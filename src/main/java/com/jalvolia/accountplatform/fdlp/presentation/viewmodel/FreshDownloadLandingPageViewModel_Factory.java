/*
 * Creates a FreshDownloadLandingPageViewModel from nine dependencies: the product string, the FDLP
 * repository and promotions use case, the app info, an environment Flow, the tracking manager, a
 * WebView CookieManager, the feature flags and a single-login-button flag. Every dependency stays
 * behind a provider until get(), which resolves all nine in constructor order and passes them to
 * newInstance. newInstance is the only place the view model constructor is invoked. Nothing is
 * cached, so each get() call yields a new view model with freshly resolved dependencies. The
 * repository and the use case come from separate providers, so the repository the view model holds
 * can be a different instance from the one inside its use case.
 */
package com.jalvolia.accountplatform.fdlp.presentation.viewmodel;

import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.tracking.manager.TrackingManager;

import android.webkit.CookieManager;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase;

import com.jalvolia.accountplatform.core.featureflag.FeatureFlags;

import kotlinx.coroutines.flow.Flow;

public final class FreshDownloadLandingPageViewModel_Factory implements Provider<FreshDownloadLandingPageViewModel> {
    private final Provider<APAppInfo> appInfoProvider;
    private final Provider<CookieManager> cookieManagerProvider;
    private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;
    private final Provider<FdlpRepository> fdlpRepositoryProvider;
    private final Provider<FeatureFlags> featureFlagsProvider;
    private final Provider<GetPromotionsUseCase> getPromotionsUseCaseProvider;
    /**
     * The product String is passed to the view model exactly as the provider returns it; this
     * factory does no checking.
     */
    private final Provider<String> productProvider;
    /**
     * A boxed Boolean provider whose value get() unboxes; a null from it would throw
     * NullPointerException at booleanValue() before any view model is built.
     */
    private final Provider<Boolean> shouldUseSingleLoginButtonProvider;
    private final Provider<TrackingManager> trackingManagerProvider;

    /**
     * This argument order (product first, boolean flag last) is the order both create overloads
     * and newInstance use, while the fields are declared alphabetically. When adding a dependency,
     * match positions to the constructor, not to the field layout.
     */
    public FreshDownloadLandingPageViewModel_Factory(Provider<String> productProvider, Provider<FdlpRepository> fdlpRepositoryProvider, Provider<GetPromotionsUseCase> getPromotionsUseCaseProvider, Provider<APAppInfo> appInfoProvider, Provider<Flow<? extends APEnvironment>> environmentFlowProvider, Provider<TrackingManager> trackingManagerProvider, Provider<CookieManager> cookieManagerProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<Boolean> shouldUseSingleLoginButtonProvider) {
        this.productProvider = productProvider;
        this.fdlpRepositoryProvider = fdlpRepositoryProvider;
        this.getPromotionsUseCaseProvider = getPromotionsUseCaseProvider;
        this.appInfoProvider = appInfoProvider;
        this.environmentFlowProvider = environmentFlowProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.cookieManagerProvider = cookieManagerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.shouldUseSingleLoginButtonProvider = shouldUseSingleLoginButtonProvider;
    }

    /**
     * Wraps each javax.inject.Provider as a Provider in the same order as the constructor.
     */
    public static FreshDownloadLandingPageViewModel_Factory create(javax.inject.Provider<String> productProvider, javax.inject.Provider<FdlpRepository> fdlpRepositoryProvider, javax.inject.Provider<GetPromotionsUseCase> getPromotionsUseCaseProvider, javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider, javax.inject.Provider<TrackingManager> trackingManagerProvider, javax.inject.Provider<CookieManager> cookieManagerProvider, javax.inject.Provider<FeatureFlags> featureFlagsProvider, javax.inject.Provider<Boolean> shouldUseSingleLoginButtonProvider) {
        return new FreshDownloadLandingPageViewModel_Factory(Providers.asDaggerProvider(productProvider), Providers.asDaggerProvider(fdlpRepositoryProvider), Providers.asDaggerProvider(getPromotionsUseCaseProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(trackingManagerProvider), Providers.asDaggerProvider(cookieManagerProvider), Providers.asDaggerProvider(featureFlagsProvider), Providers.asDaggerProvider(shouldUseSingleLoginButtonProvider));
    }

    /**
     * Takes a primitive boolean, so the caller must already hold a non-null value; get() supplies
     * it by unboxing the provider's result.
     */
    public static FreshDownloadLandingPageViewModel newInstance(String product, FdlpRepository fdlpRepository, GetPromotionsUseCase getPromotionsUseCase, APAppInfo appInfo, Flow<? extends APEnvironment> environmentFlow, TrackingManager trackingManager, CookieManager cookieManager, FeatureFlags featureFlags, boolean shouldUseSingleLoginButton) {
        return new FreshDownloadLandingPageViewModel(product, fdlpRepository, getPromotionsUseCase, appInfo, environmentFlow, trackingManager, cookieManager, featureFlags, shouldUseSingleLoginButton);
    }

    /**
     * Overload for callers already holding dagger.internal.Provider instances; they are stored as
     * given, without wrapping.
     */
    public static FreshDownloadLandingPageViewModel_Factory create(Provider<String> productProvider, Provider<FdlpRepository> fdlpRepositoryProvider, Provider<GetPromotionsUseCase> getPromotionsUseCaseProvider, Provider<APAppInfo> appInfoProvider, Provider<Flow<? extends APEnvironment>> environmentFlowProvider, Provider<TrackingManager> trackingManagerProvider, Provider<CookieManager> cookieManagerProvider, Provider<FeatureFlags> featureFlagsProvider, Provider<Boolean> shouldUseSingleLoginButtonProvider) {
        return new FreshDownloadLandingPageViewModel_Factory(productProvider, fdlpRepositoryProvider, getPromotionsUseCaseProvider, appInfoProvider, environmentFlowProvider, trackingManagerProvider, cookieManagerProvider, featureFlagsProvider, shouldUseSingleLoginButtonProvider);
    }

    @Override
    public FreshDownloadLandingPageViewModel get() {
        // Providers are queried left to right, and if any throws, the later ones are not asked and
        // no view model is created. If the cookie manager provider is the FdlpModule cookie
        // factory, each call here makes the module's providesCookieManager run again.
        return newInstance(this.productProvider.get(), this.fdlpRepositoryProvider.get(), this.getPromotionsUseCaseProvider.get(), this.appInfoProvider.get(), this.environmentFlowProvider.get(), this.trackingManagerProvider.get(), this.cookieManagerProvider.get(), this.featureFlagsProvider.get(), this.shouldUseSingleLoginButtonProvider.get().booleanValue());
    }
}
