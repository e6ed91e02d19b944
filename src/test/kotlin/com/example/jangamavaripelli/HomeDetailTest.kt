/*
 * Drives the home list and profile detail screens of MainActivity end to end against the local
 * SyncServer that SyncStubRule starts. The three rules run in their order numbers. First the
 * server comes up and SyncService points at it; then the watcher prepares the device's repository
 * and stores two profiles on the server; only after that does the activity launch and sync. Each
 * test finds nodes by their exact shown text through see, gone and tap, which poll for up to 15
 * seconds, so background syncs can finish before the checks run.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso.pressBack
import com.example.jangamavaripelli.data.DataRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp") // a phone's height, so the list shows below the home header
class HomeDetailTest {
    @get:Rule(order = 0) val stub = SyncStubRule()

    // Before launch: English; the demo member signed in (not in guest* tests), in plan* tests with a
    // plan the admin approved and a limit of one contact; two profiles on the server.
    @get:Rule(order = 1) val setup = object : TestWatcher() {
        override fun starting(d: Description) {
            val repo = DataRepository(ApplicationProvider.getApplicationContext())
            repo.setLanguage("en")
            // Method-name prefixes choose the setup: names starting with guest stay signed out,
            // and all others sign in first.
            if (!d.methodName.startsWith("guest")) repo.login("demo@member.example", "password")
            if (d.methodName.startsWith("plan")) {
                // Approval comes before the limit override. Approving silver alone leaves 25
                // contacts (see PlanAccessTest), so the later copy with maxContactsLimit = 1 lets
                // a single view use up the quota.
                repo.approvePlanByAdmin("silver")
                repo.setCurrentUser(repo.currentUser.value!!.copy(maxContactsLimit = 1))
            }
            seed("JVP900", "Lakshmi Devi")
            seed("JVP901", "Sravani Swamy")
        }
    }

    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The phone number is built from the id's digits after its first three, so JVP900 gives "+91
     * 98765 90000", the number that planApprovedShowsPhoneUntilLimit expects.
     */
    private fun seed(id: String, name: String) = stub.server.store("profiles", JSONObject()
        .put("id", id).put("full_name", name).put("occupation", "Engineer $id").put("phone", "+91 98765 ${id.drop(3)}00"))

    private fun see(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun gone(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    /**
     * Waits until the text is present, then clicks it. Header controls such as the language toggle
     * pass scroll = false and are clicked where they stand.
     */
    private fun tap(text: String, scroll: Boolean = true) {
        see(text)
        rule.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
    }

    @Test fun homeListsServerProfilesAndOpensOne() {
        see("Sravani Swamy")
        // Switching to Telugu must keep the member's name in the greeting; switching back to EN
        // restores the English labels the rest of the test looks for.
        tap("తెలుగు", false)
        see("🙏 నమస్కారం, Demo Member")
        tap("EN", false)
        tap("Lakshmi Devi")
        see("Engineer JVP900")
    }

    @Test fun homeSearchOpensQueryRoute() {
        see("Lakshmi Devi")
        // The first node with a set-text action is taken as the search field, and its IME action
        // submits the query.
        rule.onNode(hasSetTextAction()).performTextInput("Sravani")
        rule.onNode(hasSetTextAction()).performImeAction()
        see("1 Profiles Found")
        gone("Lakshmi Devi")
    }

    @Test fun bannerDismissLastsAfterRestart() {
        tap("✕", false)
        gone("📝 Complete your profile")
        // Recreating the activity throws away composition state, so the banner staying absent
        // afterwards shows that the dismissal was stored.
        rule.activityRule.scenario.recreate()
        see("Lakshmi Devi")
        rule.onNodeWithText("📝 Complete your profile").assertDoesNotExist()
    }

    @Test fun guestContactOffersLogin() {
        tap("Continue as Guest")
        tap("Lakshmi Devi")
        see("Login to view the phone number")
        tap("Login")
        see("Continue as Guest")
    }

    @Test fun memberWithoutPlanIsSentToPlans() {
        tap("Lakshmi Devi")
        tap("💎 View plans to see contact")
        see("Membership Plans")
    }

    @Test fun planApprovedShowsPhoneUntilLimit() {
        tap("Lakshmi Devi")
        tap("📞 View Contact")
        see("+91 98765 90000")
        // With a limit of one, the first view leaves 0, so the second profile then hits the limit
        // message.
        see("Contacts left: 0")
        pressBack()
        tap("Sravani Swamy")
        tap("📞 View Contact")
        see("You have reached your plan's contact limit. Upgrade your plan for more.")
    }

    @Test fun interestAndReportAddNotifications() {
        tap("Lakshmi Devi")
        tap("💝 Express Interest")
        tap("⚠️ Report")
        tap("Fake profile", false)
        see("Reported")
        tap("🔔", false)
        see("Interest Sent")
        see("Profile Reported")
        // The interest request reaches the server asynchronously, so the test waits for it before
        // reading its to_profile_id.
        rule.waitUntil(15_000) { stub.server.received("express_interest").isNotEmpty() }
        assertEquals("JVP900", stub.server.received("express_interest")[0].getString("to_profile_id"))
    }

    @Test fun blockedProfileLeavesListsAndStaysOutAfterSync() {
        tap("Lakshmi Devi")
        tap("🚫 Block")
        see("Sravani Swamy")
        seed("JVP902", "Kavya Aradhya")
        see("Kavya Aradhya") // a sync ran since the block
        rule.onNodeWithText("Lakshmi Devi").assertDoesNotExist()
        tap("Search", false)
        // The two results are Sravani Swamy and Kavya Aradhya; the blocked profile is left out of
        // search as well as the home list.
        see("2 Profiles Found")
        rule.onNodeWithText("Lakshmi Devi").assertDoesNotExist()
    }
}
