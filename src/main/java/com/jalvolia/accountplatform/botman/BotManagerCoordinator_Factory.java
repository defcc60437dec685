/*
 * Assembles BotManagerCoordinator objects from five dependencies: a configuration owner, a
 * BotManager, a Flow of APEnvironment values, the app info and a coroutine dispatcher. The factory
 * keeps one provider per dependency. Each get() reads all five in constructor order and passes
 * them to newInstance. The environment arrives as a Kotlin Flow, so the coordinator gets a stream
 * of environments rather than one fixed value. The dispatcher is passed in rather than picked by
 * the coordinator.
 */
package com.jalvolia.accountplatform.botman;

import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;

import dagger.internal.Providers;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.CoroutineDispatcher;


public final class BotManagerCoordinator_Factory implements Provider<BotManagerCoordinator> {
  private final Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider;

  private final Provider<BotManager> botManagerProvider;

  /**
   * The wildcard lets a provider of a Flow over any APEnvironment subtype bind here, in line with
   * Kotlin's Flow being covariant in its element type.
   */
  private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;

  private final Provider<APAppInfo> appInfoProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public BotManagerCoordinator_Factory(Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      Provider<BotManager> botManagerProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<APAppInfo> appInfoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.botManagerConfigurationOwnerProvider = botManagerConfigurationOwnerProvider;
    this.botManagerProvider = botManagerProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.appInfoProvider = appInfoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BotManagerCoordinator get() {
    // Java evaluates the arguments left to right, so the providers are queried in this fixed
    // order; if one throws, the later ones are never called and no coordinator is built.
    return newInstance(botManagerConfigurationOwnerProvider.get(), botManagerProvider.get(), environmentFlowProvider.get(), appInfoProvider.get(), dispatcherProvider.get());
  }

  public static BotManagerCoordinator_Factory create(
      javax.inject.Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      javax.inject.Provider<BotManager> botManagerProvider,
      javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      javax.inject.Provider<APAppInfo> appInfoProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    // Each of the five javax.inject providers is adapted separately; the result behaves the same
    // as the factory from the overload below.
    return new BotManagerCoordinator_Factory(Providers.asDaggerProvider(botManagerConfigurationOwnerProvider), Providers.asDaggerProvider(botManagerProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(dispatcherProvider));
  }

  public static BotManagerCoordinator_Factory create(
      Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      Provider<BotManager> botManagerProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<APAppInfo> appInfoProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BotManagerCoordinator_Factory(botManagerConfigurationOwnerProvider, botManagerProvider, environmentFlowProvider, appInfoProvider, dispatcherProvider);
  }

  public static BotManagerCoordinator newInstance(
      BotManagerConfigurationOwner botManagerConfigurationOwner, BotManager botManager,
      Flow<? extends APEnvironment> environmentFlow, APAppInfo appInfo, CoroutineDispatcher dispatcher) {
    // Static, so a caller holding all five values can build a coordinator directly, for example
    // with a chosen dispatcher or a fixed environment flow.
    return new BotManagerCoordinator(botManagerConfigurationOwner, botManager, environmentFlow, appInfo, dispatcher);
  }
}
