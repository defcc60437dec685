/*
 * Creates a BotManagerCoordinator from a BotManager, its configuration owner, a Flow of
 * environments and APAppInfo, delegating construction to BotmanModule.INSTANCE rather than the
 * account platform module. The factory stores one provider per input. On each get() it resolves
 * all four in order and calls the static provideBotManagerCoordinator, which rejects a null
 * coordinator. The two create() overloads produce the same factory, but one first converts
 * javax.inject providers.
 */
package com.jalvolia.accountplatform.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import com.jalvolia.accountplatform.botman.BotManager;
import com.jalvolia.accountplatform.botman.BotManagerConfigurationOwner;
import com.jalvolia.accountplatform.botman.BotManagerCoordinator;
import com.jalvolia.accountplatform.core.model.APAppInfo;
import com.jalvolia.accountplatform.core.model.APEnvironment;

import kotlinx.coroutines.flow.Flow;

public final class BotmanModule_ProvideBotManagerCoordinatorFactory implements Provider<BotManagerCoordinator> {
  private final Provider<BotManager> botManagerProvider;

  private final Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider;

  /**
   * Hands over a Flow, not a current environment, and the factory passes it to the module without
   * collecting it. The wildcard accepts a flow of any APEnvironment subtype.
   */
  private final Provider<Flow<? extends APEnvironment>> environmentFlowProvider;

  private final Provider<APAppInfo> appInfoProvider;

  public BotmanModule_ProvideBotManagerCoordinatorFactory(Provider<BotManager> botManagerProvider,
      Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<APAppInfo> appInfoProvider) {
    // Fields are assigned by position, and because all four provider types differ, the compiler
    // catches misordered arguments.
    this.botManagerProvider = botManagerProvider;
    this.botManagerConfigurationOwnerProvider = botManagerConfigurationOwnerProvider;
    this.environmentFlowProvider = environmentFlowProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public BotManagerCoordinator get() {
    // The bot manager is resolved first and app info last, mirroring the static method's
    // parameters. If any provider throws, later providers are not queried and the module is not
    // called.
    return provideBotManagerCoordinator(botManagerProvider.get(), botManagerConfigurationOwnerProvider.get(), environmentFlowProvider.get(), appInfoProvider.get());
  }

  // wraps the given providers before construction
  public static BotmanModule_ProvideBotManagerCoordinatorFactory create(
      javax.inject.Provider<BotManager> botManagerProvider,
      javax.inject.Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      javax.inject.Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      javax.inject.Provider<APAppInfo> appInfoProvider) {
    // Every javax.inject.Provider provider is converted through Providers.asDaggerProvider before construction, in constructor order.
    return new BotmanModule_ProvideBotManagerCoordinatorFactory(Providers.asDaggerProvider(botManagerProvider), Providers.asDaggerProvider(botManagerConfigurationOwnerProvider), Providers.asDaggerProvider(environmentFlowProvider), Providers.asDaggerProvider(appInfoProvider));
  }

  /**
   * Keeps the four Provider providers as given.
   */
  public static BotmanModule_ProvideBotManagerCoordinatorFactory create(
      Provider<BotManager> botManagerProvider,
      Provider<BotManagerConfigurationOwner> botManagerConfigurationOwnerProvider,
      Provider<Flow<? extends APEnvironment>> environmentFlowProvider,
      Provider<APAppInfo> appInfoProvider) {
    return new BotmanModule_ProvideBotManagerCoordinatorFactory(botManagerProvider, botManagerConfigurationOwnerProvider, environmentFlowProvider, appInfoProvider);
  }

  /**
   * Static path used without a factory instance; the coordinator from BotmanModule must not be
   * null or Preconditions.checkNotNullFromProvides fails.
   */
  public static BotManagerCoordinator provideBotManagerCoordinator(BotManager botManager,
      BotManagerConfigurationOwner botManagerConfigurationOwner,
      Flow<? extends APEnvironment> environmentFlow, APAppInfo appInfo) {
    // Arguments reach BotmanModule unchanged and in the same order, and each call builds a new
    // result through the module because the factory keeps no coordinator.
    BotManagerCoordinator coordinator = BotmanModule.INSTANCE.provideBotManagerCoordinator(botManager, botManagerConfigurationOwner, environmentFlow, appInfo);
    // null check on the module's result
    Preconditions.checkNotNullFromProvides(coordinator);
    return coordinator;
  }
}
