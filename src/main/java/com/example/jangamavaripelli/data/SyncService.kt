/*
 * Talks to the backend over HTTP with JSON. Two blocking helpers, postHttp and getHttp, build a
 * list of base URLs to try and send the request to each in turn. They return the first 2xx body
 * parsed as a JSONObject and remember that base URL in activeBaseUrl for later calls. The public
 * suspend functions run that blocking work on Dispatchers.IO, build the request body or query
 * string, and reduce the reply to a Boolean, an id or a RemoteSyncResult. They turn failures into
 * false or null rather than throwing. setServerBaseUrl can be called at any time to pin all later
 * requests to one server.
 */
package com.example.jangamavaripelli.data

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds process-wide state shared by every caller: the custom URL and the last working base URL,
 * both volatile so a write from one IO thread is seen by the next request on another.
 */
object SyncService {
    private const val TAG = "JVP_SyncService"

    /**
     * When non-null, this is the only base URL the helpers try. It is set only by setServerBaseUrl
     * and never cleared here.
     */
    @Volatile
    private var customBaseUrl: String? = null

    // Fallback candidate list: production server first, then emulator/local dev addresses, which are
    // plain HTTP and so are never tried as a fallback (setServerBaseUrl can point at one)
    private val CANDIDATE_URLS = listOf(
        "https://matrimony-api.example/api/",      // Production First
        "http://10.0.2.2/Matrimony/api/",          // Emulator host mapping
        "http://127.0.0.1/Matrimony/api/",         // Emulator/Local
        "http://10.0.2.2/api/",                    // Alternative direct map
        "http://127.0.0.1/api/"                    // Local alternative
    )

    /**
     * The base URL tried first when no custom URL is set. It starts as the first candidate and is
     * overwritten by setServerBaseUrl or by whichever base URL last returned a 2xx.
     */
    @Volatile
    private var activeBaseUrl: String = CANDIDATE_URLS[0]

    fun setServerBaseUrl(url: String) {
        val clean = if (url.endsWith("/")) url else "$url/"
        val apiClean = if (clean.endsWith("api/")) clean else "${clean}api/"
        customBaseUrl = apiClean
        activeBaseUrl = apiClean
    }

    /**
     * HTTP POST helper.
     * Tries only the URL given to setServerBaseUrl when one was set; otherwise the active base URL first,
     * then the other HTTPS candidates, until one answers with a 2xx response.
     */
    private fun postHttp(endpoint: String, jsonBody: JSONObject): JSONObject? {
        // Builds the attempt order: the custom URL alone, or else the active URL followed by the
        // other HTTPS candidates. With the current candidate list and no custom URL, that is a
        // single attempt at the first entry.
        val targets = mutableListOf(customBaseUrl ?: activeBaseUrl)
        if (customBaseUrl == null) CANDIDATE_URLS.forEach { if (it != activeBaseUrl && it.startsWith("https://")) targets.add(it) }

        for (baseUrl in targets) {
            var conn: HttpURLConnection? = null
            try {
                // The endpoint is concatenated with no separator, so it relies on every base URL
                // ending in a slash.
                conn = URL("$baseUrl$endpoint").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                // Each target gets at most 3 s to connect and 4 s to read, so a dead target is
                // abandoned quickly and the next one is tried.
                conn.connectTimeout = 3000
                conn.readTimeout = 4000
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                conn.setRequestProperty("Accept", "application/json")

                // The request body is written and the stream closed before responseCode is read;
                // reading responseCode is what waits for the server's answer.
                OutputStreamWriter(conn.outputStream, "UTF-8").use { writer ->
                    writer.write(jsonBody.toString())
                    writer.flush()
                }

                // A non-2xx status throws nothing here. The loop simply moves on to the next
                // target without reading the error body.
                if (conn.responseCode in 200..299) {
                    val resp = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
                    // Lock onto this base URL for future calls
                    activeBaseUrl = baseUrl
                    // activeBaseUrl is already updated before parsing. If the 2xx body is not a
                    // JSON object, the exception is swallowed and the next target is tried, but
                    // that base URL stays remembered.
                    return JSONObject(resp)
                }
            } catch (e: Exception) {
                // Try next candidate
            } finally {
                // This runs on every path, including after the return above, so each connection is
                // released whether or not it succeeded.
                conn?.disconnect()
            }
        }
        // Reached only when every target failed to connect, answered non-2xx, or returned an
        // unparseable body. Callers treat this as failure.
        return null
    }

    /**
     * GET request helper for fetching sync data. Returns JSONObject if successful.
     */
    private fun getHttp(endpointWithQuery: String): JSONObject? {
        // Uses the same target order and base URL locking as postHttp, but sends no body.
        val targets = mutableListOf(customBaseUrl ?: activeBaseUrl)
        if (customBaseUrl == null) CANDIDATE_URLS.forEach { if (it != activeBaseUrl && it.startsWith("https://")) targets.add(it) }

        for (baseUrl in targets) {
            var conn: HttpURLConnection? = null
            try {
                conn = URL("$baseUrl$endpointWithQuery").openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 3000
                conn.readTimeout = 4000
                conn.setRequestProperty("Accept", "application/json")

                // As in postHttp, any non-2xx answer falls through to the next target.
                if (conn.responseCode in 200..299) {
                    val resp = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
                    activeBaseUrl = baseUrl
                    return JSONObject(resp)
                }
            } catch (e: Exception) {
                // Try next candidate
            } finally {
                conn?.disconnect()
            }
        }
        return null
    }

    /**
     * Fetch profiles, messages, interests and community posts from the backend server.
     * Maps JSONObject items directly to local Profile, RemoteMessage, RemoteInterest, CommunityPost models.
     */
    suspend fun fetchSyncData(currentProfileId: String?): RemoteSyncResult? = withContext(Dispatchers.IO) {
        try {
            // A null or blank id omits the query parameter entirely. The id is inserted into the
            // URL as given, without encoding.
            val query = if (!currentProfileId.isNullOrBlank()) "sync.php?profile_id=$currentProfileId" else "sync.php"
            // A null result from getHttp means no server answered. It ends the sync with null
            // rather than an empty result.
            val json = getHttp(query) ?: return@withContext null

            // Any status other than "success", including a missing one, is treated like a failed
            // request.
            if (json.optString("status") != "success") return@withContext null

            // 1. Parse Profiles
            val profilesList = mutableListOf<Profile>()
            // A missing or non-array "profiles" key becomes an empty list instead of an error. The
            // other three sections follow the same rule.
            val profilesArr = json.optJSONArray("profiles") ?: JSONArray()
            for (i in 0 until profilesArr.length()) {
                // Entries that are not objects are skipped, but i still advances. Default ids
                // therefore reflect the entry's position: a third element without "id" gets
                // "JVP102".
                val p = profilesArr.optJSONObject(i) ?: continue
                // Each absent key takes the default written beside it. full_name_te falls back to
                // full_name, so a profile with only an English name shows it in both fields.
                profilesList.add(
                    Profile(
                        id = p.optString("id", "JVP${100 + i}"),
                        fullName = p.optString("full_name", ""),
                        fullNameTe = p.optString("full_name_te", p.optString("full_name", "")),
                        gender = p.optString("gender", "Female"),
                        age = p.optInt("age", 25),
                        dob = p.optString("dob", "1999-01-01"),
                        height = p.optString("height", "5'5\""),
                        weight = p.optString("weight", "55 kg"),
                        bloodGroup = p.optString("blood_group", "B+"),
                        education = p.optString("education", "Graduate"),
                        occupation = p.optString("occupation", "Professional"),
                        company = p.optString("company", "Private Firm"),
                        income = p.optString("income", "Not specified"),
                        location = p.optString("location", "Telangana"),
                        nativePlace = p.optString("native_place", "Warangal"),
                        subCaste = p.optString("sub_caste", "Veerashaiva Jangam"),
                        gotra = p.optString("gotra", "Renuka (రేణుక)"),
                        matha = p.optString("matha", "Srisaila Peetham (శ్రీశైల పీఠం)"),
                        lingadharana = p.optString("lingadharana", "Yes (నిత్య లింగపూజ)"),
                        kuladevata = p.optString("kuladevata", "Veerabhadra Swamy"),
                        familyValues = p.optString("family_values", "Traditional"),
                        fatherName = p.optString("father_name", ""),
                        motherName = p.optString("mother_name", ""),
                        siblings = p.optString("siblings", ""),
                        photo = p.optString("photo", ""),
                        isVerified = p.optBoolean("is_verified", false),
                        isPremium = p.optBoolean("is_premium", false),
                        bio = p.optString("bio", ""),
                        partnerPref = p.optString("partner_pref", ""),
                        phone = p.optString("phone", "")
                    )
                )
            }

            // 2. Parse Messages
            val messagesList = mutableListOf<RemoteMessage>()
            val msgsArr = json.optJSONArray("messages") ?: JSONArray()
            for (i in 0 until msgsArr.length()) {
                val m = msgsArr.optJSONObject(i) ?: continue
                messagesList.add(
                    RemoteMessage(
                        id = m.optString("id", "msg_$i"),
                        from = m.optString("from", ""),
                        to = m.optString("to", ""),
                        text = m.optString("text", ""),
                        time = m.optString("time", "Just now"),
                        date = m.optString("date", "")
                    )
                )
            }

            // 3. Parse Interests
            val interestsList = mutableListOf<RemoteInterest>()
            val intArr = json.optJSONArray("interests") ?: JSONArray()
            for (i in 0 until intArr.length()) {
                val item = intArr.optJSONObject(i) ?: continue
                // The server's from_profile_id and to_profile_id keys map onto the model's from
                // and to fields. The status defaults to "pending" when the key is absent.
                interestsList.add(
                    RemoteInterest(
                        id = item.optString("id", "int_$i"),
                        from = item.optString("from_profile_id", ""),
                        to = item.optString("to_profile_id", ""),
                        status = item.optString("status", "pending")
                    )
                )
            }

            // 4. Parse Community Posts
            val postsList = mutableListOf<CommunityPost>()
            val postsArr = json.optJSONArray("community_posts") ?: JSONArray()
            for (i in 0 until postsArr.length()) {
                val p = postsArr.optJSONObject(i) ?: continue
                postsList.add(
                    CommunityPost(
                        id = p.optString("id", "post_$i"),
                        authorId = p.optString("author_id", ""),
                        authorName = p.optString("author_name", "Jangama Member"),
                        authorPhoto = p.optString("author_photo", "https://images.unsplash.com/photo-1506794778202-cad84cf45f1d?auto=format&fit=crop&w=800&q=80"),
                        category = p.optString("category", "General"),
                        categoryTe = p.optString("category_te", "సాధారణం"),
                        title = p.optString("title", ""),
                        content = p.optString("content", ""),
                        contactInfo = p.optString("contact_info", ""),
                        location = p.optString("location", "All Locations"),
                        likesCount = p.optInt("likes_count", 0),
                        commentsCount = p.optInt("comments_count", 0),
                        createdAt = p.optString("created_at", "Just now")
                    )
                )
            }

            // All four lists are built from one response, so a caller gets a consistent snapshot
            // or null, never part of one.
            RemoteSyncResult(profilesList, messagesList, interestsList, postsList)
        } catch (e: Exception) {
            // Only the message is logged. Parsing problems inside the try end up here and produce
            // null.
            Log.e(TAG, "Error in fetchSyncData: ${e.message}")
            null
        }
    }

    /**
     * Create a community post in backend database.
     */
    suspend fun createCommunityPost(
        authorId: String,
        authorName: String,
        authorPhoto: String,
        category: String,
        categoryTe: String,
        title: String,
        content: String,
        contactInfo: String,
        location: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // The "action" field tells the shared sync.php endpoint which operation to perform.
            // Most writes in this object go to that endpoint and differ only by action and fields.
            val body = JSONObject().apply {
                put("action", "create_community_post")
                put("author_id", authorId)
                put("author_name", authorName)
                put("author_photo", authorPhoto)
                put("category", category)
                put("category_te", categoryTe)
                put("title", title)
                put("content", content)
                put("contact_info", contactInfo)
                put("location", location)
            }
            val resp = postHttp("sync.php", body)
            // The result is true only for a parsed reply whose status is exactly "success". A null
            // reply compares as false.
            resp?.optString("status") == "success"
        } catch (e: Exception) {
            Log.e(TAG, "Error createCommunityPost: ${e.message}")
            false
        }
    }

    /**
     * Like a community post on the server.
     */
    suspend fun likeCommunityPost(postId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                // Only the post id is sent; the server's reply is not used beyond its status.
                put("action", "like_community_post")
                put("post_id", postId)
            }
            val resp = postHttp("sync.php", body)
            resp?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Send a chat message to the server.
     */
    suspend fun sendChatMessage(from: String, to: String, text: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // chats.php receives no "action" field, unlike the sync.php calls, and the message is
            // identified only by sender, recipient and text.
            val body = JSONObject().apply {
                put("from", from)
                put("to", to)
                put("text", text)
            }
            val res = postHttp("chats.php", body)
            res?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Send/Express interest on the server.
     */
    suspend fun expressInterest(from: String, to: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                // The sender and recipient go under from_profile_id and to_profile_id, the same
                // keys fetchSyncData reads back for interests.
                put("action", "express_interest")
                put("from_profile_id", from)
                put("to_profile_id", to)
            }
            val res = postHttp("sync.php", body)
            res?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Register user and profile on server.
     */
    suspend fun registerProfile(profile: Profile, user: User, pass: String): String? = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("action", "register_profile")
                // The password sits at the top level of the body, beside a nested "profile" object
                // that holds the profile fields.
                put("password", pass)
                val p = JSONObject().apply {
                    put("id", profile.id)
                    put("full_name", profile.fullName)
                    put("full_name_te", profile.fullNameTe)
                    put("gender", profile.gender)
                    put("age", profile.age)
                    put("dob", profile.dob)
                    put("height", profile.height)
                    put("phone", profile.phone)
                    // The email comes from the User object, not the Profile, but it is sent inside
                    // the profile object.
                    put("email", user.email)
                    put("education", profile.education)
                    put("occupation", profile.occupation)
                    put("location", profile.location)
                    put("sub_caste", profile.subCaste)
                    put("gotra", profile.gotra)
                    put("bio", profile.bio)
                    put("partner_pref", profile.partnerPref)
                }
                put("profile", p)
            }
            val res = postHttp("sync.php", body)
            // Inside this branch res is known to be non-null, because a null reply cannot compare
            // equal to "success".
            if (res?.optString("status") == "success") {
                // The id the server assigned is preferred. The locally generated profile.id is
                // returned only when the reply lacks profile_id.
                res.optString("profile_id", profile.id)
            } else {
                // Null signals registration failure to the caller, whether the cause is a network
                // error, a non-success status or an exception.
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Upgrade profile premium plans on the server.
     */
    suspend fun upgradePlan(profileId: String, planId: String, utrNumber: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                // The plan id and UTR number are passed through unchanged. Whether the upgrade is
                // accepted is decided entirely by the server's status reply.
                put("action", "upgrade_plan")
                put("profile_id", profileId)
                put("plan_id", planId)
                put("utr_number", utrNumber)
            }
            val res = postHttp("sync.php", body)
            res?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Submit or verify an Aadhaar number on the server.
     */
    suspend fun updateAadhaar(profileId: String, aadhaarNumber: String, isVerified: Boolean): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                // A single function serves two operations: the flag chooses between submitting the
                // number and marking it verified.
                put("action", if (isVerified) "verify_aadhaar" else "submit_aadhaar")
                put("profileId", profileId)
                put("aadhaar_number", aadhaarNumber)
            }
            val res = postHttp("sync.php", body)
            res?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Ask the backend to send an email OTP.
     */
    suspend fun sendEmailOtp(email: String, otp: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("action", "send_email_otp")
                put("email", email)
                // The OTP value is supplied by the caller; this call only asks the server to
                // deliver it to the given email.
                put("otp", otp)
            }
            val res = postHttp("sync.php", body)
            res?.optString("status") == "success"
        } catch (e: Exception) {
            false
        }
    }
}
