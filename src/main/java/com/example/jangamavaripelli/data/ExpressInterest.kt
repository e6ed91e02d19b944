package com.example.jangamavaripelli.data

/**
 * Expresses interest from [myId] in the profile [profileId].
 */
suspend fun SyncService.expressInterestSync(myId: String, profileId: String) {
    expressInterest(myId, profileId)
}
