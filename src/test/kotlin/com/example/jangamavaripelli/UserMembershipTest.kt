/*
 * Unit tests of User.isMembershipActive and User.canRenew, run with no Android runtime, built
 * around a gold member whose plan expires 30 days after now.
 */
package com.example.jangamavaripelli

import com.example.jangamavaripelli.data.User
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UserMembershipTest {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private val day = 24 * 60 * 60 * 1000L
    private val now = System.currentTimeMillis()
    private val gold = User(id = "u1", name = "N", email = "n@x.example", role = "user", membershipPlanId = "gold", membershipExpiryEpoch = now + 30 * day)

    @Test
    fun activeOnlyForAPaidUnexpiredApprovedPlan() {
        assertTrue(gold.isMembershipActive())
        // The free plan is inactive even with the gold and premium flags set.
        assertFalse(gold.copy(membershipPlanId = "free", isGold = true, isPremium = true).isMembershipActive())
        assertFalse(gold.copy(planUpgradeStatus = "PENDING_VERIFICATION").isMembershipActive())
        assertFalse(gold.copy(membershipExpiryEpoch = now - day).isMembershipActive())
        assertTrue(gold.copy(membershipExpiryEpoch = 0L, isPremium = true).isMembershipActive()) // no epoch: flags decide
        // With no expiry and no flag set, a paid plan id alone is not enough.
        assertFalse(gold.copy(membershipExpiryEpoch = 0L).isMembershipActive())
    }

    @Test
    fun renewalOpensWithinSevenDaysOrWhenInactive() {
        // Thirty days left is too early to renew, while five days left, or an expiry one day past,
        // allows it.
        assertFalse(gold.canRenew())
        assertTrue(gold.copy(membershipExpiryEpoch = now + 5 * day).canRenew())
        assertTrue(gold.copy(membershipExpiryEpoch = now - day).canRenew())
    }
}
