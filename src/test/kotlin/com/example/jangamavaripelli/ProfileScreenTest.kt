/*
 * Edits the demo member's account from the Account tab and checks each change in storage, and on
 * the local SyncServer where one is sent. The ExternalResource signs in before launch and clears
 * both verified flags so the verify actions are offered. Helpers find nodes by substring and find
 * text fields by their index among all set-text nodes, so edit depends on each dialog's field
 * order. saved() reads a fresh DataRepository each time, so the assertions check stored state.
 */
package com.example.jangamavaripelli

import android.content.Context
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileScreenTest {
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0) val stub = SyncStubRule()
    // The demo member, signed in before launch, with email and mobile not yet verified.
    @get:Rule(order = 1) val member = object : ExternalResource() {
        override fun before() = DataRepository(ctx).run {
            login("demo@member.example", "password")
            setCurrentUser(currentUser.value!!.copy(isEmailVerified = false, isMobileVerified = false))
            setLanguage("en")
        }
    }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    private fun saved() = DataRepository(ctx).currentUser.value!!
    private fun shown(s: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(s, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    private fun tap(s: String) = rule.onNodeWithText(s, substring = true).performScrollTo().performClick()
    /**
     * i counts all set-text nodes on screen in tree order, not only those of the open dialog.
     */
    private fun type(i: Int, s: String) = rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(s)
    private fun save() = rule.onNodeWithText("Save").performClick()

    private fun openAccount() {
        shown("Account")
        rule.onNodeWithText("Account").performClick()
        shown("Demo Member")
    }

    // Opens the row's dialog, types texts into its first fields, flips its first switch if asked, saves.
    private fun edit(row: String, vararg texts: String, flip: Boolean = false) {
        tap(row)
        texts.forEachIndexed { i, s -> type(i, s) }
        // Only the first toggleable node is flipped; one click turns it from its current state to
        // the other.
        if (flip) rule.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        save()
    }

    @Test
    fun editsOfEachKindAreSaved() {
        openAccount()
        tap("Personal details")
        // The personal details dialog opens filled with the saved name, so its first field is
        // replaced rather than appended to.
        rule.onAllNodes(hasSetTextAction())[0].assert(hasText("Demo Member"))
        type(0, "Ravi Kumar"); type(1, "Engineer"); save()
        edit("Horoscope", "Mesha")
        edit("Family", "Shankar")
        edit("Partner preferences", "25-30", flip = true)
        edit("Privacy", "Premium Members", flip = true)
        edit("Notification settings", flip = true)
        edit("Location: ", "Guntur")
        edit("Email: ", "ravi@x.example")
        edit("Phone: ", "9876543210")
        shown("Ravi Kumar")

        val u = saved()
        assertEquals(listOf("Ravi Kumar", "Engineer", "Mesha", "Shankar", "Guntur", "ravi@x.example", "9876543210"),
            listOf(u.name, u.occupation, u.horoscope.rasi, u.family.fatherName, u.location, u.email, u.phone))
        assertEquals("25-30", u.partnerPref.ageRange)
        // Each of these was flipped once and ends false, so each started true for the demo member.
        assertEquals(listOf(false, false, false),
            listOf(u.partnerPref.strictLingadharana, u.privacy.photoProtected, u.notificationSettings.matchAlerts))
        assertEquals("Premium Members", u.privacy.profileVisibility)
    }

    @Test
    fun photosAreAddedMadePrimaryAndRemoved() {
        openAccount()
        val urls = listOf("a", "b", "c").map { "http://127.0.0.1:1/$it.jpg" }
        // Each URL goes through the Add photo dialog in turn, giving the order a, b, c.
        urls.forEach { edit("Add photo (URL)", it) }
        shown("Photos (3)")
        rule.onAllNodesWithContentDescription("Make Primary")[1].performScrollTo().performClick() // c, a, b
        rule.onAllNodesWithContentDescription("Delete")[1].performScrollTo().performClick()       // c, b
        shown("Photos (2)")
        assertEquals(listOf(urls[2], urls[1]), saved().photos)
    }

    @Test
    fun aadhaarNeedsTwelveDigitsThenWaitsForAdmin() {
        openAccount()
        // Five digits fail the length check and the dialog stays open, so the next type call
        // reaches its field again.
        edit("Submit Aadhaar", "12345")
        shown("must be 12 digits")
        // The spaced number is accepted, and the server request shows it sent with the spaces
        // removed, as 123456789012.
        type(0, "1234 5678 9012"); save()
        shown("Aadhaar pending admin review")
        assertEquals("PENDING_ADMIN", saved().aadhaarStatus)
        rule.waitUntil(15_000) { stub.server.received("submit_aadhaar").isNotEmpty() }
        assertEquals("123456789012", stub.server.received("submit_aadhaar")[0].getString("aadhaar_number"))
    }

    @Test
    fun emailCodeMustMatchAndMobileVerifies() {
        openAccount()
        tap("Send email code")
        // The code is read from the server's record of the OTP sent to that email.
        rule.waitUntil(15_000) { stub.server.lastOtp("demo@member.example") != null }
        val code = stub.server.lastOtp("demo@member.example")!!
        // xor 1 flips the lowest bit, so a code such as 482913 becomes 482912, which is always a
        // different number.
        type(0, (code.toInt() xor 1).toString()); save()
        shown("The code does not match")
        assertEquals(false, saved().isEmailVerified)
        type(0, code); save()
        // Once the right code is saved, mobile verification needs no code here; the email badge
        // then shows and both flags are stored true.
        tap("Verify mobile")
        shown("✅ Email")
        assertEquals(listOf(true, true), saved().run { listOf(isEmailVerified, isMobileVerified) })
    }

    @Test
    fun teluguLogoutReturnsToLoginAndGuestIsAskedToSignIn() {
        openAccount()
        // After the switch to Telugu, every later lookup uses Telugu labels, including logout, the
        // guest button and the account tab.
        tap("🌐 తెలుగు")
        tap("లాగ్అవుట్")
        shown("మీ ఖాతాలోకి ప్రవేశించండి")
        // Logout clears the stored user, not only the screen.
        assertEquals(null, DataRepository(ctx).currentUser.value)
        tap("అతిథిగా కొనసాగండి")
        rule.onNodeWithText("ఖాతా").performClick()
        // A guest who opens the account tab gets a sign-in prompt, and its login button leads back
        // to the login screen.
        shown("మీ ఖాతా కోసం లాగిన్")
        rule.onNodeWithText("లాగిన్").performClick()
        shown("మీ ఖాతాలోకి ప్రవేశించండి")
    }
}
