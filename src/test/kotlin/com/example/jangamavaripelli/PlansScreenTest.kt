/*
 * Follows a signed-in member from the Chats tab to the plans screen and through a payment
 * submission. The watcher signs the demo member in before the activity starts. The test then
 * checks the UTR validation, the pending state on screen, what a fresh DataRepository reads back,
 * and the single upgrade_plan request the local SyncServer receives.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PlansScreenTest {
    @get:Rule(order = 0) val stub = SyncStubRule()

    // The demo member (no active plan) is signed in, in English, before the app starts.
    @get:Rule(order = 1) val member = object : TestWatcher() {
        override fun starting(description: Description) {
            DataRepository(ApplicationProvider.getApplicationContext()).run { setLanguage("en"); login("demo@member.example", "password") }
        }
    }

    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A non-waiting check used inside waitUntil; it is true once any node shows exactly this text.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun memberRequestStaysPendingAndReachesServer() {
        rule.waitUntil(15_000) { has("Chats") }
        // Matching on both the text and a click action selects the clickable Chats node.
        rule.onNode(hasText("Chats") and hasClickAction()).performClick()
        rule.onNodeWithText("View Plans").performClick()
        rule.onNodeWithText("Your plan: Gold Member").assertIsDisplayed()
        rule.onNodeWithText("Start Finding Your Life Partner").performScrollTo().performClick()

        rule.onNodeWithText("Submit").performClick() // empty UTR: error, dialog stays
        rule.onNodeWithText("⚠️ Please enter the UTR number").assertIsDisplayed()
        // The UTR is typed with spaces on both sides; the pending line, the stored user and the
        // server request all carry it trimmed to 412345678901.
        rule.onNode(hasSetTextAction()).performTextInput(" 412345678901 ")
        rule.onNodeWithText("Submit").performClick()
        rule.onNodeWithText("⏳ Verification pending: Silver Bandham • UTR 412345678901").assertIsDisplayed()

        // A new repository reads what was saved, so these checks cover storage rather than screen
        // state.
        val saved = DataRepository(ApplicationProvider.getApplicationContext())
        val user = saved.currentUser.value!!
        // Submitting keeps the membership inactive until approval, while the plan and UTR wait in
        // the pending fields.
        assertFalse(user.isMembershipActive())
        assertEquals(listOf("PENDING_VERIFICATION", "silver", "412345678901"), listOf(user.planUpgradeStatus, user.pendingPlanId, user.submittedUtrNumber))
        assertEquals("Payment Submitted • Verification Pending", saved.notifications.value.first().title)
        rule.waitUntil(15_000) { stub.server.received("upgrade_plan").isNotEmpty() }
        // single() also fails if the request was sent more than once.
        val sent = stub.server.received("upgrade_plan").single()
        assertEquals("JVP102 silver 412345678901", "${sent["profile_id"]} ${sent["plan_id"]} ${sent["utr_number"]}")
    }
}
