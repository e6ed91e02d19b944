package com.example.jangamavaripelli.data

/** Marks the user's Aadhaar verified. */
suspend fun SyncService.verifyAadhaarSync(user: User) {
    updateAadhaar(user.profileId, user.aadhaarNumber ?: "", true)
}
