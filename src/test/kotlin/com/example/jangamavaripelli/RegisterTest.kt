/*
 * Fills in the registration form reached from the login screen and checks how submit responds. The
 * app starts with no saved user, so the login screen opens in Telugu. openRegister optionally
 * switches to English, follows the register link and waits for the submit button. One test
 * completes a Telugu registration and follows the new member to home, to the server and into
 * search. The other walks through the validation checks, where each submit shows the first check
 * still failing.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RegisterTest {
    @get:Rule(order = 0) val stub = SyncStubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Uses a substring match, so a message needs only a distinctive part.
     */
    private fun seen(s: String) = rule.onAllNodes(hasText(s, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun tap(s: String) = rule.onNodeWithText(s, substring = true).performScrollTo().performClick()
    /**
     * Fields are found by their exact label text.
     */
    private fun type(label: String, s: String) = rule.onNodeWithText(label).performTextReplacement(s)

    // Login's register link (Telugu, as on a fresh install), then the form's submit button.
    private fun openRegister(english: Boolean) {
        rule.waitUntil(15_000) { seen("కొత్తవారా?") }
        if (english) rule.onNodeWithText("EN").performClick()
        tap(if (english) "New here?" else "కొత్తవారా?")
        rule.waitUntil(5_000) { seen("💍") }
    }

    private fun submitShows(message: String) {
        tap("💍")
        // The message is checked right after the tap, without waiting.
        rule.onNodeWithText(message, substring = true).assertExists()
    }

    @Test
    fun newMemberIsSignedInGoesHomeAndReachesServer() {
        openRegister(english = false)
        // Submitting the empty form stops at the name check, the first in order.
        submitShows("దయచేసి పూర్తి పేరు నమోదు చేయండి")
        // Choosing Son as the relation is what the request later reports as gender Male.
        tap("Self")
        rule.onNodeWithText("Son").performClick()
        tap("Renuka")
        rule.onNodeWithText("Panditaradhya").performClick()
        // The phone is typed with a space, and the request carries the ten digits without it.
        type("Full Name *", "Ravi Kumar"); type("Age *", "28"); type("Phone *", "98765 43210")
        type("Location", "Guntur"); type("Email *", "ravi@x.example"); type("Password *", "secret1")
        // The only toggleable node on the form is the consent switch, which must be on for submit
        // to pass.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        tap("💍")
        // The Telugu home tab being selected shows that registration signed the member in and
        // navigated home.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("హోమ్") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Ravi Kumar", DataRepository(ApplicationProvider.getApplicationContext()).currentUser.value?.name)
        rule.waitUntil(10_000) { stub.server.received("register_profile").isNotEmpty() }
        val p = stub.server.received("register_profile")[0].getJSONObject("profile")
        assertEquals(listOf("Ravi Kumar", "Male", "Panditaradhya", "9876543210"),
            listOf("full_name", "gender", "gotra", "phone").map(p::getString))
        rule.onNode(hasText("శోధన") and isSelectable()).performClick() // Search's gotra chip finds the new member
        // The scrollable row is found by its Renuka chip and scrolled until the Panditaradhya chip
        // is in view.
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Renuka"))).performScrollToNode(hasText("Panditaradhya"))
        rule.onNodeWithText("Panditaradhya").performClick()
        // Finding the new member here shows the registered profile can be searched by its gotra.
        rule.onNodeWithText("Ravi Kumar").assertExists()
    }

    @Test
    fun checksRunInOrderWithTheirBounds() {
        openRegister(english = true)
        submitShows("Please enter candidate full name")
        type("Full Name *", "Ravi"); type("Phone *", "98765-4321")
        // "98765-4321" holds nine digits, so the phone check fails.
        submitShows("valid 10-digit mobile number")
        type("Phone *", "9876543210")
        // An empty age and the two ages just outside 18 to 80 each fail; 18, the lower bound,
        // passes.
        for (age in listOf("", "17", "81")) { type("Age *", age); submitShows("valid age (18-80)") }
        type("Age *", "18")
        submitShows("current city / location")
        type("Location", "Guntur"); type("Password *", "12345")
        submitShows("at least 6 characters")
        type("Password *", "123456"); type("Email *", "ravi@x")
        submitShows("valid email address")
        type("Email *", "")
        // With the email cleared, submit stops at the consent check, the last one here, since the
        // switch was never turned on.
        submitShows("consent to the DPDP")
        // No failed submit signs anyone in.
        assertEquals(null, DataRepository(ApplicationProvider.getApplicationContext()).currentUser.value)
    }
}
