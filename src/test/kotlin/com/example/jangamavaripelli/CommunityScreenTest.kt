/*
 * Instrumented Compose tests of the community screen run against the stub sync server. A watcher
 * puts one post on the server and sets English before MainActivity starts. It signs in the demo
 * member unless the test name starts with "guest". The tests cover publishing, with validation and
 * the server payload, liking and unliking, and a guest being sent to login. Server assertions
 * count create_community_post calls, and the seeded post is always the first of them.
 */
package com.example.jangamavaripelli

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.SyncService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CommunityScreenTest {
    /**
     * The stub must start before the seeding watcher posts to it.
     */
    @get:Rule(order = 0) val stub = SyncStubRule()

    // Before the app starts: the server holds someone's post; English; the demo member signs in
    // (except in the guest test).
    @get:Rule(order = 1) val start = object : TestWatcher() {
        // This runs before every test. The seeding post goes through the same create action the
        // tests later count.
        override fun starting(description: Description) {
            runBlocking {
                SyncService.createCommunityPost("JVP900", "Lakshmi Devi", "", "Jobs", "ఉద్యోగాలు",
                    "Teacher wanted", "School in Guntur", "", "Guntur")
            }
            DataRepository(ApplicationProvider.getApplicationContext()).run {
                setLanguage("en")
                // The guest test is picked out only by its method-name prefix. Renaming it would
                // make it start signed in.
                if (!description.methodName.startsWith("guest")) login("demo@member.example", "password")
            }
        }
    }

    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    private fun has(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openCommunity() {
        rule.waitUntil(15_000) { has("Community") }
        rule.onNode(hasText("Community") and hasClickAction()).performClick()
        // Waiting for the server's post makes sure at least one sync has finished before a test
        // acts.
        rule.waitUntil(15_000) { has("Teacher wanted") } // the server's post, after a sync
    }

    @Test
    fun publishedPostShowsFirstAndReachesServer() {
        openCommunity()
        rule.onNodeWithText("✍️ Publish a Post").performClick()
        // Publishing with empty fields must show the warning and send nothing.
        rule.onNodeWithText("Publish").performClick()
        rule.onNodeWithText("⚠️ Title and details are required").assertIsDisplayed()
        rule.onNodeWithText("Title").performTextInput("Shop for rent")
        rule.onNodeWithText("Details").performTextInput("Near temple")
        rule.onNodeWithText("Business").performClick()
        rule.onNodeWithText("Contact").performTextInput("90000 12345")
        rule.onNodeWithText("Publish").performClick()
        rule.onNodeWithText("Shop for rent").assertIsDisplayed()
        // No location was chosen, so the new post, which is shown first, carries the default "All
        // Locations".
        rule.onAllNodesWithText("📍", substring = true).onFirst().assertTextEquals("📍 All Locations")

        // The count is two because the seeding post was the first create call; the UI post is the
        // second.
        rule.waitUntil(15_000) { stub.server.received("create_community_post").size == 2 }
        val post = stub.server.received("create_community_post").last()
        assertEquals(
            listOf("JVP102", "Shop for rent", "Near temple", "Business", "90000 12345", "All Locations"),
            listOf("author_id", "title", "content", "category", "contact_info", "location").map { post.getString(it) }
        )
    }

    @Test
    fun likeThenUnlike() {
        openCommunity()
        // Two taps should go from 0 to 1 and back to 0 likes.
        rule.onNodeWithText("🤍 0 Likes").performClick()
        rule.onNodeWithText("❤️ 1 Likes").performClick()
        rule.onNodeWithText("🤍 0 Likes").assertIsDisplayed()
        rule.waitUntil(15_000) { stub.server.received("like_community_post").isNotEmpty() }
        // The post_id sent for the like must be the server-assigned id of the stored post.
        assertEquals(
            stub.server.stored("community_posts")[0].getString("id"),
            stub.server.received("like_community_post")[0].getString("post_id")
        )
    }

    @Test
    fun guestTryingToPostGetsLoginOrRegister() {
        rule.waitUntil(15_000) { has("Continue as Guest") }
        // Scrolling first makes sure the guest button is on screen before it is clicked.
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        openCommunity()
        rule.onNodeWithText("✍️ Publish a Post").performClick()
        rule.onNodeWithText("Register").assertIsDisplayed()
        rule.onNodeWithText("Login").performClick()
        rule.waitUntil(15_000) { !has("Community") }
        // Only the seeding call is recorded, so the guest's attempt reached the server zero times.
        assertTrue(stub.server.received("create_community_post").size == 1)
    }
}
