/*
 * Builds a DefaultDynamicUrlRepository from five dependencies: the product config service, the
 * networking environment, a Flow of APEnvironment values, the app info and the feature flags. Each
 * dependency is held as a provider and resolved only inside get(). Each get() call therefore
 * resolves all five afresh and constructs a new repository, and this class keeps no instance of
 * its own. newInstance is the single place the repository constructor is called. The two create
 * overloads let callers holding either javax.inject or dagger providers build the factory.
 */
package com.jalvolia.accountplatform.dynamicurl.data.repository;

import dagger.internal.Providers;
import dagger.internal.Provider;


import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment;
import com.jalvolia.accountplatform.productconfig.APProductConfigService;

import com.jalvolia.accountplatform.core.featureflag.FeatureFlags;

import kotlinx.coroutines.flow.Flow;

public final class DefaultDynamicUrlRepository_Factory implements Provider<DefaultDynamicUrlRepository> {
    private final Provider<APAppInfo> appInfoProvider;
    private final Provider<APProductConfigService> apProductConfigServiceProvider;
    /**
     * The provider yields the Flow itself, not an environment value; whatever the repository reads
     * from the stream happens after construction, not here.
     */
    private final Provider<Flow<? extends APEnvironment>> environmentProvider;
    private final Provider<FeatureFlags> featureFlagsProvider;
    private final Provider<APNetworkingEnvironment> networkingEnvironmentProvider;

    /**
     * The parameter order differs from the field declaration order, and both create overloads and
     * get() follow this constructor order, so reordering parameters must be mirrored in all of
     * them.
     */
    public DefaultDynamicUrlRepository_Factory(Provider<APProductConfigService> apProductConfigServiceProvider, Provider<APNetworkingEnvironment> networkingEnvironmentProvider, Provider<Flow<? extends APEnvironment>> environmentProvider, Provider<APAppInfo> appInfoProvider, Provider<FeatureFlags> featureFlagsProvider) {
        this.apProductConfigServiceProvider = apProductConfigServiceProvider;
        this.networkingEnvironmentProvider = networkingEnvironmentProvider;
        this.environmentProvider = environmentProvider;
        this.appInfoProvider = appInfoProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    /**
     * Adapts plain javax.inject.Provider instances into Provider wrappers, keeping the same
     * argument order as the constructor.
     */
    public static DefaultDynamicUrlRepository_Factory create(javax.inject.Provider<APProductConfigService> apProductConfigServiceProvider, javax.inject.Provider<APNetworkingEnvironment> networkingEnvironmentProvider, javax.inject.Provider<Flow<? extends APEnvironment>> environmentProvider, javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<FeatureFlags> featureFlagsProvider) {
        return new DefaultDynamicUrlRepository_Factory(Providers.asDaggerProvider(apProductConfigServiceProvider), Providers.asDaggerProvider(networkingEnvironmentProvider), Providers.asDaggerProvider(environmentProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(featureFlagsProvider));
    }

    /**
     * Calls the constructor directly, so there is no null check like the module-backed factories'
     * checkNotNullFromProvides; a constructor cannot yield null.
     */
    public static DefaultDynamicUrlRepository newInstance(APProductConfigService productConfigService, APNetworkingEnvironment networkingEnvironment, Flow<? extends APEnvironment> environmentFlow, APAppInfo appInfo, FeatureFlags featureFlags) {
        return new DefaultDynamicUrlRepository(productConfigService, networkingEnvironment, environmentFlow, appInfo, featureFlags);
    }

    /**
     * Overload for callers already holding dagger.internal.Provider instances; they are stored as
     * given, without wrapping.
     */
    public static DefaultDynamicUrlRepository_Factory create(Provider<APProductConfigService> apProductConfigServiceProvider, Provider<APNetworkingEnvironment> networkingEnvironmentProvider, Provider<Flow<? extends APEnvironment>> environmentProvider, Provider<APAppInfo> appInfoProvider, Provider<FeatureFlags> featureFlagsProvider) {
        return new DefaultDynamicUrlRepository_Factory(apProductConfigServiceProvider, networkingEnvironmentProvider, environmentProvider, appInfoProvider, featureFlagsProvider);
    }

    @Override
    public DefaultDynamicUrlRepository get() {
        // Providers are queried in constructor order, so a failure from
        // networkingEnvironmentProvider, for example, means the environment, app info and feature
        // flag providers are never called and no repository is built.
        return newInstance(this.apProductConfigServiceProvider.get(), this.networkingEnvironmentProvider.get(), this.environmentProvider.get(), this.appInfoProvider.get(), this.featureFlagsProvider.get());
    }
}
