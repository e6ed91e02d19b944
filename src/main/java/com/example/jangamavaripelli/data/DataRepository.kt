/*
 * Holds all of the app's account, matchmaking, chat, notification, membership and community state
 * in one repository, exposing each piece as a read-only StateFlow backed by a private
 * MutableStateFlow. Most flows are filled at construction from SharedPreferences, with JSON
 * encoding via kotlinx.serialization for structured values, and every mutating action writes both
 * the flow and its stored copy. A background coroutine polls SyncService every four seconds and
 * merges remote profiles, chat messages and community posts into the same flows. Chat storage is
 * keyed by the current user's profile id, so whenever the user changes, `_currentUser` must be
 * updated before the conversation and message flows are reloaded. Server-side effects such as
 * registration, interests, messages, posts, Aadhaar and plan upgrades are fired as fire-and-forget
 * launches on the IO scope after the local state has been updated.
 */
package com.example.jangamavaripelli.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The context is optional; when it is null, storage falls back to the application instance, and
 * when that is also null every load returns its default and every persist does nothing.
 */
class DataRepository(private val context: android.content.Context? = null) {

    /**
     * Runs the sync loop and all SyncService calls on the IO dispatcher; it is never cancelled in
     * the shown code, so it lives as long as the repository.
     */
    private val repoScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)

    init {
        // The polling loop starts as soon as the repository is constructed, and it reads the flows
        // declared below through their `.value`.
        startRealTimeSync()
    }

    /**
     * Decoding ignores unknown keys, so stored JSON with extra fields still decodes;
     * `encodeDefaults` writes default-valued fields too, so stored objects round-trip completely.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        isLenient = true
    }

    // Current Active User (Account)
    private val _currentUser = MutableStateFlow<User?>(loadSavedUser())
    /**
     * Restored from the saved user JSON at construction; it is null for a guest or when nothing is
     * stored or the stored JSON fails to decode.
     */
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    // Blocked profiles from matches list
    private val _blockedIds = MutableStateFlow<Set<String>>(loadBlockedProfiles())
    val blockedIds: StateFlow<Set<String>> = _blockedIds.asStateFlow()

    // ── MATRIMONY PROFILES LISTING ──
    private val _profiles = MutableStateFlow(getSeedProfiles().filter { !loadBlockedProfiles().contains(it.id) })
    /**
     * Starts from the seed profiles minus any stored blocked ids; it later grows through sync,
     * `register` and `addProfile`, and shrinks through `blockProfile`.
     */
    val profiles: StateFlow<List<Profile>> = _profiles.asStateFlow()

    // ── SHORTLIST & INTEREST ACTIONS ──
    private val _shortlistedIds = MutableStateFlow<Set<String>>(loadShortlisted())
    /**
     * Each action replaces the whole set rather than mutating it, so the StateFlow sees a new
     * unequal value and emits.
     */
    val shortlistedIds: StateFlow<Set<String>> = _shortlistedIds.asStateFlow()

    private val _interestedIds = MutableStateFlow<Set<String>>(loadInterested())
    val interestedIds: StateFlow<Set<String>> = _interestedIds.asStateFlow()

    // ── LANGUAGE TOGGLE ──
    private val _currentLanguage = MutableStateFlow<String>(loadLanguage()) // "en" or "te"
    /**
     * Defaults to "te" when nothing is stored; `toggleLanguage` flips between "te" and any other
     * value, which becomes "en".
     */
    val currentLanguage: StateFlow<String> = _currentLanguage.asStateFlow()

    // ── NOTIFICATIONS ──
    private val _notifications = MutableStateFlow<List<NotificationItem>>(loadNotifications())
    val notifications: StateFlow<List<NotificationItem>> = _notifications.asStateFlow()

    // ── IN-APP CHAT MESSAGING ──
    private val _conversations = MutableStateFlow<List<ChatConversation>>(loadConversations())
    /**
     * Conversations and the message map below are stored under keys that include the current
     * profile id, and they are reloaded whenever the user changes.
     */
    val conversations: StateFlow<List<ChatConversation>> = _conversations.asStateFlow()

    /**
     * Maps a conversation id to its messages in arrival order; remote sync and `sendMessage` both
     * append to the end of a list.
     */
    private val _messages = MutableStateFlow<Map<String, List<ChatMessage>>>(loadMessages())
    val messages: StateFlow<Map<String, List<ChatMessage>>> = _messages.asStateFlow()

    // ── SUBSCRIPTION CONTACTS VIEW TRACKING ──
    private val _viewedContactIds = MutableStateFlow<Set<String>>(loadViewedContactIds())
    val viewedContactIds: StateFlow<Set<String>> = _viewedContactIds.asStateFlow()

    // Dismiss Complete Profile Banner
    private val _isCompleteProfileDismissed = MutableStateFlow(loadCompleteProfileDismissed())
    val isCompleteProfileDismissed: StateFlow<Boolean> = _isCompleteProfileDismissed.asStateFlow()

    // ── COMMUNITY POSTINGS (SAMAJICAM) ──
    private val _communityPosts = MutableStateFlow<List<CommunityPost>>(getSeedCommunityPosts())
    /**
     * Not persisted: it starts from the seed list, which is empty, and is replaced wholesale by
     * each non-empty sync result.
     */
    val communityPosts: StateFlow<List<CommunityPost>> = _communityPosts.asStateFlow()

    /**
     * The constructor context takes priority over the global application instance.
     */
    private fun getAppContext(): android.content.Context? {
        return context ?: com.example.jangamavaripelli.JangamaApplication.instanceOrNull
    }

    /**
     * Every stored value lives in the single private preferences file "jangama_storage"; a null
     * result means no context was available.
     */
    private fun getPrefs(): android.content.SharedPreferences? {
        return getAppContext()?.getSharedPreferences("jangama_storage", android.content.Context.MODE_PRIVATE)
    }

    /**
     * Polls forever with a 4000 ms pause between rounds; any exception in a round is swallowed, so
     * one bad response never ends the loop.
     */
    private fun startRealTimeSync() {
        repoScope.launch {
            while (true) {
                try {
                    // Read again on each round, so after a login or logout the next fetch uses the
                    // new profile id, or null for a guest.
                    val myProfileId = _currentUser.value?.profileId
                    val remoteSync = SyncService.fetchSyncData(myProfileId)
                    if (remoteSync != null) {
                        // 1. Sync Profiles
                        if (remoteSync.profiles.isNotEmpty()) {
                            val blocked = _blockedIds.value
                            val currentProfiles = _profiles.value
                            val currentProfileIds = currentProfiles.map { it.id }.toSet()
                            
                            // Only appends profiles whose id is not yet listed and is not blocked;
                            // existing entries are never updated from the server.
                            val newProfiles = remoteSync.profiles.filter { p ->
                                p.id !in currentProfileIds && p.id !in blocked 
                            }
                            if (newProfiles.isNotEmpty()) {
                                _profiles.value = _profiles.value + newProfiles
                            }
                        }
                        
                        // 2. Sync Messages
                        if (remoteSync.messages.isNotEmpty() && myProfileId != null) {
                            // Works on copies of the map and list and publishes them once at the
                            // end, so observers see one consistent update per round.
                            val updatedMessages = _messages.value.toMutableMap()
                            val convs = _conversations.value.toMutableList()
                            var newMessagesFound = false
                            remoteSync.messages.forEach { remoteMsg ->
                                // Map remote message to proper conversation ID (by the other party)
                                val peerId = if (remoteMsg.from == myProfileId) remoteMsg.to else remoteMsg.from
                                // Maps the other party to a thread id: four fixed peers have
                                // numbered threads, and any other peer gets "conv_" plus its id,
                                // e.g. a peer "JVP200" gives "conv_JVP200", which `sendMessage`
                                // reverses with `removePrefix`.
                                val convId = when {
                                    peerId == "JVP101" -> "conv_1"
                                    peerId == "JVP103" -> "conv_2"
                                    peerId == "JVP105" -> "conv_3"
                                    peerId == "admin_desk" -> "conv_4"
                                    else -> "conv_" + peerId
                                }
                                val msgList = updatedMessages[convId].orEmpty().toMutableList()
                                // Known by the server's id; one this device sent is known by its text
                                val alreadyExists = msgList.any { m -> m.id == remoteMsg.id || (m.senderId == "me" && remoteMsg.from == myProfileId && m.text == remoteMsg.text) }
                                if (!alreadyExists) {
                                    // Both the account's profile id and the literal "me" count as
                                    // the local user, so the echo of a message sent here is not
                                    // counted as unread.
                                    val isMyMessage = (remoteMsg.from == myProfileId || remoteMsg.from == "me")
                                    msgList.add(
                                        ChatMessage(
                                            id = remoteMsg.id,
                                            conversationId = convId,
                                            senderId = remoteMsg.from,
                                            text = remoteMsg.text,
                                            time = remoteMsg.time,
                                            isMe = isMyMessage
                                        )
                                    )
                                    updatedMessages[convId] = msgList
                                    newMessagesFound = true
                                    // List the thread with its peer, last message and unread count
                                    val peer = getProfileById(peerId)
                                    // Unread count adds one only for incoming messages, e.g. a
                                    // thread at 2 unread that receives one peer message goes to 3,
                                    // while an echoed own message leaves it at 2.
                                    val unread = (convs.find { it.id == convId }?.unreadCount ?: 0) + (if (isMyMessage) 0 else 1)
                                    convs.removeAll { it.id == convId }
                                    // The thread is removed and reinserted at index 0, so the
                                    // thread with the newest activity sits first; when the peer's
                                    // profile is not loaded, the peer id stands in for the name
                                    // and the photo is empty.
                                    convs.add(0, ChatConversation(convId, peerId, peer?.fullName ?: peerId, peer?.photo ?: "", remoteMsg.text, remoteMsg.time, unread))
                                }
                            }
                            // Flows and storage are only written when at least one message was
                            // new, which avoids persisting identical data every four seconds.
                            if (newMessagesFound) {
                                _messages.value = updatedMessages
                                persistMessages(updatedMessages)
                                _conversations.value = convs
                                persistConversations(convs)
                            }
                        }
                        
                        // 3. Sync Community Posts
                        if (remoteSync.communityPosts.isNotEmpty()) {
                            // Keep this device's likes, which the server's list does not carry
                            val liked = _communityPosts.value.filter { it.isLikedByMe }.map { it.id }.toSet()
                            // The server's post list replaces the local one, including locally
                            // published posts, and this device's like flag is put back by post id.
                            _communityPosts.value = remoteSync.communityPosts.map { if (it.id in liked) it.copy(isLikedByMe = true) else it }
                        }
                    }
                } catch (e: Exception) {
                    // swallowed background errors, no crashing
                }
                // Four seconds between rounds, so a message from another device can take up to
                // that long, plus the fetch time, to appear.
                kotlinx.coroutines.delay(4000)
            }
        }
    }

    // ── PERSISTENCE HELPERS (SHARED PREFERENCES + KOTLINX SERIALIZATION) ──

    // 1. Current User
    private fun loadSavedUser(): User? {
        // Returns null both when nothing is stored and when the stored JSON is corrupt, so a bad
        // entry silently signs the user out.
        val prefs = getPrefs()
        val userJson = prefs?.getString("current_user_json", null)
        if (userJson != null) {
            return try {
                json.decodeFromString<User>(userJson)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * Passing null clears only the active-user key; the per-email account copy stays, which is
     * what lets `login` find the account again later.
     */
    private fun persistCurrentUser(user: User?) {
        if (user != null) {
            try {
                val userJson = json.encodeToString(user)
                getPrefs()?.edit()?.putString("current_user_json", userJson)?.apply()
                
                // Also save account by email
                if (user.email.isNotBlank()) {
                    // The per-email copy is keyed by the lowercased, trimmed email, the same
                    // normalisation that `loadSavedUserByEmail` and the password keys use.
                    getPrefs()?.edit()?.putString("user_account_${user.email.lowercase().trim()}", userJson)?.apply()
                }
            } catch (e: Exception) {
                // swallow
            }
        } else {
            getPrefs()?.edit()?.remove("current_user_json")?.apply()
        }
    }

    // A password is kept as "salt:hash" (PBKDF2), never as typed
    private fun hashPassword(pass: String, salt: String): String {
        // Runs 10000 PBKDF2-HMAC-SHA256 iterations and takes a 256-bit key, so the stored value is
        // the salt, a colon, then 64 lowercase hex characters; the salt must not contain ':'
        // because `login` splits on the first colon.
        val spec = javax.crypto.spec.PBEKeySpec(pass.toCharArray(), salt.toByteArray(), 10000, 256)
        val hash = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return salt + ":" + hash.joinToString("") { "%02x".format(it) }
    }

    private fun loadSavedUserByEmail(email: String): User? {
        val prefs = getPrefs()
        val userJson = prefs?.getString("user_account_${email.lowercase().trim()}", null)
        if (userJson != null) {
            return try {
                json.decodeFromString<User>(userJson)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private fun persistCompleteProfileDismissed(dismissed: Boolean) {
        getPrefs()?.edit()?.putBoolean("complete_profile_dismissed", dismissed)?.apply()
    }

    private fun loadCompleteProfileDismissed(): Boolean {
        return getPrefs()?.getBoolean("complete_profile_dismissed", false) ?: false
    }

    /**
     * The read ids are stored as their own string set, alongside the full notification list that
     * already carries the `isRead` flags.
     */
    private fun persistReadNotificationIds(ids: Set<String>) {
        getPrefs()?.edit()?.putStringSet("read_notification_ids", ids)?.apply()
    }

    private fun loadReadNotificationIds(): Set<String> {
        return getPrefs()?.getStringSet("read_notification_ids", emptySet()) ?: emptySet()
    }

    // 2. Notifications
    private fun persistNotifications(list: List<NotificationItem>) {
        try {
            val listJson = json.encodeToString(list)
            getPrefs()?.edit()?.putString("user_notifications", listJson)?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An absent entry and a corrupt entry both fall back to the single welcome seed notification.
     */
    private fun loadNotifications(): List<NotificationItem> {
        val prefs = getPrefs()
        val listJson = prefs?.getString("user_notifications", null)
        if (listJson != null) {
            return try {
                json.decodeFromString<List<NotificationItem>>(listJson)
            } catch (e: Exception) {
                getSeedNotifications()
            }
        }
        return getSeedNotifications()
    }

    // 3. Language
    private fun persistLanguage(lang: String) {
        getPrefs()?.edit()?.putString("current_language", lang)?.apply()
    }

    /**
     * The second "te" covers the case where there are no preferences at all.
     */
    private fun loadLanguage(): String {
        return getPrefs()?.getString("current_language", "te") ?: "te"
    }

    // 4. Shortlisted Profiles
    private fun persistShortlisted(ids: Set<String>) {
        getPrefs()?.edit()?.putStringSet("shortlisted_ids", ids)?.apply()
    }

    private fun loadShortlisted(): Set<String> {
        // The set returned by `getStringSet` is treated as read-only; callers copy it with
        // `toMutableSet` before changing it.
        return getPrefs()?.getStringSet("shortlisted_ids", null) ?: emptySet()
    }

    // 5. Interested Profiles
    private fun persistInterested(ids: Set<String>) {
        getPrefs()?.edit()?.putStringSet("interested_ids", ids)?.apply()
    }

    private fun loadInterested(): Set<String> {
        return getPrefs()?.getStringSet("interested_ids", null) ?: emptySet()
    }

    // 6. Contact Views List
    private fun persistViewedContactIds(ids: Set<String>) {
        getPrefs()?.edit()?.putStringSet("viewed_contact_ids", ids)?.apply()
    }

    private fun loadViewedContactIds(): Set<String> {
        return getPrefs()?.getStringSet("viewed_contact_ids", emptySet()) ?: emptySet()
    }

    // 7. Chat Conversations (Unique per User)
    private fun getChatConversationsKey(): String {
        // A guest shares the "_guest" key, and each signed-in account has its own key derived from
        // its profile id.
        val user = _currentUser.value
        return if (user != null) "chat_conversations_${user.profileId}" else "chat_conversations_guest"
    }

    private fun getChatMessagesKey(): String {
        val user = _currentUser.value
        return if (user != null) "chat_messages_${user.profileId}" else "chat_messages_guest"
    }

    private fun persistConversations(convs: List<ChatConversation>) {
        try {
            val convJson = json.encodeToString(convs)
            getPrefs()?.edit()?.putString(getChatConversationsKey(), convJson)?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stored JSON wins even when it holds an empty list; seeds are only used for the demo profile
     * id when nothing is stored, and a corrupt entry yields an empty list rather than seeds.
     */
    private fun loadConversations(): List<ChatConversation> {
        val key = getChatConversationsKey()
        val prefs = getPrefs()
        val convJson = prefs?.getString(key, null)
        if (convJson != null) {
            return try {
                json.decodeFromString<List<ChatConversation>>(convJson)
            } catch (e: Exception) {
                emptyList()
            }
        }
        // Show seeds ONLY for the demo account
        val uid = _currentUser.value?.profileId
        // The seed conversation list for the demo profile id is defined as empty in the companion
        // object.
        return if (uid == "JVP102") {
            getSeedConversations()
        } else {
            emptyList()
        }
    }

    private fun persistMessages(msgs: Map<String, List<ChatMessage>>) {
        try {
            val mapJson = json.encodeToString(msgs)
            getPrefs()?.edit()?.putString(getChatMessagesKey(), mapJson)?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors `loadConversations`: stored map first, empty on corrupt JSON, and seeds only for the
     * demo profile id when nothing is stored.
     */
    private fun loadMessages(): Map<String, List<ChatMessage>> {
        val key = getChatMessagesKey()
        val prefs = getPrefs()
        val mapJson = prefs?.getString(key, null)
        if (mapJson != null) {
            return try {
                json.decodeFromString<Map<String, List<ChatMessage>>>(mapJson)
            } catch (e: Exception) {
                emptyMap()
            }
        }
        // Show seed messages ONLY for the demo account
        val uid = _currentUser.value?.profileId
        return if (uid == "JVP102") {
            getSeedMessages()
        } else {
            emptyMap()
        }
    }

    // 8. Blocked Profile IDs
    private fun persistBlockedProfiles(ids: Set<String>) {
        getPrefs()?.edit()?.putStringSet("blocked_profile_ids", ids)?.apply()
    }

    private fun loadBlockedProfiles(): Set<String> {
        return getPrefs()?.getStringSet("blocked_profile_ids", emptySet()) ?: emptySet()
    }

    // ── ACTIONS ──

    fun setCurrentUser(user: User?) {
        // The user must be set before the two loads, because the storage keys those loads read are
        // derived from `_currentUser.value`.
        _currentUser.value = user
        persistCurrentUser(user)
        // Load namespaced storage for this specific user
        _conversations.value = loadConversations()
        _messages.value = loadMessages()
    }

    // Community Posting
    fun publishCommunityPost(
        title: String,
        content: String,
        category: String,
        contactInfo: String,
        location: String
    ) {
        val me = _currentUser.value
        // Falls back from profile id to account id to "guest", so an author id is always present
        // even when nobody is signed in.
        val authorId = me?.profileId ?: me?.id ?: "guest"
        val authorName = me?.name ?: "Jangama Member"
        val authorPhoto = me?.photos?.firstOrNull() ?: "https://images.unsplash.com/photo-1506794778202-cad84cf45f1d?auto=format&fit=crop&w=800&q=80"
        
        // Maps the three known English categories to Telugu labels; any other category, including
        // an empty one, gets the general label.
        val catTe = when(category) {
            "Business" -> "వ్యాపారం"
            "Jobs" -> "ఉద్యోగాలు"
            "Education" -> "విద్య"
            else -> "సాధారణం"
        }

        val newPost = CommunityPost(
            id = "post_" + System.currentTimeMillis(),
            authorId = authorId,
            authorName = authorName,
            authorPhoto = authorPhoto,
            category = category,
            categoryTe = catTe,
            title = title,
            content = content,
            contactInfo = contactInfo,
            location = location.ifBlank { "All Locations" },
            likesCount = 0,
            commentsCount = 0,
            createdAt = "Just now"
        )

        // The new post is shown first immediately, but the next non-empty sync replaces the list
        // with the server's posts.
        _communityPosts.value = listOf(newPost) + _communityPosts.value
        
        // The raw location is sent to the server even when blank, while the local copy shows "All
        // Locations" in that case.
        repoScope.launch {
            SyncService.publishCommunityPostSync(authorId, authorName, authorPhoto, category, catTe, title, content, contactInfo, location)
        }
    }

    fun likeCommunityPost(postId: String) {
        // Tapping again undoes the like, e.g. 5 likes unliked becomes 6 liked, and a second tap
        // returns it to 5 unliked.
        _communityPosts.value = _communityPosts.value.map { post ->
            if (post.id == postId) {
                val nextLiked = !post.isLikedByMe
                post.copy(
                    likesCount = if (nextLiked) post.likesCount + 1 else post.likesCount - 1,
                    isLikedByMe = nextLiked
                )
            } else {
                post
            }
        }
        
        repoScope.launch {
            SyncService.likeCommunityPostSync(postId)
        }
    }

    fun dismissCompleteProfile() {
        _isCompleteProfileDismissed.value = true
        persistCompleteProfileDismissed(true)
    }

    fun toggleLanguage() {
        val next = if (_currentLanguage.value == "te") "en" else "te"
        _currentLanguage.value = next
        persistLanguage(next)
    }

    fun setLanguage(lang: String) {
        _currentLanguage.value = lang
        persistLanguage(lang)
    }

    /**
     * Stored accounts are checked first; the hard-coded demo account is only built when no account
     * is stored under the email, and a wrong password for a stored account returns false without
     * reaching that fallback.
     */
    fun login(email: String, pass: String): Boolean {
        val cleanEmail = email.trim()
        
        // First check locally saved accounts
        val savedUser = loadSavedUserByEmail(cleanEmail)
        // Password keys use the trimmed, lowercased email, matching the key `register` writes.
        val savedPass = getPrefs()?.getString("user_pass_${cleanEmail.lowercase()}", null)

        if (savedUser != null) {
            // The stored password hash must match; the demo account has none and uses its demo password
            val isDemoLogin = savedPass == null &&
                cleanEmail.equals("demo@member.example", ignoreCase = true) && pass == "password"
            // Re-hashes the typed password with the salt taken from the stored value, then
            // compares the whole "salt:hash" string.
            val passMatches = savedPass != null && savedPass == hashPassword(pass, savedPass.substringBefore(":"))
            // A stored demo account has no password hash, because the demo branch below never
            // writes one, so it is accepted only through the demo-credentials check.
            if (!passMatches && !isDemoLogin) {
                return false
            }
            setCurrentUser(savedUser)
            return true
        }

        // Default demo account
        if (cleanEmail.equals("demo@member.example", ignoreCase = true) && pass == "password") {
            // The demo user is saved by `setCurrentUser`, so the next demo login finds it as a
            // stored account and passes through the `isDemoLogin` branch instead.
            val member = User(
                id = "user_member",
                name = "Demo Member",
                email = "demo@member.example",
                role = "user",
                profileId = "JVP102",
                membershipStatus = "Gold Member",
                membershipExpiry = "12 Feb 2027",
                isPremium = true,
                isMobileVerified = true,
                isEmailVerified = true,
                isAadhaarVerified = false,
                aadhaarStatus = "NOT_SUBMITTED",
                isPhotoUploaded = true,
                profileViews = 0,
                interestsReceived = 0,
                interestsSent = 0,
                profileCompletion = 91
            )
            setCurrentUser(member)
            return true
        }

        return false
    }

    // Continue as Guest / Demo User without registration
    fun exploreAsGuest() {
        // Clears the user directly instead of calling `setCurrentUser`, so the conversation and
        // message flows are not reloaded here, whereas `logout` reloads them.
        _currentUser.value = null
        persistCurrentUser(null)
    }

    // Register / Register Matrimony Profile
    fun register(
        name: String,
        email: String,
        pass: String,
        gender: String,
        age: Int = 25,
        gotra: String,
        subCaste: String = "Jangama",
        phone: String,
        location: String = "Hyderabad, Telangana",
        education: String = "",
        occupation: String = "",
        profileFor: String = "Self"
    ): Boolean {
        // Profile ids are "JVP" plus the current millisecond time, so two registrations in the
        // same millisecond would receive the same id.
        val newProfileId = "JVP" + System.currentTimeMillis()
        
        // The password key uses this lowercased email, while the account keeps the email as typed,
        // only trimmed.
        val cleanEmail = email.trim().lowercase()

        // Save a salted hash of the password under this email
        getPrefs()?.edit()?.putString("user_pass_${cleanEmail}", hashPassword(pass, java.util.UUID.randomUUID().toString()))?.apply()

        // Create matrimonial profile
        val newProfile = Profile(
            id = newProfileId,
            fullName = name,
            fullNameTe = name,
            gender = gender,
            age = age,
            dob = "1999-01-01",
            height = if (gender == "Female") "5'4\"" else "5'10\"",
            education = education.ifBlank { "Graduate" },
            occupation = occupation.ifBlank { "Professional" },
            company = if (location.contains(",")) "Private Firm, " + location.substringBefore(",") else "Private Firm",
            income = "Not specified",
            location = location.ifBlank { "Telangana / AP" },
            nativePlace = if (location.contains(",")) location.substringBefore(",") else location,
            subCaste = subCaste.ifBlank { "Jangama" },
            gotra = gotra,
            matha = "Srisaila Peetham (శ్రీశైల పీఠం)",
            lingadharana = "Yes (నిత్య లింగపూజ)",
            kuladevata = "Veerabhadra Swamy",
            photo = "",
            bio = "Jangama profile created for $profileFor. Performing daily Shiva Ishtalinga puja and seeking traditional alliance.",
            partnerPref = "Traditional Jangama family alliance with good values.",
            phone = phone,
            profileCompletion = 85,
            isActive = true,
            views = 0
        )
        // The new profile is shown first in the listing, and sync later skips it because its id is
        // already present.
        _profiles.value = listOf(newProfile) + _profiles.value

        // Create user account
        val newUser = User(
            id = "user_" + System.currentTimeMillis(),
            name = name,
            email = email.trim(),
            role = "user",
            profileId = newProfileId,
            membershipStatus = "Free Member",
            membershipExpiry = "Free Plan",
            isPremium = false,
            phone = phone,
            location = location,
            occupation = occupation,
            education = education,
            photos = emptyList(),
            isMobileVerified = false,
            isEmailVerified = false,
            isAadhaarVerified = false,
            aadhaarStatus = "NOT_SUBMITTED",
            isPhotoUploaded = false,
            profileViews = 0,
            interestsReceived = 0,
            interestsSent = 0,
            profileCompletion = 80
        )

        // Set before the loads below, so the new profile id picks the chat keys; a new id has
        // nothing stored, so both flows start empty.
        _currentUser.value = newUser
        persistCurrentUser(newUser)

        // Assign new storage chat key based on registered ID
        _conversations.value = loadConversations()
        // Registration always returns true; the server call below is launched without waiting for
        // a result.
        _messages.value = loadMessages()

        repoScope.launch {
            SyncService.registerSync(newProfile, newUser, pass)
        }

        return true
    }

    // Add new profile to viewing list
    fun addProfile(profile: Profile) {
        // Prepends without checking for an existing id, so the same profile added twice appears
        // twice.
        _profiles.value = listOf(profile) + _profiles.value
    }

    // Update Account & Profile
    fun updateProfile(
        name: String,
        occupation: String,
        education: String,
        income: String,
        location: String,
        nativePlace: String,
        kuladevata: String,
        bio: String
    ) {
        // Every update below is a no-op on the flow when no user is signed in, because `copy` is
        // only called on a non-null user, and `persistCurrentUser(null)` then clears the
        // active-user key.
        _currentUser.value = _currentUser.value?.copy(
            name = name,
            occupation = occupation,
            education = education,
            income = income,
            location = location,
            nativePlace = nativePlace,
            kuladevata = kuladevata,
            bio = bio
        )
        persistCurrentUser(_currentUser.value)
    }

    fun updateHoroscope(horoscope: HoroscopeDetails) {
        _currentUser.value = _currentUser.value?.copy(horoscope = horoscope, isHoroscopeAdded = true)
        persistCurrentUser(_currentUser.value)
    }

    fun updateFamily(family: FamilyDetails) {
        _currentUser.value = _currentUser.value?.copy(family = family, isFamilyAdded = true)
        persistCurrentUser(_currentUser.value)
    }

    fun updatePartnerPreferences(pref: PartnerPreferences) {
        _currentUser.value = _currentUser.value?.copy(partnerPref = pref)
        persistCurrentUser(_currentUser.value)
    }

    fun updatePrivacySettings(privacy: PrivacySettings) {
        _currentUser.value = _currentUser.value?.copy(privacy = privacy)
        persistCurrentUser(_currentUser.value)
    }

    fun updateNotificationSettings(settings: NotificationSettings) {
        _currentUser.value = _currentUser.value?.copy(notificationSettings = settings)
        persistCurrentUser(_currentUser.value)
    }

    fun updateLocation(location: String) {
        _currentUser.value = _currentUser.value?.copy(location = location)
        persistCurrentUser(_currentUser.value)
    }

    fun updateEmail(email: String) {
        // The old key is read before the copy, because afterwards only the new email is available.
        val oldKey = _currentUser.value?.email?.lowercase()?.trim()
        _currentUser.value = _currentUser.value?.copy(email = email)
        persistCurrentUser(_currentUser.value)
        // The password moves to the new email, and the old email no longer names the account
        val newKey = email.lowercase().trim()
        // Copies the password hash to the new email key and drops both old keys in one edit; if no
        // hash was stored, `putString` receives null, which SharedPreferences treats as a removal.
        if (oldKey != null && oldKey != newKey) getPrefs()?.let { prefs ->
            prefs.edit().putString("user_pass_$newKey", prefs.getString("user_pass_$oldKey", null))
                .remove("user_pass_$oldKey").remove("user_account_$oldKey").apply()
        }
    }

    fun updatePhone(phone: String) {
        _currentUser.value = _currentUser.value?.copy(phone = phone)
        persistCurrentUser(_currentUser.value)
    }

    fun addPhoto(url: String) {
        val currentPhotos = _currentUser.value?.photos ?: emptyList()
        // The new photo goes last; `setPrimaryPhoto` moves a photo to the front, which makes it
        // the author photo for community posts.
        _currentUser.value = _currentUser.value?.copy(photos = currentPhotos + url, isPhotoUploaded = true)
        persistCurrentUser(_currentUser.value)
    }

    fun submitAadhaar(number: String) {
        // Sets the status to pending admin review and keeps the number; the server receives the
        // user as it was before this change, together with the number.
        val curr = _currentUser.value ?: return
        val updatedUser = curr.copy(
            isAadhaarVerified = false,
            aadhaarStatus = "PENDING_ADMIN",
            aadhaarNumber = number
        )
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)
        // The sync call runs in the background; a local failure there does not roll back the
        // pending status.
        repoScope.launch { SyncService.submitAadhaarSync(curr, number) }
    }

    fun verifyAadhaar() {
        val curr = _currentUser.value ?: return
        val updatedUser = curr.copy(
            isAadhaarVerified = true,
            aadhaarStatus = "VERIFIED"
        )
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)
        repoScope.launch { SyncService.verifyAadhaarSync(curr) }
    }

    fun approveAadhaarByAdmin() {
        // Has the same local effect as `verifyAadhaar`; only the SyncService call differs.
        val curr = _currentUser.value ?: return
        val updatedUser = curr.copy(
            isAadhaarVerified = true,
            aadhaarStatus = "VERIFIED"
        )
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)
        repoScope.launch { SyncService.approveAadhaarByAdminSync(curr) }
    }

    fun verifyMobile() {
        _currentUser.value = _currentUser.value?.copy(isMobileVerified = true)
        persistCurrentUser(_currentUser.value)
    }

    fun verifyEmail() {
        _currentUser.value = _currentUser.value?.copy(isEmailVerified = true)
        persistCurrentUser(_currentUser.value)
    }

    fun removePhoto(index: Int) {
        val curr = _currentUser.value ?: return
        // A user with no photo list, or an index outside the list, leaves everything unchanged.
        val photos = curr.photos?.toMutableList() ?: return
        if (index in photos.indices) {
            photos.removeAt(index)
            _currentUser.value = _currentUser.value?.copy(photos = photos)
            persistCurrentUser(_currentUser.value)
        }
    }

    fun setPrimaryPhoto(index: Int) {
        val curr = _currentUser.value ?: return
        val photos = curr.photos?.toMutableList() ?: return
        if (index in photos.indices) {
            // Moves the chosen photo to index 0 and shifts the rest, e.g. [a, b, c] with index 2
            // becomes [c, a, b].
            val photo = photos.removeAt(index)
            photos.add(0, photo)
            _currentUser.value = _currentUser.value?.copy(photos = photos)
            persistCurrentUser(_currentUser.value)
        }
    }

    // Mark Read Notifications
    fun markNotificationRead(id: String) {
        // Marking an unknown id changes nothing in the list, but the list and the read-id set are
        // still written again.
        val updated = _notifications.value.map {
            if (it.id == id) it.copy(isRead = true) else it
        }
        _notifications.value = updated
        persistNotifications(updated)

        // The read-id set is rebuilt from the whole list, so it also keeps ids that were marked
        // read earlier.
        val readIds = updated.filter { it.isRead }.map { it.id }.toSet()
        persistReadNotificationIds(readIds)
    }

    fun markAllNotificationsRead() {
        val updated = _notifications.value.map { it.copy(isRead = true) }
        _notifications.value = updated
        persistNotifications(updated)

        // Every id is read after this call, so the stored set equals all current notification ids.
        val readIds = updated.map { it.id }.toSet()
        persistReadNotificationIds(readIds)
    }

    fun logout() {
        setCurrentUser(null)
    }

    // ── MATCHING LIST ACTIONS ──
    fun toggleShortlist(profileId: String) {
        // Copying first keeps the preferences set and the previous flow value unchanged, and the
        // new instance makes the StateFlow emit.
        val updated = _shortlistedIds.value.toMutableSet()
        if (updated.contains(profileId)) {
            updated.remove(profileId)
        } else {
            updated.add(profileId)
        }
        // Adds the id when absent and removes it when present, so two calls in a row restore the
        // original set.
        _shortlistedIds.value = updated
        persistShortlisted(updated)
    }

    fun expressInterest(profileId: String) {
        val updated = _interestedIds.value.toMutableSet()
        // Adding an id that is already there leaves the set equal, but a new notification and a
        // server call are still produced on each call.
        updated.add(profileId)
        _interestedIds.value = updated
        persistInterested(updated)

        // Create a local notification
        val targetProfile = getProfileById(profileId)
        // The notification text uses the language active at this moment and is not re-translated
        // if the language changes later.
        val notifId = "notif_" + System.currentTimeMillis()
        val title = if (_currentLanguage.value == "te") "ఆసక్తి పంపబడింది" else "Interest Sent"
        val message = if (_currentLanguage.value == "te") {
            "${targetProfile?.fullNameTe ?: targetProfile?.fullName ?: "అభ్యర్థికి"} మీ ఆసక్తి విజయవంతంగా చేరింది."
        } else {
            "Your interest was expressed to ${targetProfile?.fullName ?: "Candidate"}."
        }

        val newNotif = NotificationItem(
            id = notifId,
            title = title,
            message = message,
            timeAgo = "Just now",
            type = "interest",
            profileId = profileId,
            isRead = false
        )
        
        val currNotifs = _notifications.value.toMutableList()
        currNotifs.add(0, newNotif)
        _notifications.value = currNotifs
        persistNotifications(currNotifs)

        // Without a signed-in user, the sender id sent to the server is the demo profile id.
        val myId = _currentUser.value?.profileId ?: "JVP102"
        repoScope.launch {
            SyncService.expressInterestSync(myId, profileId)
        }
    }

    fun getProfileById(id: String): Profile? {
        // Ids are compared without regard to case, e.g. "jvp101" finds the profile "JVP101".
        return _profiles.value.find { it.id.equals(id, ignoreCase = true) }
    }

    // ── CHAT HANDLERS ──
    fun sendMessage(conversationId: String, text: String) {
        // Blank or whitespace-only text is dropped before any state changes.
        if (text.isBlank()) return
        
        val currMap = _messages.value.toMutableMap()
        val chatList = currMap[conversationId]?.toMutableList() ?: mutableListOf()
        
        // The message is stored with sender "me" and a local id, which is how the sync loop
        // recognises its echo by text.
        val msg = ChatMessage(
            id = "msg_" + System.currentTimeMillis(),
            conversationId = conversationId,
            senderId = "me",
            text = text,
            time = "Just now",
            isMe = true
        )
        
        chatList.add(msg)
        currMap[conversationId] = chatList
        _messages.value = currMap
        persistMessages(currMap)

        // Update conversation list preview
        val convs = _conversations.value.map {
            // Only the preview text and time change; the thread keeps its place and unread count,
            // and if no thread has this id, no preview is updated.
            if (it.id == conversationId) {
                it.copy(
                    lastMessage = text,
                    timestamp = "Just now"
                )
            } else it
        }
        _conversations.value = convs
        persistConversations(convs)

        // Push the message through the sync service
        val myId = _currentUser.value?.profileId ?: "JVP102"
        // The peer comes from the thread's profile id, or, when the thread is unknown, from its id
        // without the "conv_" prefix, e.g. "conv_JVP200" becomes "JVP200".
        val peerId = _conversations.value.find { it.id == conversationId }?.profileId ?: conversationId.removePrefix("conv_")
        repoScope.launch {
            SyncService.sendMessageSync(myId, peerId, text)
        }
    }

    fun markConversationRead(conversationId: String) {
        val convs = _conversations.value.map {
            // Resets only the local count; nothing is sent to the server, and the next incoming
            // message starts counting from zero again.
            if (it.id == conversationId) it.copy(unreadCount = 0)
            else it
        }
        _conversations.value = convs
        persistConversations(convs)
    }

    // ── PRIVACY & SAFETY ──
    fun blockProfile(profileId: String) {
        val curr = _blockedIds.value.toMutableSet()
        curr.add(profileId)
        // The blocked set is persisted, so the profile stays out of the initial listing and out of
        // future sync merges.
        _blockedIds.value = curr
        persistBlockedProfiles(curr)

        // Remove this profile from matches immediately
        _profiles.value = _profiles.value.filter { it.id != profileId }
    }

    fun reportProfile(profileId: String, reason: String) {
        // Only a local notification is created; the report and its reason are not passed to
        // SyncService here.
        val targetProfile = getProfileById(profileId)
        val notifId = "notif_" + System.currentTimeMillis()
        val title = if (_currentLanguage.value == "te") "ఫిర్యాదు సమర్పించబడింది" else "Profile Reported"
        val message = if (_currentLanguage.value == "te") {
            "${targetProfile?.fullNameTe ?: targetProfile?.fullName ?: profileId} పై ఫిర్యాదు నమోదైంది ($reason). అడ్మిన్ టీమ్ పరిశీలిస్తుంది."
        } else {
            "Report against ${targetProfile?.fullName ?: profileId} submitted ($reason). Admin team will investigate."
        }

        val newNotif = NotificationItem(
            id = notifId,
            title = title,
            message = message,
            timeAgo = "Just now",
            type = "system",
            profileId = profileId,
            isRead = false
        )
        
        val currNotifs = _notifications.value.toMutableList()
        currNotifs.add(0, newNotif)
        _notifications.value = currNotifs
        persistNotifications(currNotifs)
    }

    // ── CONTACT VIEW LIMITS ──
    fun canViewContact(profileId: String): Boolean {
        // Without a signed-in user or an active membership, no contact can be viewed, whatever was
        // viewed before.
        val curr = _currentUser.value ?: return false
        if (!curr.isMembershipActive()) return false // Membership expired/free
        
        // Already viewed or has platinum?
        if (_viewedContactIds.value.contains(profileId)) return true
        // A contact that was already viewed stays viewable without using up more of the limit, and
        // platinum skips the limit altogether.
        if (curr.membershipPlanId == "platinum") return true
        
        // Enforce max list limit
        val limit = if (curr.maxContactsLimit > 0) curr.maxContactsLimit else 25
        // The limit falls back to 25 when the stored limit is zero or negative, e.g. a limit of 75
        // with 74 viewed gives true and with 75 viewed gives false.
        return _viewedContactIds.value.size < limit
    }

    fun recordContactView(profileId: String): Boolean {
        val curr = _currentUser.value ?: return false
        if (!curr.isMembershipActive()) return false
        
        val updated = _viewedContactIds.value.toMutableSet()
        // Recording the same profile twice returns true without counting it again.
        if (updated.contains(profileId)) return true // Already logged
        
        val limit = if (curr.maxContactsLimit > 0) curr.maxContactsLimit else 25
        // Uses the same limit and platinum rule as `canViewContact`, so checking first and then
        // recording give the same answer.
        if (curr.membershipPlanId != "platinum" && updated.size >= limit) {
            return false // Limit reached
        }
        
        updated.add(profileId)
        _viewedContactIds.value = updated
        persistViewedContactIds(updated)

        // Update account stat
        val updatedUser = curr.copy(viewedContactsCount = updated.size)
        // The stored count mirrors the size of the viewed set after the addition.
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)
        
        return true
    }

    fun getRemainingContactsCount(): Int {
        // A missing user or an inactive membership gives 0.
        val curr = _currentUser.value ?: return 0
        if (!curr.isMembershipActive()) return 0
        // Platinum reports 9999 as a fixed figure rather than computing a remaining count.
        if (curr.membershipPlanId == "platinum") return 9999
        
        val limit = if (curr.maxContactsLimit > 0) curr.maxContactsLimit else 25
        // Clamped at zero, e.g. a limit of 25 with 30 contacts already viewed reports 0 instead of
        // -5.
        return (limit - _viewedContactIds.value.size).coerceAtLeast(0)
    }

    fun submitPlanUpgrade(planId: String, utrNumber: String) {
        val curr = _currentUser.value ?: return
        // An unknown plan id returns quietly, and so does a call with no signed-in user.
        val plan = getPlans().find { it.id == planId } ?: return

        // Calculate validity duration days
        val durationDays = when (plan.id) {
            "gold" -> 180
            "platinum" -> 365
            else -> 90
        }

        // Expiry is counted from this device's clock at submission time.
        val serverNowMs = System.currentTimeMillis()
        // The Long literals keep the product in 64 bits: 180 days is 15,552,000,000 ms, which a
        // 32-bit Int cannot hold.
        val expiryEpochMs = serverNowMs + (durationDays * 24L * 60L * 60L * 1000L)
        
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val expiryDateStr = sdf.format(Date(expiryEpochMs))

        // Calculate limit
        val limitVal = when (plan.id) {
            "gold" -> 75
            "platinum" -> 9999
            else -> 25
        }

        // Only the pending state is recorded here; the plan, the expiry and the contact limit
        // change only when `approvePlanByAdmin` runs.
        val updatedUser = curr.copy(
            membershipStatus = plan.name + " (Verification Pending)",
            planUpgradeStatus = "PENDING_VERIFICATION",
            pendingPlanId = plan.id,
            submittedUtrNumber = utrNumber
        )
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)

        // Notify the user that the payment was received
        val notifId = "notif_" + System.currentTimeMillis()
        val title = if (_currentLanguage.value == "te") "చెల్లింపు సమర్పించబడింది • పరిశీలనలో ఉంది" else "Payment Submitted • Verification Pending"
        val message = if (_currentLanguage.value == "te") {
            "${plan.nameTe} కొరకు మీ చెల్లింపు (UTR: $utrNumber) సమర్పించబడింది. మా అడ్మిన్ టీమ్ మీతో మాట్లాడి, వివరాలు తెలుసుకుని, చెల్లింపును ధృవీకరించి యాక్టివేట్ చేస్తుంది."
        } else {
            "Your payment for ${plan.name} (UTR: $utrNumber) is recorded. Our relationship staff will speak to you personally to understand your requirements, verify the transaction, and activate your plan."
        }

        val newNotif = NotificationItem(
            id = notifId,
            title = title,
            message = message,
            timeAgo = "Just now",
            type = "system",
            isRead = false
        )
        
        val currNotifs = _notifications.value.toMutableList()
        currNotifs.add(0, newNotif)
        _notifications.value = currNotifs
        persistNotifications(currNotifs)

        repoScope.launch {
            SyncService.submitPlanUpgradeSync(curr, planId, utrNumber)
        }
    }

    fun approvePlanByAdmin(planId: String) {
        // Acts on the currently signed-in user, so it applies the plan to whoever is using this
        // device.
        val curr = _currentUser.value ?: return
        val plan = getPlans().find { it.id == planId } ?: return

        val durationDays = when (plan.id) {
            "gold" -> 180
            "platinum" -> 365
            else -> 90
        }

        val serverNowMs = System.currentTimeMillis()
        // The same day-to-millisecond product as above, e.g. platinum's 365 days gives
        // 31,536,000,000 ms added to the current time.
        val expiryEpochMs = serverNowMs + (durationDays * 24L * 60L * 60L * 1000L)
        
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        // The "dd MMM yyyy" pattern in English gives strings such as "12 Feb 2027", the same shape
        // as the demo account's expiry.
        val expiryDateStr = sdf.format(Date(expiryEpochMs))

        val limitVal = when (plan.id) {
            "gold" -> 75
            "platinum" -> 9999
            else -> 25
        }

        // Gold and platinum set `isPremium`, silver does not; the viewed count carries over, so
        // contacts viewed under an earlier plan still count toward the new limit.
        val updatedUser = curr.copy(
            membershipPlanId = plan.id,
            membershipStatus = plan.name + " (Active)",
            membershipExpiry = expiryDateStr,
            membershipExpiryEpoch = expiryEpochMs,
            isPremium = plan.id == "gold" || plan.id == "platinum",
            viewedContactsCount = _viewedContactIds.value.size,
            maxContactsLimit = limitVal,
            planUpgradeStatus = "APPROVED",
            pendingPlanId = null
        )
        _currentUser.value = updatedUser
        persistCurrentUser(updatedUser)

        // Add to Notifications panel
        val notifId = "notif_" + System.currentTimeMillis()
        val title = if (_currentLanguage.value == "te") "సభ్యత్వం యాక్టివేట్ చేయబడింది! 🎉" else "Membership Activated! 🎉"
        val message = if (_currentLanguage.value == "te") {
            "అడ్మిన్ టీమ్ మీ చెల్లింపును ధృవీకరించింది. ${plan.nameTe} యాక్టివేట్ చేయబడింది! చెల్లుబాటు: ${expiryDateStr} వరకు."
        } else {
            "Admin team verified your payment. ${plan.name} is now active! Valid till ${expiryDateStr} (${durationDays} days)."
        }

        val newNotif = NotificationItem(
            id = notifId,
            title = title,
            message = message,
            timeAgo = "Just now",
            type = "system",
            isRead = false
        )
        
        val currNotifs = _notifications.value.toMutableList()
        currNotifs.add(0, newNotif)
        _notifications.value = currNotifs
        persistNotifications(currNotifs)
    }

    /**
     * Three plans in display order, silver, gold and platinum; the hard-coded `when` blocks above
     * give silver its 90 days and 25 contacts through their else branches, matching the limits
     * stated here.
     */
    fun getPlans(): List<MembershipPlan> {
        return listOf(
            MembershipPlan(
                id = "silver",
                name = "Silver Bandham",
                nameTe = "రజత బంధం",
                price = "₹299",
                duration = "3 Months",
                durationTe = "3 నెలలు",
                contactViews = "25 Matches",
                isRecommended = false,
                ribbon = null,
                ribbonTe = null,
                tagline = "Perfect for getting started",
                taglineTe = "వివాహ అన్వేషణ ప్రారంభించడానికి అనువైనది",
                cta = "Start Finding Your Life Partner",
                ctaTe = "వివాహ అన్వేషణ ప్రారంభించండి",
                features = listOf(
                    "Browse unlimited profiles",
                    "Connect with up to 25 verified matches",
                    "Unlimited Interest Requests",
                    "Unlimited In-App Chat",
                    "Horoscope Matching",
                    "Verified Member Badge",
                    "Basic Search Filters",
                    "Mobile & Email Notifications"
                )
            ),
            MembershipPlan(
                id = "gold",
                name = "Gold Kalyanam",
                nameTe = "సువర్ణ కళ్యాణం",
                price = "₹599",
                duration = "6 Months",
                durationTe = "6 నెలలు",
                contactViews = "75 Matches",
                isRecommended = true,
                ribbon = "👑 Popular",
                ribbonTe = "👑 అత్యంత ప్రాచుర్యం",
                tagline = "Most Families Choose This",
                taglineTe = "అత్యధిక కుటుంబాలు ఎంచుకున్న ప్లాన్",
                cta = "Unlock Gold Membership",
                ctaTe = "సువర్ణ కళ్యాణం ఎంచుకోండి",
                features = listOf(
                    "Everything in Silver +",
                    "Connect with up to 75 verified matches",
                    "Priority Profile in Search Results",
                    "Direct WhatsApp Connect",
                    "Advanced Community Search Filters",
                    "AI Match Recommendations",
                    "View Who Visited Your Profile",
                    "Premium Gold Badge",
                    "Relationship Support"
                )
            ),
            MembershipPlan(
                id = "platinum",
                name = "Platinum Vaibhavam",
                nameTe = "దివ్య వైభవం",
                price = "₹999",
                duration = "12 Months (Till Marriage)",
                durationTe = "12 నెలలు (వివాహం అయ్యే వరకు)",
                contactViews = "Unlimited Access",
                isRecommended = false,
                ribbon = "🔥 Best Value",
                ribbonTe = "🔥 అత్యుత్తమ విలువ",
                tagline = "Complete Marriage Assistance",
                taglineTe = "పెళ్లి నిశ్చయమయ్యే వరకు సంపూర్ణ సహాయం",
                cta = "Get Full Marriage Assistance",
                ctaTe = "సంపూర్ణ వివాహ సహాయం పొందండి",
                features = listOf(
                    "Everything in Gold +",
                    "Unlimited Verified Profile Access",
                    "Unlimited WhatsApp Access",
                    "Dedicated Matchmaking Advisor",
                    "Highest Search Priority (Rank #1)",
                    "Exclusive Platinum Badge",
                    "Private Photo Gallery Vault",
                    "Verified Trusted Member Badge",
                    "Early Access to New Matches",
                    "Personal Assistance until Marriage"
                )
            )
        )
    }

    /**
     * Seed data used when nothing is stored; only the notifications seed holds an entry, and the
     * other seeds are empty.
     */
    companion object {
        /**
         * An empty seed means the community feed is blank until the first non-empty sync result
         * arrives.
         */
        private fun getSeedCommunityPosts(): List<CommunityPost> = emptyList()
        fun getSeedNotifications(): List<NotificationItem> = listOf(
            NotificationItem(
                id = "notif_welcome",
                title = "Welcome to Jangama Vari Pelli",
                message = "Welcome to the matrimonial platform for Veerashaiva Jangamas. Register your free profile to connect with verified families.",
                timeAgo = "Just now",
                type = "system",
                profileId = null,
                isRead = false
            )
        )

        /**
         * Returned only for the demo profile id when no stored chat exists; it is empty, so that
         * account starts with no threads too.
         */
        fun getSeedConversations(): List<ChatConversation> = emptyList()

        fun getSeedMessages(): Map<String, List<ChatMessage>> = emptyMap()

        /**
         * With an empty seed, the listing only fills through sync, registration or `addProfile`.
         */
        fun getSeedProfiles(): List<Profile> = emptyList()
    }
}
