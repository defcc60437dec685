/*
 * Builds the app's networking client the way NetworkModule wires it and runs real service calls
 * against a fresh BackendStandIn for each test. The client and the identity domain share one
 * cookie jar. The first test walks a pick flow: it loads the pick groups, asks for a pick slip
 * proposal, enters the proposal's first contest, and reads that contest's breakdown back. The
 * second test marks one notification read, deletes another, and checks that the list then holds
 * only the read one. start sets the BackendUrlSetting property before it builds any base domain,
 * and stop clears the property and closes the backend.
 */
package com.jalvolia.minotia.di

import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FRCFeatureFlagSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.model.pickslip.EnterPickSlipCommandV3
import com.jalvolia.minotia.common.model.pickslip.PickSlipQuery
import com.jalvolia.minotia.siteexp.SiteExperienceProviderImpl
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import com.minotia.model.ContestEntry
import com.minotia.notifications.model.NotificationBulkRequest
import com.minotia.notifications.model.NotificationStatus
import com.minotia.notifications.network.services.NotificationsService
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's own network stack (NetworkModule's client, base domains and services) against the
 * back-end stand-in, reached through the backend URL setting.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStackStandInTest {
    private lateinit var standIn: BackendStandIn
    private lateinit var client: NetworkingClient
    /**
     * This one BaseDomainConfig backs the API and MinoTia domains built in start and the MinoTia
     * domain built in the first test.
     */
    private val config = BaseDomainConfig()
    private lateinit var api: BaseDomain

    @Before
    fun start() {
        standIn = BackendStandIn.start()
        System.setProperty(BackendUrlSetting.PROPERTY, standIn.url)
        // The same cookie jar is passed both to the client and to the identity domain.
        val cookieJar = NetworkModule.provideCookieJar()
        val appConfigSystem = AppConfigSystem(ApplicationProvider.getApplicationContext())
        val site = SiteExperienceProviderImpl(appConfigSystem)
        // The API domain takes a feature-flag manager and a site provider built on the same
        // AppConfigSystem that the client receives.
        api = NetworkModule.provideApiBaseDomain(config, FrcFeatureFlagManager(FRCFeatureFlagSystem(appConfigSystem)), appConfigSystem, site)
        client = NetworkModule.provideNetworkingClient(
            NetworkModule.provideGson(),
            cookieJar,
            appConfigSystem,
            api,
            NetworkModule.provideMinoTiaBaseDomain(config),
            NetworkModule.provideIdentityBaseDomain(cookieJar, site),
        )
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        standIn.close()
    }

    @Test
    fun pickGroupsLoadAndAPlacedEntryComesBackInTheBreakdown() = runBlocking {
        val minoTia = NetworkModule.provideMinoTiaBaseDomain(config)
        val pickGroups = NetworkModule.providePickExperienceService(client, minoTia)
            .getMainPickGroupsAndSportLeagues(null, null, false).data()!!
        val pickGroupId = pickGroups.mainPickGroupId
        // The backend's main pick groups come back as 101 then 201, in that order.
        assertEquals(listOf(101, 201), pickGroups.pickGroups.map { it.pickGroupId })

        val entries = NetworkModule.provideMinoTiaEntryService(client, minoTia)
        val selections = setOf(70011, 70021)
        // Asks to enter ten USD on the two selections. The proposal names the contest group, the
        // entry amount and the contests that could be entered.
        val proposal = entries.postPickSlipQuery(PickSlipQuery(pickGroupId, BigDecimal.TEN, "USD", selections)).data()!!
        // Only the first proposed contest is entered, and its id is also the key the breakdown is
        // read by.
        val contestKey = proposal.proposedContests.first().contestId
        val placed = entries.postEnterPickSlipCommand(
            EnterPickSlipCommandV3(
                pickGroupId = pickGroupId,
                contestGroupId = proposal.contestGroupId,
                entryAmount = proposal.proposedEntryAmount,
                contestEntries = listOf(ContestEntry(id = contestKey)),
                pickableMarketSelectionIds = selections,
            ),
        )

        assertEquals(true, placed.isSuccess())
        val breakdown = entries.getUpcomingContestBreakdown(contestKey).data()!!
        // The breakdown must list exactly one entry, for that contest, with 10.0 entered.
        assertEquals(
            listOf(contestKey to 10.0),
            breakdown.upcomingContestEntryDetails.map { it.contestKey to it.amountEntered },
        )
    }

    @Test
    fun notificationMarkedReadStaysRead() = runBlocking {
        val service: NotificationsService =
            NetworkModule.provideNotificationsService(client, api)
        // The user key from getUserInfo("me") addresses every notification call that follows.
        val user = NetworkModule.provideDashesService(client, api)
            .getUserInfo("me").data()!!

        // n-1 is acknowledged as Read and n-2 is deleted, so the list must hold n-1 alone with
        // Read status.
        service.acknowledgeNotification(user.userKey, "n-1", NotificationBulkRequest("Read"))
        service.deleteNotification(user.userKey, "n-2")

        val notifications = service.getNotifications(user.userKey).data()!!
        assertEquals(listOf("n-1" to NotificationStatus.Read), notifications.map { it.id to it.status })
    }
}
