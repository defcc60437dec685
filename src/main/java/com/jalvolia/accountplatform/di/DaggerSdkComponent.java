/*
 * Builds and wires the account platform SDK's object graph with Dagger's internal provider types.
 * Callers get a Builder from builder(), supply ten external inputs, and call build(), which checks
 * that every input was set and then creates one SdkComponentImpl. That component turns each input
 * into a Provider and chains factory providers through two initialize passes; most are wrapped in
 * DoubleCheck so each object is built once per component, on first use. Accessor and inject
 * methods read from those providers. FdlpComponentFactory and FdlpComponentImpl form a child graph
 * that reuses the parent's providers and fields and adds a product string and a login-button flag.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.jalvolia.accountplatform.core.featureflag.FeatureFlags;

import com.jalvolia.tracking.manager.TrackingManager;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;

import com.jalvolia.accountplatform.AccountPlatformMiddleware;
import com.jalvolia.accountplatform.AccountPlatformMiddleware_Factory;
import com.jalvolia.accountplatform.AccountPlatformSession;
import com.jalvolia.accountplatform.AccountPlatformSession_MembersInjector;
import com.jalvolia.accountplatform.AccountPlatformState;
import com.jalvolia.accountplatform.AccountPlatformViewModel;
import com.jalvolia.accountplatform.AccountPlatformViewModel_MembersInjector;
import com.jalvolia.accountplatform.authentication.domain.repository.APSessionLaunchRepo;
import com.jalvolia.accountplatform.authentication.domain.repository.APSessionLaunchRepo_Factory;
import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase;
import com.jalvolia.accountplatform.authentication.domain.usecase.APSessionLaunchUseCase_Factory;
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase;
import com.jalvolia.accountplatform.authentication.domain.usecase.AuthenticationUseCase_Factory;
import com.jalvolia.accountplatform.biometrics.BiometricComplianceManager;
import com.jalvolia.accountplatform.botman.BotManager;
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner;
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner_Factory;
import com.jalvolia.accountplatform.botman.BotManagerCoordinator;
import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.core.networking.AccountPlatformNetworking;
import com.jalvolia.accountplatform.dynamicurl.data.repository.DefaultDynamicUrlRepository;
import com.jalvolia.accountplatform.dynamicurl.data.repository.DefaultDynamicUrlRepository_Factory;
import com.jalvolia.accountplatform.dynamicurl.domain.usecase.GetDynamicUrlUseCase;
import com.jalvolia.accountplatform.dynamicurl.domain.usecase.GetDynamicUrlUseCase_Factory;
import com.jalvolia.accountplatform.fdlp.di.FdlpComponent;
import com.jalvolia.accountplatform.fdlp.di.FdlpModule;
import com.jalvolia.accountplatform.fdlp.di.FdlpModule_ProvidesCookieManagerFactory;
import com.jalvolia.accountplatform.fdlp.di.FdlpModule_ProvidesFdlpRepositoryFactory;
import com.jalvolia.accountplatform.fdlp.di.FdlpModule_ProvidesGetPromotionsUseCaseFactory;
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository;
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase;
import com.jalvolia.accountplatform.fdlp.presentation.viewmodel.FreshDownloadLandingPageViewModel;
import com.jalvolia.accountplatform.login.LoginManager;
import com.jalvolia.accountplatform.login.analytics.LoginAnalyticsTracker;
import com.jalvolia.accountplatform.login.data.api.LoginApiClient;
import com.jalvolia.accountplatform.login.data.repository.LoginRepository;
import com.jalvolia.accountplatform.login.di.LoginModule_ProvideBiometricLoginUseCaseFactory;
import com.jalvolia.accountplatform.login.di.LoginModule_ProvideLoginAnalyticsTrackerFactory;
import com.jalvolia.accountplatform.login.di.LoginModule_ProvideLoginApiClientFactory;
import com.jalvolia.accountplatform.login.di.LoginModule_ProvideLoginRepositoryFactory;
import com.jalvolia.accountplatform.login.di.LoginModule_ProvideLoginServiceFactory;
import com.jalvolia.accountplatform.login.domain.usecase.BiometricLoginUseCase;
import com.jalvolia.accountplatform.logout.LogoutConfig;
import com.jalvolia.accountplatform.logout.LogoutManager;
import com.jalvolia.accountplatform.logout.LogoutManager_MembersInjector;
import com.jalvolia.accountplatform.logout.analytics.LogoutAnalyticsTracker;
import com.jalvolia.accountplatform.logout.data.api.LogoutApiClient;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutRepository;
import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository;
import com.jalvolia.accountplatform.logout.domain.usecase.LogoutUseCase;
import com.jalvolia.accountplatform.logout.domain.usecase.RecordSoftLogoutReasonUseCase;
import com.jalvolia.accountplatform.logout.domain.usecase.ShowLogoutMessageUseCase;
import com.jalvolia.accountplatform.productconfig.APProductConfigService;
import com.jalvolia.accountplatform.productconfig.analytics.ProductConfigAnalyticsTracker;
import com.jalvolia.accountplatform.productconfig.data.api.ProductConfigApiClient;
import com.jalvolia.accountplatform.productconfig.data.repository.ProductConfigRepository;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideGetProductConfigUseCaseFactory;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideProductConfigApiClientFactory;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideProductConfigRepositoryFactory;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideProductConfigServiceFactory;
import com.jalvolia.accountplatform.productconfig.di.ProductConfigModule_ProvideProductConfigTrackerFactory;
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigCachingStrategyUseCase;
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigUseCase;
import com.jalvolia.accountplatform.productconfig.domain.usecase.UpdateProductConfigUseCase;
import com.jalvolia.accountplatform.productconfig.domain.usecase.UpdateProductConfigUseCase_Factory;
import com.jalvolia.accountplatform.promos.PromoManager;
import com.jalvolia.accountplatform.util.APAuthRecorder;
import com.jalvolia.accountplatform.util.LocalStorage;
import com.jalvolia.accountplatform.util.SharedPreferencesUtils;
import com.jalvolia.accountplatform.util.TimeProvider;
import com.jalvolia.redux.Store;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import kotlinx.coroutines.flow.Flow;

/**
 * The raw Provider casts used throughout bridge generic mismatches such as Flow<? extends
 * APEnvironment> against a factory's declared type; the suppressions keep those unchecked and
 * raw-type warnings from being reported.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava", "cast", "deprecation", "nullness:initialization.field.uninitialized"})
public final class DaggerSdkComponent {
  private DaggerSdkComponent() {
  }

  // Returns a new, empty Builder on each call, so separate callers never share input state before
  // build().
  public static SdkComponent.Builder builder() {
    return new Builder();
  }

  public static final class Builder implements SdkComponent.Builder {
    /**
     * Every field stays null until its setter runs; build() refuses to proceed while any of the
     * ten is still null.
     */
    private Application application;

    private APAppInfo setAppInfo;

    private APDeviceInfo setDeviceInfo;

    private Flow<String> setSiteExperience;

    private Flow<? extends APEnvironment> setEnvironmentFlow;

    private LogoutConfig setLogoutConfig;

    private LocalStorage setLocalStorage;

    private TrackingManager setTrackingManager;

    private PromoManager setPromoManager;

    private FeatureFlags setFeatureFlags;

    private Builder() {
    }

    /**
     * Each setter rejects a null argument at once through Preconditions.checkNotNull, so a missing
     * value fails at the call that passed it rather than later inside the graph, and returns this
     * so calls can be chained in any order.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder setAppInfo(APAppInfo setAppInfo) {
      this.setAppInfo = Preconditions.checkNotNull(setAppInfo);
      return this;
    }

    @Override
    public Builder setDeviceInfo(APDeviceInfo setDeviceInfo) {
      this.setDeviceInfo = Preconditions.checkNotNull(setDeviceInfo);
      return this;
    }

    @Override
    public Builder setSiteExperience(Flow<String> setSiteExperience) {
      this.setSiteExperience = Preconditions.checkNotNull(setSiteExperience);
      return this;
    }

    @Override
    public Builder setEnvironmentFlow(Flow<? extends APEnvironment> setEnvironmentFlow) {
      this.setEnvironmentFlow = Preconditions.checkNotNull(setEnvironmentFlow);
      return this;
    }

    @Override
    public Builder setLogoutConfig(LogoutConfig setLogoutConfig) {
      this.setLogoutConfig = Preconditions.checkNotNull(setLogoutConfig);
      return this;
    }

    @Override
    public Builder setLocalStorage(LocalStorage setLocalStorage) {
      this.setLocalStorage = Preconditions.checkNotNull(setLocalStorage);
      return this;
    }

    @Override
    public Builder setTrackingManager(TrackingManager setTrackingManager) {
      this.setTrackingManager = Preconditions.checkNotNull(setTrackingManager);
      return this;
    }

    @Override
    public Builder setPromoManager(PromoManager setPromoManager) {
      this.setPromoManager = Preconditions.checkNotNull(setPromoManager);
      return this;
    }

    @Override
    public Builder setFeatureFlags(FeatureFlags setFeatureFlags) {
      this.setFeatureFlags = Preconditions.checkNotNull(setFeatureFlags);
      return this;
    }

    @Override
    public SdkComponent build() {
      // Each check throws if its input was never set; checks run in this order, so the first unset
      // input is the one reported.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(setAppInfo, APAppInfo.class);
      Preconditions.checkBuilderRequirement(setDeviceInfo, APDeviceInfo.class);
      Preconditions.checkBuilderRequirement(setSiteExperience, Flow.class);
      Preconditions.checkBuilderRequirement(setEnvironmentFlow, Flow.class);
      Preconditions.checkBuilderRequirement(setLogoutConfig, LogoutConfig.class);
      Preconditions.checkBuilderRequirement(setLocalStorage, LocalStorage.class);
      Preconditions.checkBuilderRequirement(setTrackingManager, TrackingManager.class);
      Preconditions.checkBuilderRequirement(setPromoManager, PromoManager.class);
      Preconditions.checkBuilderRequirement(setFeatureFlags, FeatureFlags.class);
      // build() does not clear the fields, so calling it twice gives two independent components
      // whose scoped objects are not shared but which hold the same input instances.
      return new SdkComponentImpl(application, setAppInfo, setDeviceInfo, setSiteExperience, setEnvironmentFlow, setLogoutConfig, setLocalStorage, setTrackingManager, setPromoManager, setFeatureFlags);
    }
  }

  // Holds the top-level graph: seven inputs kept as plain fields for direct return or child use,
  // and one Provider field per binding. DoubleCheck-wrapped providers hand out one instance for
  // the life of this component; the others call their factory again on every get().
  public static final class SdkComponentImpl implements SdkComponent {
    /**
     * Self-reference passed to FdlpComponentFactory so child components can read this component's
     * fields and providers.
     */
    private final SdkComponentImpl sdkComponentImpl = this;

    /**
     * Only these seven inputs are kept as fields because accessor methods,
     * showLogoutMessageUseCase and FdlpComponentImpl read them directly; the application, device
     * info and site experience inputs are reachable only through their providers.
     */
    private final APAppInfo setAppInfo;

    private final LogoutConfig setLogoutConfig;

    private final Flow<? extends APEnvironment> setEnvironmentFlow;

    private final LocalStorage setLocalStorage;

    private final TrackingManager setTrackingManager;

    private final PromoManager setPromoManager;

    private final FeatureFlags setFeatureFlags;

    /**
     * These fields are not final because the initialize passes assign them after construction;
     * each must be set before any later provider that depends on it is created, since factories
     * capture the Provider reference they are given.
     */
    private Provider<Application> applicationProvider;

    private Provider<Context> provideContextProvider;

    private Provider<SharedPreferencesUtils> provideSharedPreferenceUtilsProvider;

    private Provider<APAppInfo> setAppInfoProvider;

    private Provider<Flow<String>> setSiteExperienceProvider;

    private Provider<APDeviceInfo> setDeviceInfoProvider;

    private Provider<Flow<? extends APEnvironment>> setEnvironmentFlowProvider;

    private Provider<CookieRepository> provideCookieRepositoryProvider;

    private Provider<ProductConfigApiClient> provideProductConfigApiClientProvider;

    private Provider<FeatureFlags> setFeatureFlagsProvider;

    private Provider<ProductConfigRepository> provideProductConfigRepositoryProvider;

    private Provider<ProductConfigCachingStrategyUseCase> provideProductConfigCachingStrategyUseCaseProvider;

    private Provider<TrackingManager> setTrackingManagerProvider;

    private Provider<ProductConfigAnalyticsTracker> provideProductConfigTrackerProvider;

    private Provider<UpdateProductConfigUseCase> updateProductConfigUseCaseProvider;

    private Provider<ProductConfigUseCase> provideGetProductConfigUseCaseProvider;

    private Provider<APProductConfigService> provideProductConfigServiceProvider;

    private Provider<DefaultDynamicUrlRepository> defaultDynamicUrlRepositoryProvider;

    private Provider<GetDynamicUrlUseCase> getDynamicUrlUseCaseProvider;

    private Provider<AuthenticationUseCase> authenticationUseCaseProvider;

    private Provider<APSessionLaunchRepo> aPSessionLaunchRepoProvider;

    private Provider<APSessionLaunchUseCase> aPSessionLaunchUseCaseProvider;

    private Provider<LogoutConfig> setLogoutConfigProvider;

    private Provider<AccountPlatformNetworking> provideAccountPlatformNetworkingProvider;

    private Provider<LogoutApiClient> provideLogoutApiClientProvider;

    private Provider<LogoutRepository> provideLogoutRepositoryProvider;

    private Provider<LogoutResourceRepository> provideLogoutResourceRepositoryProvider;

    private Provider<LogoutAnalyticsTracker> provideAnalyticsTrackerProvider;

    private Provider<AccountPlatformMiddleware> accountPlatformMiddlewareProvider;

    private Provider<APAuthRecorder> provideAuthRecorderProvider;

    private Provider<BotManager> provideBotManagerProvider;

    private Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider;

    private Provider<BotManagerCoordinator> provideBotManagerCoordinatorProvider;

    private Provider<LoginApiClient> provideLoginApiClientProvider;

    private Provider<LoginRepository> provideLoginRepositoryProvider;

    private Provider<LoginAnalyticsTracker> provideLoginAnalyticsTrackerProvider;

    private Provider<BiometricLoginUseCase> provideBiometricLoginUseCaseProvider;

    private Provider<LoginManager> provideLoginServiceProvider;

    private Provider<PromoManager> setPromoManagerProvider;

    private Provider<LocalStorage> setLocalStorageProvider;

    private SdkComponentImpl(Application applicationParam, APAppInfo setAppInfoParam,
        APDeviceInfo setDeviceInfoParam, Flow<String> setSiteExperienceParam,
        Flow<? extends APEnvironment> setEnvironmentFlowParam, LogoutConfig setLogoutConfigParam,
        LocalStorage setLocalStorageParam, TrackingManager setTrackingManagerParam,
        PromoManager setPromoManagerParam, FeatureFlags setFeatureFlagsParam) {
      // Plain fields are stored first, then the two initialize passes run in order, because
      // initialize2 reuses providers that initialize assigns, such as provideContextProvider,
      // aPSessionLaunchRepoProvider, setTrackingManagerProvider and
      // provideCookieRepositoryProvider.
      this.setAppInfo = setAppInfoParam;
      this.setLogoutConfig = setLogoutConfigParam;
      this.setEnvironmentFlow = setEnvironmentFlowParam;
      this.setLocalStorage = setLocalStorageParam;
      this.setTrackingManager = setTrackingManagerParam;
      this.setPromoManager = setPromoManagerParam;
      this.setFeatureFlags = setFeatureFlagsParam;
      initialize(applicationParam, setAppInfoParam, setDeviceInfoParam, setSiteExperienceParam, setEnvironmentFlowParam, setLogoutConfigParam, setLocalStorageParam, setTrackingManagerParam, setPromoManagerParam, setFeatureFlagsParam);
      initialize2(applicationParam, setAppInfoParam, setDeviceInfoParam, setSiteExperienceParam, setEnvironmentFlowParam, setLogoutConfigParam, setLocalStorageParam, setTrackingManagerParam, setPromoManagerParam, setFeatureFlagsParam);
    }

    /**
     * Builds a fresh use case on every call, but the repository inside it comes from the scoped
     * aPSessionLaunchRepoProvider, so all such use cases share one repository.
     */
    private APSessionLaunchUseCase aPSessionLaunchUseCase() {
      return new APSessionLaunchUseCase(aPSessionLaunchRepoProvider.get());
    }

    /**
     * Creates a new manager and a new TimeProvider on each call; only the SharedPreferencesUtils
     * instance is shared with the rest of the graph.
     */
    private BiometricComplianceManager biometricComplianceManager() {
      return new BiometricComplianceManager(provideSharedPreferenceUtilsProvider.get(), new TimeProvider());
    }

    /**
     * Reads setLogoutConfig from the field rather than through setLogoutConfigProvider; both refer
     * to the same instance passed to the builder.
     */
    private ShowLogoutMessageUseCase showLogoutMessageUseCase() {
      return new ShowLogoutMessageUseCase(provideLogoutResourceRepositoryProvider.get(), setLogoutConfig);
    }

    private RecordSoftLogoutReasonUseCase recordSoftLogoutReasonUseCase() {
      return new RecordSoftLogoutReasonUseCase(provideLogoutRepositoryProvider.get());
    }

    /**
     * Assembles a new LogoutUseCase per call from three scoped objects (logout repository, cookie
     * repository, analytics tracker) plus two freshly built helper use cases. Each LogoutManager
     * injection therefore gets its own use case over shared state.
     */
    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(provideLogoutRepositoryProvider.get(), provideCookieRepositoryProvider.get(), showLogoutMessageUseCase(), provideAnalyticsTrackerProvider.get(), recordSoftLogoutReasonUseCase());
    }

    /**
     * Calls the module's store method each time with no caching here; the middleware and auth
     * recorder passed to it are scoped, so every store built this way receives the same two
     * objects.
     */
    private Store<AccountPlatformState> storeOfAccountPlatformState() {
      return AccountPlatformModule_ProvideAccountPlatformStoreFactory.provideAccountPlatformStore(accountPlatformMiddlewareProvider.get(), provideAuthRecorderProvider.get());
    }

    /**
     * Only wraps factories in providers; apart from the InstanceFactory wrappers around caller
     * inputs, no object is constructed here, because Dagger factories and DoubleCheck build lazily
     * on first get(). Moving a line above a provider it reads would hand a null Provider to the
     * factory.
     */
    private void initialize(final Application applicationParam, final APAppInfo setAppInfoParam,
        final APDeviceInfo setDeviceInfoParam, final Flow<String> setSiteExperienceParam,
        final Flow<? extends APEnvironment> setEnvironmentFlowParam,
        final LogoutConfig setLogoutConfigParam, final LocalStorage setLocalStorageParam,
        final TrackingManager setTrackingManagerParam, final PromoManager setPromoManagerParam,
        final FeatureFlags setFeatureFlagsParam) {
      // InstanceFactory wraps an already-built input so it can be passed wherever a Provider is
      // expected; every get() returns that same instance.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Unscoped, but it only derives a Context from the single Application, so repeated calls add
      // no new shared state.
      this.provideContextProvider = AccountPlatformModule_ProvideContextFactory.create(applicationProvider);
      // Scoped so the authentication use case, logout repository, auth recorder and biometric
      // compliance manager all share one SharedPreferencesUtils.
      this.provideSharedPreferenceUtilsProvider = DoubleCheck.provider(AccountPlatformModule_ProvideSharedPreferenceUtilsFactory.create(provideContextProvider));
      this.aPSessionLaunchRepoProvider = DoubleCheck.provider(APSessionLaunchRepo_Factory.create());
      this.setAppInfoProvider = InstanceFactory.create(setAppInfoParam);
      this.setSiteExperienceProvider = InstanceFactory.create(setSiteExperienceParam);
      this.setDeviceInfoProvider = InstanceFactory.create(setDeviceInfoParam);
      this.setEnvironmentFlowProvider = InstanceFactory.create(setEnvironmentFlowParam);
      // One cookie repository per component, later shared by the product config, logout and login
      // API clients, the logout use case and the biometric login use case.
      this.provideCookieRepositoryProvider = DoubleCheck.provider(AccountPlatformModule_ProvideCookieRepositoryFactory.create());
      // The product config API client depends on app info, device info, site experience,
      // environment flow and the shared cookie repository; it is created once, on first get().
      this.provideProductConfigApiClientProvider = DoubleCheck.provider(ProductConfigModule_ProvideProductConfigApiClientFactory.create(setAppInfoProvider, setDeviceInfoProvider, setSiteExperienceProvider, setEnvironmentFlowProvider, (Provider) provideCookieRepositoryProvider));
      this.setFeatureFlagsProvider = InstanceFactory.create(setFeatureFlagsParam);
      // Scoped, so the view model injection and every product config use case see the same
      // repository and any state it keeps.
      this.provideProductConfigRepositoryProvider = DoubleCheck.provider(ProductConfigModule_ProvideProductConfigRepositoryFactory.create((Provider) setSiteExperienceProvider, (Provider) provideProductConfigApiClientProvider, (Provider) setFeatureFlagsProvider));
      this.provideProductConfigCachingStrategyUseCaseProvider = DoubleCheck.provider(ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory.create());
      this.setTrackingManagerProvider = InstanceFactory.create(setTrackingManagerParam);
      this.provideProductConfigTrackerProvider = DoubleCheck.provider(ProductConfigModule_ProvideProductConfigTrackerFactory.create(setTrackingManagerProvider, (Provider) setSiteExperienceProvider));
      // Unscoped: each get() builds a new UpdateProductConfigUseCase, all over the same scoped
      // repository.
      this.updateProductConfigUseCaseProvider = UpdateProductConfigUseCase_Factory.create(provideProductConfigRepositoryProvider);
      // Also unscoped, but its only consumer below is the scoped product config service, so within
      // this file one instance is built, at the time that service is first created.
      this.provideGetProductConfigUseCaseProvider = ProductConfigModule_ProvideGetProductConfigUseCaseFactory.create(setAppInfoProvider, (Provider) provideProductConfigRepositoryProvider, (Provider) provideProductConfigCachingStrategyUseCaseProvider, (Provider) provideProductConfigTrackerProvider, updateProductConfigUseCaseProvider);
      // The service is the root of the product config chain; the first productConfigManager() call
      // or the first dynamic URL lookup that needs it triggers construction of the API client,
      // repository, tracker and use cases beneath it.
      this.provideProductConfigServiceProvider = DoubleCheck.provider(ProductConfigModule_ProvideProductConfigServiceFactory.create(provideGetProductConfigUseCaseProvider));
      // Unscoped dynamic URL repository, built from the scoped product config service, a
      // networking-environment factory with no inputs, the environment flow, app info and feature
      // flags.
      this.defaultDynamicUrlRepositoryProvider = DefaultDynamicUrlRepository_Factory.create((Provider) provideProductConfigServiceProvider, AccountPlatformModule_GetNetworkingEnvironmentFactory.create(), (Provider) setEnvironmentFlowProvider, setAppInfoProvider, (Provider) setFeatureFlagsProvider);
      this.getDynamicUrlUseCaseProvider = GetDynamicUrlUseCase_Factory.create((Provider) defaultDynamicUrlRepositoryProvider);
      // The authentication use case is scoped, so the GetDynamicUrlUseCase and
      // DefaultDynamicUrlRepository it receives are built once, when it is first requested, even
      // though their own providers are unscoped.
      this.authenticationUseCaseProvider = DoubleCheck.provider(AuthenticationUseCase_Factory.create((Provider) provideSharedPreferenceUtilsProvider, getDynamicUrlUseCaseProvider));
      this.setLogoutConfigProvider = InstanceFactory.create(setLogoutConfigParam);
      this.provideAccountPlatformNetworkingProvider = DoubleCheck.provider(AccountPlatformModule_ProvideAccountPlatformNetworkingFactory.create(setAppInfoProvider, setDeviceInfoProvider));
      // The logout API client shares the cookie repository and the networking object with the
      // login API client, and additionally takes the logout config.
      this.provideLogoutApiClientProvider = DoubleCheck.provider(AccountPlatformModule_ProvideLogoutApiClientFactory.create(setAppInfoProvider, setDeviceInfoProvider, setSiteExperienceProvider, setEnvironmentFlowProvider, setLogoutConfigProvider, provideCookieRepositoryProvider, provideAccountPlatformNetworkingProvider));
      // Scoped repository shared by logoutUseCase(), recordSoftLogoutReasonUseCase() and direct
      // LogoutManager injection.
      this.provideLogoutRepositoryProvider = DoubleCheck.provider(AccountPlatformModule_ProvideLogoutRepositoryFactory.create(provideLogoutApiClientProvider, (Provider) provideSharedPreferenceUtilsProvider, setAppInfoProvider));
    }

    /**
     * Continues initialize and must run after it; it reads providers assigned there and assigns
     * the rest, including the two that only FdlpComponentImpl consumes.
     */
    private void initialize2(final Application applicationParam, final APAppInfo setAppInfoParam,
        final APDeviceInfo setDeviceInfoParam, final Flow<String> setSiteExperienceParam,
        final Flow<? extends APEnvironment> setEnvironmentFlowParam,
        final LogoutConfig setLogoutConfigParam, final LocalStorage setLocalStorageParam,
        final TrackingManager setTrackingManagerParam, final PromoManager setPromoManagerParam,
        final FeatureFlags setFeatureFlagsParam) {
      this.provideLogoutResourceRepositoryProvider = DoubleCheck.provider(AccountPlatformModule_ProvideLogoutResourceRepositoryFactory.create(provideContextProvider));
      this.provideAnalyticsTrackerProvider = DoubleCheck.provider(AccountPlatformModule_ProvideAnalyticsTrackerFactory.create(setTrackingManagerProvider));
      this.aPSessionLaunchUseCaseProvider = APSessionLaunchUseCase_Factory.create(aPSessionLaunchRepoProvider);
      // The middleware is scoped, so it holds one APSessionLaunchUseCase, created through the
      // unscoped provider on the line above when the middleware is first built.
      this.accountPlatformMiddlewareProvider = DoubleCheck.provider(AccountPlatformMiddleware_Factory.create(aPSessionLaunchUseCaseProvider));
      this.provideAuthRecorderProvider = DoubleCheck.provider(AccountPlatformModule_ProvideAuthRecorderFactory.create(provideSharedPreferenceUtilsProvider));
      // Unscoped, but only the scoped coordinator below reads it, so one BotManager is built per
      // component through this graph.
      this.provideBotManagerProvider = BotmanModule_ProvideBotManagerFactory.create(applicationProvider);
      this.botManagerConfigurationOwnerProvider = DoubleCheck.provider(BotManagerConfigurationOwner_Factory.create());
      // The coordinator combines the bot manager, the shared configuration owner, the environment
      // flow and app info; since the owner is scoped, botManagerConfigurationOwner() returns the
      // same object the coordinator holds.
      this.provideBotManagerCoordinatorProvider = DoubleCheck.provider(BotmanModule_ProvideBotManagerCoordinatorFactory.create(provideBotManagerProvider, (Provider) botManagerConfigurationOwnerProvider, (Provider) setEnvironmentFlowProvider, setAppInfoProvider));
      this.provideLoginApiClientProvider = DoubleCheck.provider(LoginModule_ProvideLoginApiClientFactory.create(setAppInfoProvider, setDeviceInfoProvider, setSiteExperienceProvider, setEnvironmentFlowProvider, (Provider) provideCookieRepositoryProvider, provideAccountPlatformNetworkingProvider));
      this.provideLoginRepositoryProvider = DoubleCheck.provider(LoginModule_ProvideLoginRepositoryFactory.create(setAppInfoProvider, (Provider) provideBotManagerCoordinatorProvider, (Provider) provideLoginApiClientProvider));
      this.provideLoginAnalyticsTrackerProvider = DoubleCheck.provider(LoginModule_ProvideLoginAnalyticsTrackerFactory.create(setTrackingManagerProvider));
      // Unscoped biometric login use case over the scoped login repository, cookie repository and
      // login tracker; the scoped login service below captures one instance at its first creation.
      this.provideBiometricLoginUseCaseProvider = LoginModule_ProvideBiometricLoginUseCaseFactory.create(provideLoginRepositoryProvider, (Provider) provideCookieRepositoryProvider, (Provider) provideLoginAnalyticsTrackerProvider);
      this.provideLoginServiceProvider = DoubleCheck.provider(LoginModule_ProvideLoginServiceFactory.create(provideBiometricLoginUseCaseProvider));
      // Neither provider is read anywhere in this component; FdlpComponentImpl passes both to its
      // repository factory.
      this.setPromoManagerProvider = InstanceFactory.create(setPromoManagerParam);
      this.setLocalStorageProvider = InstanceFactory.create(setLocalStorageParam);
    }

    /**
     * Returns the builder input itself; no provider is involved, so each call yields the same
     * object.
     */
    @Override
    public TrackingManager trackingManager() {
      return setTrackingManager;
    }

    @Override
    public PromoManager promoManager() {
      return setPromoManager;
    }

    @Override
    public LocalStorage localStorage() {
      return setLocalStorage;
    }

    /**
     * Returns the component-wide service; the first call builds the whole product config chain.
     */
    @Override
    public APProductConfigService productConfigManager() {
      return provideProductConfigServiceProvider.get();
    }

    @Override
    public BotManagerCoordinator botManagerCoordinator() {
      return provideBotManagerCoordinatorProvider.get();
    }

    @Override
    public LoginManager loginService() {
      return provideLoginServiceProvider.get();
    }

    @Override
    public BotManagerConfigurationOwner botManagerConfigurationOwner() {
      return botManagerConfigurationOwnerProvider.get();
    }

    /**
     * Creates a new factory on each call; each FdlpComponent it later creates has its own scoped
     * objects while sharing this parent's.
     */
    @Override
    public FdlpComponent.Factory fdlpComponent() {
      return new FdlpComponentFactory(sdkComponentImpl);
    }

    /**
     * Injects members in the order listed: a freshly built session-launch use case, then the
     * scoped authentication use case. The instance is returned only for chaining, and the public
     * inject ignores it.
     */
    @CanIgnoreReturnValue
    private AccountPlatformSession injectAccountPlatformSession(AccountPlatformSession instance) {
      AccountPlatformSession_MembersInjector.injectApSessionLaunchUseCase(instance, aPSessionLaunchUseCase());
      AccountPlatformSession_MembersInjector.injectAuthenticationUseCase(instance, authenticationUseCaseProvider.get());
      return instance;
    }

    @Override
    public void inject(AccountPlatformSession accountPlatformSession) {
      injectAccountPlatformSession(accountPlatformSession);
    }

    /**
     * The logout use case is new per injection, while the repository set directly is the same
     * scoped instance the use case wraps.
     */
    @CanIgnoreReturnValue
    private LogoutManager injectLogoutManager(LogoutManager instance) {
      LogoutManager_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
      LogoutManager_MembersInjector.injectRepository(instance, provideLogoutRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(LogoutManager logoutManager) {
      injectLogoutManager(logoutManager);
    }

    /**
     * Sets the scoped product config repository, then a new BiometricComplianceManager and a store
     * built per injection, so two view models share the repository but not those two objects.
     */
    @CanIgnoreReturnValue
    private AccountPlatformViewModel injectAccountPlatformViewModel(
        AccountPlatformViewModel instance) {
      AccountPlatformViewModel_MembersInjector.injectConfigRepository(instance, provideProductConfigRepositoryProvider.get());
      AccountPlatformViewModel_MembersInjector.injectBiometricComplianceManager(instance, biometricComplianceManager());
      AccountPlatformViewModel_MembersInjector.injectStore(instance, storeOfAccountPlatformState());
      return instance;
    }

    @Override
    public void inject(AccountPlatformViewModel accountPlatformViewModel) {
      injectAccountPlatformViewModel(accountPlatformViewModel);
    }
  }

  // Binds child components to one parent; it keeps no other state.
  public static final class FdlpComponentFactory implements FdlpComponent.Factory {
    private final SdkComponentImpl sdkComponentImpl;

    private FdlpComponentFactory(SdkComponentImpl sdkComponentImpl) {
      this.sdkComponentImpl = sdkComponentImpl;
    }

    @Override
    public FdlpComponent create(String product, boolean shouldUseSingleLoginButton) {
      // Only product is null-checked; the boolean is a primitive and cannot be null.
      Preconditions.checkNotNull(product);
      // Each call builds a new child with a new FdlpModule. For example, two create("x", true)
      // calls give two FdlpRepository instances, while both read the parent's single PromoManager
      // and LocalStorage.
      return new FdlpComponentImpl(sdkComponentImpl, new FdlpModule(), product, shouldUseSingleLoginButton);
    }
  }

  // Child graph for the landing page: three scoped providers of its own, plus direct reads of the
  // parent's inputs.
  public static final class FdlpComponentImpl implements FdlpComponent {
    private final FdlpComponentImpl fdlpComponentImpl = this;

    private final SdkComponentImpl sdkComponentImpl;

    private final String product;

    /**
     * The boolean from create() is boxed here and unboxed or passed as-is to the view model
     * constructor.
     */
    private final Boolean shouldUseSingleLoginButton;

    private Provider<FdlpRepository> providesFdlpRepositoryProvider;

    private Provider<GetPromotionsUseCase> providesGetPromotionsUseCaseProvider;

    private Provider<CookieManager> providesCookieManagerProvider;

    private FdlpComponentImpl(SdkComponentImpl sdkComponentImpl, FdlpModule fdlpModule,
        String productParam, Boolean shouldUseSingleLoginButtonParam) {
      this.sdkComponentImpl = sdkComponentImpl;
      this.product = productParam;
      this.shouldUseSingleLoginButton = shouldUseSingleLoginButtonParam;
      initialize(fdlpModule, productParam, shouldUseSingleLoginButtonParam);
    }

    /**
     * The repository provider must be assigned before the promotions use case provider, which
     * captures it.
     */
    private void initialize(final FdlpModule fdlpModule, final String productParam,
        final Boolean shouldUseSingleLoginButtonParam) {
      // Uses the parent's promoManager and localStorage providers, so all children share those two
      // inputs while each holds its own repository.
      this.providesFdlpRepositoryProvider = DoubleCheck.provider(FdlpModule_ProvidesFdlpRepositoryFactory.create(fdlpModule, (Provider) sdkComponentImpl.setPromoManagerProvider, (Provider) sdkComponentImpl.setLocalStorageProvider));
      this.providesGetPromotionsUseCaseProvider = DoubleCheck.provider(FdlpModule_ProvidesGetPromotionsUseCaseFactory.create(fdlpModule, (Provider) providesFdlpRepositoryProvider));
      // The cookie manager comes from the module, with no parent inputs, and is cached once per
      // child.
      this.providesCookieManagerProvider = DoubleCheck.provider(FdlpModule_ProvidesCookieManagerFactory.create(fdlpModule));
    }

    @Override
    public FreshDownloadLandingPageViewModel getViewModel() {
      // Builds a new view model on every call; two calls on one child share its repository,
      // promotions use case and cookie manager, and all calls share the parent's app info,
      // environment flow, tracking manager and feature flags.
      return new FreshDownloadLandingPageViewModel(product, providesFdlpRepositoryProvider.get(), providesGetPromotionsUseCaseProvider.get(), sdkComponentImpl.setAppInfo, sdkComponentImpl.setEnvironmentFlow, sdkComponentImpl.setTrackingManager, providesCookieManagerProvider.get(), sdkComponentImpl.setFeatureFlags, shouldUseSingleLoginButton);
    }
  }
}
