/*
 * Drives the login screen of MainActivity against the local SyncServer. It covers signing in with
 * the demo account, with an account registered on the device, with an empty field, as a guest, and
 * switching language. The app starts without a saved user, so the login screen first shows Telugu
 * labels. The login helper waits for the EN toggle, switches to English and types only non-empty
 * credentials before tapping Login. DataRepository() is built with no arguments to read the stored
 * state.
 */
package com.example.jangamavaripelli.ui

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.jangamavaripelli.MainActivity
import com.example.jangamavaripelli.SyncStubRule
import com.example.jangamavaripelli.data.DataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class LoginScreenTest {
    @get:Rule(order = 0) val stub = SyncStubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    // Past the splash, in English, types the credentials and taps Login.
    private fun login(email: String, pass: String) {
        // EN appears once the splash has passed, so this also serves as the launch wait.
        rule.waitUntil(15_000) { seen("EN") }
        rule.onNodeWithText("EN").performClick()
        // An empty value is not typed at all, which leaves that field blank for
        // emptyFieldShowsError.
        if (email.isNotEmpty()) rule.onNodeWithText("Email").performTextInput(email)
        if (pass.isNotEmpty()) rule.onNodeWithText("Password").performTextInput(pass)
        rule.onNodeWithText("Login").performClick()
    }

    @Test
    fun demoAccountSignsInAndReachesHome() {
        login("demo@member.example", "password")
        rule.waitUntil(5_000) { seen("Home") }
        assertEquals("demo@member.example", DataRepository().currentUser.value?.email)
    }

    @Test
    fun accountRegisteredHereNeedsItsOwnPassword() {
        DataRepository().apply {
            // The account is registered, its email changed, then logged out, so the screen starts
            // at login with only the stored account to match.
            register("Ravi", "ravi@x.example", "secret1", "Male", gotra = "Renuka", phone = "9876543210")
            updateEmail("ravi@y.example")
            logout()
        }
        // Reads every value in the jangama_storage preferences; none may contain the password
        // text.
        val stored = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("jangama_storage", 0).all
        assertFalse(stored.values.any { "secret1" in it.toString() })
        login("ravi@x.example", "secret1") // the email it had before
        // The account is matched by its current email, so the old one is refused.
        rule.onNodeWithText("Invalid email or password").assertExists()
        rule.onNodeWithText("Email").performTextReplacement("ravi@y.example")
        rule.onNodeWithText("Password").performTextReplacement("wrong12")
        rule.onNodeWithText("Login").performClick()
        rule.onNodeWithText("Invalid email or password").assertExists()
        // The field is cleared first, since performTextInput adds to whatever the field holds.
        rule.onNodeWithText("Password").performTextClearance()
        rule.onNodeWithText("Password").performTextInput("secret1")
        rule.onNodeWithText("Login").performClick()
        rule.waitUntil(5_000) { seen("Home") }
        assertEquals("Ravi", DataRepository().currentUser.value?.name)
    }

    @Test
    fun emptyFieldShowsError() {
        login("demo@member.example", "")
        rule.onNodeWithText("Please enter your email and password").assertExists()
    }

    @Test
    fun guestReachesHomeWithNoUser() {
        rule.waitUntil(15_000) { seen("అతిథిగా కొనసాగండి") }
        rule.onNodeWithText("అతిథిగా కొనసాగండి").performClick()
        rule.waitUntil(5_000) { seen("హోమ్") }
        // Guest mode reaches home with no stored user.
        assertEquals(null, DataRepository().currentUser.value)
    }

    @Test
    fun languageToggleSwitchesLabelsAndIsKept() {
        // A fresh start shows Telugu, so the English label appearing after the EN tap proves the
        // switch, and the toggle then offers Telugu.
        rule.waitUntil(15_000) { seen("లాగిన్") }
        rule.onNodeWithText("EN").performClick()
        rule.onNodeWithText("Login").assertExists()
        rule.onNodeWithText("తెలుగు").assertExists()
        // The choice is stored in the repository, not only shown on screen.
        assertEquals("en", DataRepository().currentLanguage.value)
    }
}
