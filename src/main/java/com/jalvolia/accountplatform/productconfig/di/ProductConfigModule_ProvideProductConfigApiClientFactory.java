/*
 * Supplies the ProductConfigApiClient by calling provideProductConfigApiClient on the
 * ProductConfigModule singleton. Its inputs are app info, device info, a flow of site-experience
 * strings, a flow of environment values and the cookie repository. get() resolves all five
 * providers in argument order and forwards them. The two flows are passed on as flow objects, so
 * no value is collected here, and the module's result is null-checked before it is returned.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.core.cookie.data.repository.CookieRepository;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APDeviceInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;
import com.jalvolia.accountplatform.productconfig.data.api.ProductConfigApiClient;

import kotlinx.coroutines.flow.Flow;

public final class ProductConfigModule_ProvideProductConfigApiClientFactory implements Provider<ProductConfigApiClient> {
  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<APDeviceInfo> deviceInfoProvider;

  /**
   * This holds a provider of a Flow, not of a string, so each get() passes the flow object on
   * without reading any value from it.
   */
  private final Provider<Flow<String>> siteExperienceProvider;

  /**
   * The wildcard lets the bound flow emit any subtype of APEnvironment. The same wildcard type
   * must appear in the constructor and in both create overloads.
   */
  private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;

  private final Provider<CookieRepository> cookieRepositoryProvider;

  /**
   * Stores the five providers without calling them; resolution waits until get().
   */
  public ProductConfigModule_ProvideProductConfigApiClientFactory(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<CookieRepository> cookieRepositoryProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.siteExperienceProvider = siteExperienceProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.cookieRepositoryProvider = cookieRepositoryProvider;
  }

  @Override
  public ProductConfigApiClient get() {
    return provideProductConfigApiClient(appInfoProvider.get(), deviceInfoProvider.get(), siteExperienceProvider.get(), environmentFlowProvider.get(), cookieRepositoryProvider.get());
  }

  public static ProductConfigModule_ProvideProductConfigApiClientFactory create(
      javax.inject.Provider<APAppInfo> appInfoProvider,
      javax.inject.Provider<APDeviceInfo> deviceInfoProvider,
      javax.inject.Provider<Flow<String>> siteExperienceProvider,
      javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      javax.inject.Provider<CookieRepository> cookieRepositoryProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider so all five fields share
    // the dagger.internal type.
    return new ProductConfigModule_ProvideProductConfigApiClientFactory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(deviceInfoProvider), Providers.asDaggerProvider(siteExperienceProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(cookieRepositoryProvider));
  }

  public static ProductConfigModule_ProvideProductConfigApiClientFactory create(
      Provider<APAppInfo> appInfoProvider, Provider<APDeviceInfo> deviceInfoProvider,
      Provider<Flow<String>> siteExperienceProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<CookieRepository> cookieRepositoryProvider) {
    return new ProductConfigModule_ProvideProductConfigApiClientFactory(appInfoProvider, deviceInfoProvider, siteExperienceProvider, environmentFlowProvider, cookieRepositoryProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException instead of
   * passing null to the caller.
   */
  public static ProductConfigApiClient provideProductConfigApiClient(APAppInfo appInfo,
      APDeviceInfo deviceInfo, Flow<String> siteExperienceFlow,
      Flow<? extends APEnvironment> environmentFlow, CookieRepository cookieRepository) {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideProductConfigApiClient(appInfo, deviceInfo, siteExperienceFlow, environmentFlow, cookieRepository));
  }
}
