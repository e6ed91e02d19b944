/*
 * Calls upgradePlan with the user's profileId, the chosen planId and the utrNumber.
 */
package com.example.jangamavaripelli.data

suspend fun SyncService.submitPlanUpgradeSync(user: User, planId: String, utrNumber: String) {
    upgradePlan(user.profileId, planId, utrNumber)
}
