/*
 * Instrumented Compose tests drive MainActivity against a stub sync server provided by
 * SyncStubRule. Rule order matters: the stub starts first, then a watcher seeds the server and
 * signs in the demo member, and only then is the activity launched. The tests check that a
 * server-side chat shows as a thread whose replies reach the server, and that tapping a
 * notification marks it read and opens a profile.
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
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.SyncService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ChatsScreenTest {
    /**
     * Order 0 ensures the stub server exists before the seeding watcher uses it.
     */
    @get:Rule(order = 0) val stub = SyncStubRule()

    // Before the app starts: the server knows the peer JVP900; the demo member (JVP102) is signed in,
    // in English, and has sent it an interest (a notification naming JVP900).
    @get:Rule(order = 1) val member = object : TestWatcher() {
        // starting runs before each test and before the activity rule launches the app, so the app
        // starts already signed in.
        override fun starting(description: Description) {
            stub.server.store("profiles", JSONObject("""{"id":"JVP900","full_name":"Lakshmi Devi"}"""))
            // A separate DataRepository on the application context sets language, sign-in and the
            // interest before MainActivity creates its own.
            DataRepository(ApplicationProvider.getApplicationContext()).run {
                setLanguage("en"); login("demo@member.example", "password"); expressInterest("JVP900")
            }
        }
    }

    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This returns a boolean instead of asserting, so it can be polled inside waitUntil.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openChats() {
        rule.waitUntil(15_000) { has("Chats") }
        // Matching text together with a click action picks the tab, not any other "Chats" text on
        // screen.
        rule.onNode(hasText("Chats") and hasClickAction()).performClick()
    }

    @Test
    fun serverMessageShowsAsThreadAndReplyReachesSender() {
        // The peer's message is put on the server before the tab opens, so it can only reach the
        // screen through a sync.
        runBlocking { SyncService.sendChatMessage("JVP900", "JVP102", "Namaskaram") }
        openChats()
        rule.waitUntil(15_000) { has("Lakshmi Devi") }
        rule.onNodeWithText("Lakshmi Devi").performClick()
        rule.onNodeWithText("Namaskaram").assertIsDisplayed()

        rule.onNode(hasSetTextAction()).performTextInput("   ")
        // The blank send proves nothing by itself; the exact two-item list asserted below is what
        // shows it was never sent.
        rule.onNodeWithText("Send ➤").performClick() // blank: nothing is sent
        rule.onNode(hasSetTextAction()).performTextReplacement("Hello ji")
        rule.onNodeWithText("Send ➤").performClick()
        rule.onNodeWithText("Hello ji").assertIsDisplayed()
        // This waits for at least two messages. The full-list check then fails if a third, blank
        // message was recorded.
        rule.waitUntil(15_000) { stub.server.received("chats.php").size >= 2 }
        assertEquals(
            listOf("JVP900>JVP102:Namaskaram", "JVP102>JVP900:Hello ji"),
            stub.server.received("chats.php").map { "${it["from"]}>${it["to"]}:${it["text"]}" }
        )

        // The thread's header opens the peer's profile (a detail route: no bottom bar).
        rule.onNodeWithText("Lakshmi Devi", substring = true).performClick()
        // A detail route hides the bottom bar, so the "Chats" tab text disappears.
        rule.waitUntil(15_000) { !has("Chats") }
    }

    @Test
    fun notificationTapMarksItReadAndOpensItsProfile() {
        openChats()
        // The label includes a changing count, so it is matched by substring.
        rule.onNodeWithText("Notifications (", substring = true).performClick()
        rule.onNodeWithText("View Biodata Profile →").performClick()
        rule.waitUntil(15_000) { !has("Chats") }
        // A fresh repository reads what was saved. `single` also requires exactly one notification
        // naming JVP900.
        val saved = DataRepository(ApplicationProvider.getApplicationContext()).notifications.value
        assertTrue(saved.single { it.profileId == "JVP900" }.isRead)
    }
}
