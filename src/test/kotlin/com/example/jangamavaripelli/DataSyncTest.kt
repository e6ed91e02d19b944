/*
 * Robolectric tests run DataRepository and SyncService directly against the stub server, with no
 * UI. waitFor polls until background syncs deliver a value. The tests check three things. Synced
 * profiles, chats and posts reach the repository, and replies go back out. Each member call sends
 * the right fields. Sparse server records get default values, and refused or failed calls return
 * false or null.
 */
package com.example.jangamavaripelli

import androidx.test.core.app.ApplicationProvider
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.SyncService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataSyncTest {
    @get:Rule val stub = SyncStubRule()

    /**
     * This polls every 100 ms for up to 15 seconds and returns the first non-null result. If
     * nothing arrives in time it throws AssertionError.
     */
    private fun <T : Any> waitFor(find: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            find()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("not reached in 15 s")
    }

    /**
     * This waits for the most recent payload the stub received for the given action.
     */
    private fun sent(action: String) = waitFor { stub.server.received(action).lastOrNull() }

    @Test
    fun syncBringsProfileMessageAndPostAndReplyReachesPeer() {
        stub.server.store("profiles", JSONObject().put("id", "JVP950").put("full_name", "Gowri Devi").put("gotra", "Renuka"))
        runBlocking {
            SyncService.sendChatMessage("JVP950", "JVP102", "Namaskaram")
            // This message is between two other profiles, so the single-conversation check below
            // shows it is filtered out.
            SyncService.sendChatMessage("JVP777", "JVP555", "Not for me")
            SyncService.createCommunityPost("JVP950", "Gowri Devi", "", "Jobs", "ఉద్యోగాలు", "Teacher wanted", "Hyderabad school", "", "")
        }
        val repo = DataRepository(ApplicationProvider.getApplicationContext())
        repo.login("demo@member.example", "password")

        // The conversation appears only after a background sync, so it is polled.
        val conv = waitFor { repo.conversations.value.firstOrNull() }
        assertEquals(listOf("JVP950", "Gowri Devi", "Namaskaram", 1), listOf(conv.profileId, conv.profileName, conv.lastMessage, conv.unreadCount))
        assertEquals(1, repo.conversations.value.size)
        // A message from the peer must not be marked as the member's own.
        assertFalse(repo.messages.value.getValue(conv.id).single().isMe)
        assertEquals("Renuka", waitFor { repo.getProfileById("JVP950") }.gotra)
        assertEquals("Teacher wanted", waitFor { repo.communityPosts.value.firstOrNull() }.title)

        repo.sendMessage(conv.id, "Namaskaram, Gowri garu")
        // The reply is found by its sender, since the peer's earlier message is on the same
        // endpoint.
        val reply = waitFor { stub.server.received("chats.php").firstOrNull { it["from"] == "JVP102" } }
        assertEquals(listOf("JVP950", "Namaskaram, Gowri garu"), listOf(reply["to"], reply["text"]))

        // Identical text sent a second time must become a new message and not be merged with the
        // first, giving three in the thread.
        runBlocking { SyncService.sendChatMessage("JVP950", "JVP102", "Namaskaram") } // the same words again
        val thread = waitFor { repo.messages.value.getValue(conv.id).takeIf { it.size >= 3 } }
        assertEquals(listOf("Namaskaram", "Namaskaram, Gowri garu", "Namaskaram"), thread.map { it.text })

        repo.logout() // a guest on this device sees none of the member's chats; signing in again brings them back
        assertEquals(0, repo.conversations.value.size + repo.messages.value.size)
        repo.login("demo@member.example", "password")
        assertEquals(3, repo.messages.value.getValue(conv.id).size)
    }

    @Test
    fun membersCallsReachServerWithTheirValues() {
        // A server profile already uses the demo id JVP102, and the registration below must not
        // reuse it.
        stub.server.store("profiles", JSONObject().put("id", "JVP102").put("full_name", "Demo Member"))
        val repo = DataRepository(ApplicationProvider.getApplicationContext())
        // Waiting here makes sure the sync has loaded that profile before registering.
        waitFor { repo.getProfileById("JVP102") }
        repo.register(name = "Ravi Kumar", email = "ravi@mail.example", pass = "secret1", gender = "Male", gotra = "Renuka",
            phone = "9876543210", location = "Warangal, Telangana", occupation = "Teacher")
        val me = repo.currentUser.value!!.profileId
        assertEquals(1, repo.profiles.value.count { it.id == me }) // a new id, not a listed profile's
        // The registration payload carries the password next to the profile object.
        val reg = sent("register_profile")
        val p = reg.getJSONObject("profile")
        assertEquals(listOf("secret1", me, "Ravi Kumar", "9876543210", "Teacher", "Renuka", "ravi@mail.example"),
            listOf(reg["password"], p["id"], p["full_name"], p["phone"], p["occupation"], p["gotra"], p["email"]))

        repo.expressInterest("JVP900")
        assertEquals(listOf(me, "JVP900"), sent("express_interest").let { listOf(it["from_profile_id"], it["to_profile_id"]) })

        repo.publishCommunityPost("Maths tuition", "Evening classes", "Education", "9876543210", "Warangal")
        val post = sent("create_community_post")
        assertEquals(listOf(me, "Ravi Kumar", "Maths tuition", "Evening classes", "Education", "విద్య", "Warangal"),
            listOf(post["author_id"], post["author_name"], post["title"], post["content"], post["category"], post["category_te"], post["location"]))
        val postId = stub.server.stored("community_posts")[0].getString("id")
        // Liking needs the server id, which only arrives with a sync.
        waitFor { repo.communityPosts.value.firstOrNull { it.id == postId } } // the next sync brings the server's id
        repo.likeCommunityPost(postId)
        assertEquals(postId, sent("like_community_post")["post_id"])
        // The stub's stored like count shows the like was applied on the server.
        assertEquals(1, stub.server.stored("community_posts")[0]["likes_count"])

        repo.submitPlanUpgrade("gold", "UTR123456789")
        assertEquals(listOf(me, "gold", "UTR123456789"), sent("upgrade_plan").let { listOf(it["profile_id"], it["plan_id"], it["utr_number"]) })
        // An upgrade request alone does not activate the membership.
        assertFalse(repo.currentUser.value!!.isMembershipActive())

        repo.submitAadhaar("123412341234")
        assertEquals(listOf(me, "123412341234"), sent("submit_aadhaar").let { listOf(it["profileId"], it["aadhaar_number"]) })

        runBlocking { SyncService.sendEmailOtp("ravi@mail.example", "4821") }
        // The stub records the last OTP per email address.
        assertEquals("4821", stub.server.lastOtp("ravi@mail.example"))
    }

    @Test
    fun fetchSyncDataFillsMissingFields() {
        // Each table gets a near-empty record addressed to JVP102, so every other field must be
        // filled by defaults.
        listOf("profiles", "messages", "interests", "community_posts").forEach { stub.server.store(it, JSONObject().put("to", "JVP102").put("to_profile_id", "JVP102")) }
        val r = runBlocking { SyncService.fetchSyncData("JVP102") }!!
        val p = r.profiles.single()
        assertEquals(listOf("JVP100", "Female", 25, "Srisaila Peetham (శ్రీశైల పీఠం)", "Telangana", false),
            listOf(p.id, p.gender, p.age, p.matha, p.location, p.isVerified))
        // Defaulted ids are a prefix plus the record index, as msg_0, int_0 and post_0 show.
        assertEquals(listOf("msg_0", "Just now", ""), r.messages.single().let { listOf(it.id, it.time, it.from) })
        assertEquals(listOf("int_0", "pending"), r.interests.single().let { listOf(it.id, it.status) })
        val c = r.communityPosts.single()
        assertEquals(listOf("post_0", "Jangama Member", "General", "All Locations", 0), listOf(c.id, c.authorName, c.category, c.location, c.likesCount))
    }

    @Test
    fun refusedCallsAnswerFalseOrNull() = runBlocking {
        // An unknown post, an empty message text and an empty target profile are each refused with
        // false.
        assertFalse(SyncService.likeCommunityPost("post_404"))
        assertFalse(SyncService.sendChatMessage("JVP102", "JVP900", ""))
        assertFalse(SyncService.expressInterest("JVP102", ""))
        stub.server.stop()
        // Once the server is stopped, fetching answers null instead of throwing.
        assertNull(SyncService.fetchSyncData("JVP102"))
        // A refused like leaves no recorded request.
        assertEquals(emptyList<JSONObject>(), stub.server.received("like_community_post"))
    }
}
