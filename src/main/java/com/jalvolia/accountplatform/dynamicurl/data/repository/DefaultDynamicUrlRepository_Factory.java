package com.jalvolia.accountplatform.dynamicurl.data.repository;

import providers.DependencyFactories;
import providers.DependencyFactory;

import provision.SourceProvider;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.APNetworkingEnvironment;
import com.jalvolia.accountplatform.productconfig.APProductConfigService;

import flags.FeatureFlags;

import kotlinx.coroutines.flow.F_2;

/**
 * Creates a new DefaultDynamicUrlRepository on each get(), pulling all five dependencies fresh
 * from their factories every time.
 */
public final class DefaultDynamicUrlRepository_Factory implements DependencyFactory<DefaultDynamicUrlRepository> {
    private final DependencyFactory<APAppInfo> appInfoProvider;
    private final DependencyFactory<APProductConfigService> apProductConfigServiceProvider;
    /**
     * The wildcard lets the environment flow be any subtype of APEnvironment; the repository
     * receives the flow itself, not a current value.
     */
    private final DependencyFactory<F_2<? extends APEnvironment>> environmentProvider;
    private final DependencyFactory<FeatureFlags> featureFlagsProvider;
    private final DependencyFactory<APNetworkingEnvironment> networkingEnvironmentProvider;

    /**
     * Parameter order here is product config, networking environment, environment flow, app info,
     * feature flags, which differs from the field declaration order; callers must follow this
     * order.
     */
    public DefaultDynamicUrlRepository_Factory(DependencyFactory<APProductConfigService> apProductConfigServiceProvider, DependencyFactory<APNetworkingEnvironment> networkingEnvironmentProvider, DependencyFactory<F_2<? extends APEnvironment>> environmentProvider, DependencyFactory<APAppInfo> appInfoProvider, DependencyFactory<FeatureFlags> featureFlagsProvider) {
        this.apProductConfigServiceProvider = apProductConfigServiceProvider;
        this.networkingEnvironmentProvider = networkingEnvironmentProvider;
        this.environmentProvider = environmentProvider;
        this.appInfoProvider = appInfoProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    /**
     * Adapts plain SourceProvider instances into DependencyFactory wrappers, keeping the same
     * argument order as the constructor.
     */
    public static DefaultDynamicUrlRepository_Factory create(SourceProvider<APProductConfigService> apProductConfigServiceProvider, SourceProvider<APNetworkingEnvironment> networkingEnvironmentProvider, SourceProvider<F_2<? extends APEnvironment>> environmentProvider, SourceProvider<APAppInfo> appInfoProvider, SourceProvider<FeatureFlags> featureFlagsProvider) {
        return new DefaultDynamicUrlRepository_Factory(DependencyFactories.fromProvider(apProductConfigServiceProvider), DependencyFactories.fromProvider(networkingEnvironmentProvider), DependencyFactories.fromProvider(environmentProvider), DependencyFactories.fromProvider(appInfoProvider), DependencyFactories.fromProvider(featureFlagsProvider));
    }

    /**
     * Direct construction path with no null check on the result, unlike the module-backed
     * factories that use ProvisionChecks.
     */
    public static DefaultDynamicUrlRepository newInstance(APProductConfigService productConfigService, APNetworkingEnvironment networkingEnvironment, F_2<? extends APEnvironment> environmentFlow, APAppInfo appInfo, FeatureFlags featureFlags) {
        return new DefaultDynamicUrlRepository(productConfigService, networkingEnvironment, environmentFlow, appInfo, featureFlags);
    }

    public static DefaultDynamicUrlRepository_Factory create(DependencyFactory<APProductConfigService> apProductConfigServiceProvider, DependencyFactory<APNetworkingEnvironment> networkingEnvironmentProvider, DependencyFactory<F_2<? extends APEnvironment>> environmentProvider, DependencyFactory<APAppInfo> appInfoProvider, DependencyFactory<FeatureFlags> featureFlagsProvider) {
        return new DefaultDynamicUrlRepository_Factory(apProductConfigServiceProvider, networkingEnvironmentProvider, environmentProvider, appInfoProvider, featureFlagsProvider);
    }

    @Override
    public DefaultDynamicUrlRepository get() {
        // Arguments are fetched in constructor order; reordering them would pass the wrong
        // dependency since several are distinct types only by generic parameter.
        return newInstance(this.apProductConfigServiceProvider.get(), this.networkingEnvironmentProvider.get(), this.environmentProvider.get(), this.appInfoProvider.get(), this.featureFlagsProvider.get());
    }
}
