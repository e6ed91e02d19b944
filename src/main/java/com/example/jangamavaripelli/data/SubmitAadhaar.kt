package com.example.jangamavaripelli.data

/** User submits Aadhaar for verification. */
suspend fun SyncService.submitAadhaarSync(user: User, number: String) {
    updateAadhaar(user.profileId, number, false)
}
