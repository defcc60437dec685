package com.jalvolia.accountplatform.fdlp.presentation.viewmodel;

import providers.DependencyFactories;
import providers.DependencyFactory;

import provision.SourceProvider;

import tracking.TrackingManager;

import android.webkit.CookieManager;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase;

import flags.FeatureFlags;

import kotlinx.coroutines.flow.F_2;

/**
 * Creates a new FreshDownloadLandingPageViewModel on each get() from nine dependency factories.
 */
public final class FreshDownloadLandingPageViewModel_Factory implements DependencyFactory<FreshDownloadLandingPageViewModel> {
    private final DependencyFactory<APAppInfo> appInfoProvider;
    private final DependencyFactory<CookieManager> cookieManagerProvider;
    private final DependencyFactory<F_2<? extends APEnvironment>> environmentFlowProvider;
    private final DependencyFactory<FdlpRepository> fdlpRepositoryProvider;
    private final DependencyFactory<FeatureFlags> featureFlagsProvider;
    private final DependencyFactory<GetPromotionsUseCase> getPromotionsUseCaseProvider;
    /**
     * The product identifier is injected as a plain String, so its binding must be distinguished
     * from other String bindings.
     */
    private final DependencyFactory<String> productProvider;
    /**
     * Held as a boxed Boolean factory because generic factories cannot carry primitives; it is
     * unboxed in get().
     */
    private final DependencyFactory<Boolean> shouldUseSingleLoginButtonProvider;
    private final DependencyFactory<TrackingManager> trackingManagerProvider;

    /**
     * The nine parameters follow the view model constructor order, not the alphabetical field
     * order; both create overloads and get() rely on this order.
     */
    public FreshDownloadLandingPageViewModel_Factory(DependencyFactory<String> productProvider, DependencyFactory<FdlpRepository> fdlpRepositoryProvider, DependencyFactory<GetPromotionsUseCase> getPromotionsUseCaseProvider, DependencyFactory<APAppInfo> appInfoProvider, DependencyFactory<F_2<? extends APEnvironment>> environmentFlowProvider, DependencyFactory<TrackingManager> trackingManagerProvider, DependencyFactory<CookieManager> cookieManagerProvider, DependencyFactory<FeatureFlags> featureFlagsProvider, DependencyFactory<Boolean> shouldUseSingleLoginButtonProvider) {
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
     * Wraps each SourceProvider as a DependencyFactory in the same order as the constructor.
     */
    public static FreshDownloadLandingPageViewModel_Factory create(SourceProvider<String> productProvider, SourceProvider<FdlpRepository> fdlpRepositoryProvider, SourceProvider<GetPromotionsUseCase> getPromotionsUseCaseProvider, SourceProvider<APAppInfo> appInfoProvider, SourceProvider<F_2<? extends APEnvironment>> environmentFlowProvider, SourceProvider<TrackingManager> trackingManagerProvider, SourceProvider<CookieManager> cookieManagerProvider, SourceProvider<FeatureFlags> featureFlagsProvider, SourceProvider<Boolean> shouldUseSingleLoginButtonProvider) {
        return new FreshDownloadLandingPageViewModel_Factory(DependencyFactories.fromProvider(productProvider), DependencyFactories.fromProvider(fdlpRepositoryProvider), DependencyFactories.fromProvider(getPromotionsUseCaseProvider), DependencyFactories.fromProvider(appInfoProvider), DependencyFactories.fromProvider(environmentFlowProvider), DependencyFactories.fromProvider(trackingManagerProvider), DependencyFactories.fromProvider(cookieManagerProvider), DependencyFactories.fromProvider(featureFlagsProvider), DependencyFactories.fromProvider(shouldUseSingleLoginButtonProvider));
    }

    /**
     * The last argument is a primitive boolean, so the caller must supply a non-null value.
     */
    public static FreshDownloadLandingPageViewModel newInstance(String product, FdlpRepository fdlpRepository, GetPromotionsUseCase getPromotionsUseCase, APAppInfo appInfo, F_2<? extends APEnvironment> environmentFlow, TrackingManager trackingManager, CookieManager cookieManager, FeatureFlags featureFlags, boolean shouldUseSingleLoginButton) {
        return new FreshDownloadLandingPageViewModel(product, fdlpRepository, getPromotionsUseCase, appInfo, environmentFlow, trackingManager, cookieManager, featureFlags, shouldUseSingleLoginButton);
    }

    public static FreshDownloadLandingPageViewModel_Factory create(DependencyFactory<String> productProvider, DependencyFactory<FdlpRepository> fdlpRepositoryProvider, DependencyFactory<GetPromotionsUseCase> getPromotionsUseCaseProvider, DependencyFactory<APAppInfo> appInfoProvider, DependencyFactory<F_2<? extends APEnvironment>> environmentFlowProvider, DependencyFactory<TrackingManager> trackingManagerProvider, DependencyFactory<CookieManager> cookieManagerProvider, DependencyFactory<FeatureFlags> featureFlagsProvider, DependencyFactory<Boolean> shouldUseSingleLoginButtonProvider) {
        return new FreshDownloadLandingPageViewModel_Factory(productProvider, fdlpRepositoryProvider, getPromotionsUseCaseProvider, appInfoProvider, environmentFlowProvider, trackingManagerProvider, cookieManagerProvider, featureFlagsProvider, shouldUseSingleLoginButtonProvider);
    }

    @Override
    public FreshDownloadLandingPageViewModel get() {
        // booleanValue() throws NullPointerException if the Boolean factory yields null. All other
        // dependencies are resolved before the view model is constructed, so an exception from any
        // factory prevents creation.
        return newInstance(this.productProvider.get(), this.fdlpRepositoryProvider.get(), this.getPromotionsUseCaseProvider.get(), this.appInfoProvider.get(), this.environmentFlowProvider.get(), this.trackingManagerProvider.get(), this.cookieManagerProvider.get(), this.featureFlagsProvider.get(), this.shouldUseSingleLoginButtonProvider.get().booleanValue());
    }
}
