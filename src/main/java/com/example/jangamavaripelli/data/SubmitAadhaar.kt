package com.example.jangamavaripelli.data

/** User submits Aadhaar for verification. */
suspend fun SyncService.submitAadhaar(user: User, number: String) {
    updateAadhaar(user.profileId, number, false)
}
