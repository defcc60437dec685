/*
 * Supplies the APProductConfigService by passing a ProductConfigUseCase to
 * provideProductConfigService on the ProductConfigModule singleton. get() resolves the use case
 * from its provider on each call, and the module's return value is null-checked before it reaches
 * the caller.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.productconfig.APProductConfigService;
import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigUseCase;

public final class ProductConfigModule_ProvideProductConfigServiceFactory implements Provider<APProductConfigService> {
  /**
   * This is resolved anew on every get(), so the service receives whatever the use case provider
   * yields at that moment.
   */
  private final Provider<ProductConfigUseCase> productConfigUseCaseProvider;

  public ProductConfigModule_ProvideProductConfigServiceFactory(
      Provider<ProductConfigUseCase> productConfigUseCaseProvider) {
    this.productConfigUseCaseProvider = productConfigUseCaseProvider;
  }

  @Override
  public APProductConfigService get() {
    return provideProductConfigService(productConfigUseCaseProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider.
   */
  public static ProductConfigModule_ProvideProductConfigServiceFactory create(
      javax.inject.Provider<ProductConfigUseCase> productConfigUseCaseProvider) {
    return new ProductConfigModule_ProvideProductConfigServiceFactory(Providers.asDaggerProvider(productConfigUseCaseProvider));
  }

  public static ProductConfigModule_ProvideProductConfigServiceFactory create(
      Provider<ProductConfigUseCase> productConfigUseCaseProvider) {
    return new ProductConfigModule_ProvideProductConfigServiceFactory(productConfigUseCaseProvider);
  }

  /**
   * checkNotNullFromProvides turns a null module result into a NullPointerException.
   */
  public static APProductConfigService provideProductConfigService(
      ProductConfigUseCase productConfigUseCase) {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideProductConfigService(productConfigUseCase));
  }
}
