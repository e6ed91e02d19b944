package com.example.jangamavaripelli.data

/** Admin approves the user's Aadhaar, marking it verified. */
suspend fun SyncService.approveAadhaarByAdminSync(user: User) {
    updateAadhaar(user.profileId, user.aadhaarNumber ?: "", true)
}
