/*
 * Robolectric UI tests that seed profiles on the stub sync server, drive MainActivity from the
 * language and login screen into Search, and then check the search filters, the interest and
 * shortlist buttons and the notification bell. Each test first calls searchAfterSync, which stores
 * the members and only returns once the Search tab shows a count equal to the number of members.
 * The later steps look up nodes by their visible English text, so changing those labels breaks the
 * tests.
 */
package com.example.jangamavaripelli.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.jangamavaripelli.MainActivity
import com.example.jangamavaripelli.SyncStubRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class SearchInterestsTest {
    /**
     * Order 0 makes the stub rule the outer rule, so its setup runs before the activity rule
     * launches MainActivity.
     */
    @get:Rule(order = 0) val stub = SyncStubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Returns a Boolean instead of asserting, so it can be polled inside waitUntil without
     * throwing.
     */
    private fun seen(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 15 seconds and fails the test with a timeout if the text never appears.
     */
    private fun waitFor(text: String) = rule.waitUntil(15_000) { seen(text) }

    /**
     * Requiring isSelectable picks the navigation tab rather than other text with the same label;
     * onNode fails if more than one node matches.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    // Puts members on the server, then goes (in English) from the login screen to Search.
    private fun searchAfterSync(demo: Boolean, vararg members: String) {
        // Each member is "id,name,gender,gotra,matha"; a string with fewer than five
        // comma-separated parts throws during destructuring.
        members.forEach { m ->
            val (id, name, gender, gotra, matha) = m.split(",")
            stub.server.store("profiles", JSONObject(mapOf("id" to id, "full_name" to name,
                "gender" to gender, "gotra" to gotra, "matha" to matha)))
        }
        waitFor("EN")
        rule.onNodeWithText("EN").performClick()
        if (demo) {
            rule.onNodeWithText("Email").performTextInput("demo@member.example")
            rule.onNodeWithText("Password").performTextInput("password")
            rule.onNodeWithText("Login").performClick()
        } else rule.onNodeWithText("Continue as Guest").performClick()
        waitFor("Home")
        tab("Search")
        // With four members this waits for "4 Profiles Found".
        waitFor("${members.size} Profiles Found")
    }

    @Test
    fun searchByTextAndEachChip() {
        searchAfterSync(false, "JVP901,Lakshmi,Female,Renuka,Kashi", "JVP902,Kavya,Female,Daruka,Kashi",
            "JVP903,Sravani,Female,Daruka,Srisaila", "JVP904,Mahesh,Male,Daruka,Srisaila")
        // Typing Mahesh leaves only JVP904. After clearing, Brides keeps the three Female members,
        // Daruka narrows them to Kavya and Sravani, and Srisaila leaves only Sravani, so the chips
        // add up.
        rule.onNode(hasSetTextAction()).performTextInput("Mahesh")
        rule.onNodeWithText("1 Profiles Found").assertExists()
        rule.onNodeWithText("✕").performClick()
        rule.onNodeWithText("👰 Brides").performClick()
        rule.onNodeWithText("3 Profiles Found").assertExists()
        rule.onNodeWithText("Daruka").performClick()
        rule.onNodeWithText("2 Profiles Found").assertExists()
        rule.onNodeWithText("Srisaila").performClick()
        rule.onNodeWithText("1 Profiles Found").assertExists()
        rule.onNodeWithText("Sravani").assertExists()
    }

    @Test
    fun interestAndShortlistFromCardShowInTheirTabs() {
        searchAfterSync(true, "JVP902,Kavya,Female,Daruka,Kashi")
        rule.onNodeWithText("💌 Send Interest").performClick()
        rule.onNodeWithText("☆").performClick()
        rule.onNodeWithText("✅ Interest Sent").assertExists()
        tab("Home")
        rule.onNodeWithText("💝 Interests").performClick()
        waitFor("Expressed Interests (1)")
        rule.onNodeWithText("Kavya").assertExists()
        rule.onNodeWithText("Shortlist (1)").performClick()
        rule.onNodeWithText("Kavya").assertExists()
        // The interest request reaches the server asynchronously, so the test waits for it to be
        // logged before checking which profile it targeted.
        rule.waitUntil(5_000) { stub.server.received("express_interest").isNotEmpty() }
        assertEquals("JVP902", stub.server.received("express_interest")[0].getString("to_profile_id"))
    }

    @Test
    fun bellMarksAllReadAndOpensTheNotifiedProfile() {
        searchAfterSync(true, "JVP902,Kavya,Female,Daruka,Kashi")
        rule.onNodeWithText("💌 Send Interest").performClick()
        // Sending the interest makes a "2" appear, which must be gone after "Mark all read".
        rule.onNodeWithText("2").assertExists()
        rule.onNodeWithText("🔔").performClick()
        rule.onNodeWithText("Mark all read").performClick()
        rule.onNodeWithText("2").assertDoesNotExist()
        rule.onNodeWithText("Interest Sent").performClick()
        waitFor("JVP902")
    }
}
