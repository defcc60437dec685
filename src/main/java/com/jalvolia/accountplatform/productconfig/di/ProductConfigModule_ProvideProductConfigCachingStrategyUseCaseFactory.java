/*
 * Exposes the ProductConfigCachingStrategyUseCase from the ProductConfigModule singleton through a
 * factory with no dependencies, so one shared factory object suffices.
 */
package com.jalvolia.accountplatform.productconfig.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.jalvolia.accountplatform.productconfig.domain.usecase.ProductConfigCachingStrategyUseCase;

public final class ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory implements Provider<ProductConfigCachingStrategyUseCase> {
  @Override
  public ProductConfigCachingStrategyUseCase get() {
    // Only the factory is shared; each get() calls the module method again.
    return provideProductConfigCachingStrategyUseCase();
  }

  public static ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory create() {
    // The JVM initializes the holder class once, thread-safely, on first access, which creates the
    // shared factory lazily.
    return InstanceHolder.INSTANCE;
  }

  public static ProductConfigCachingStrategyUseCase provideProductConfigCachingStrategyUseCase() {
    return Preconditions.checkNotNullFromProvides(ProductConfigModule.INSTANCE.provideProductConfigCachingStrategyUseCase());
  }

  public static final class InstanceHolder {
    static final ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory INSTANCE = new ProductConfigModule_ProvideProductConfigCachingStrategyUseCaseFactory();

    private InstanceHolder() {}
  }
}
