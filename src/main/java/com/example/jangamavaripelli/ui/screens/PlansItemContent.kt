/*
 * Renders the membership plan at a list index and handles a tap on it. All state is caller-owned,
 * so writes here recompose the caller. The tapped plan is stored before either dialog opens, so
 * that dialog can read it.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.jangamavaripelli.data.MembershipPlan
import com.example.jangamavaripelli.data.User

internal class PlansItemContent(
    private val items: List<MembershipPlan>,
    private val isTelugu: Boolean,
    private val currentUser: State<User?>,
    private val selectedPlanId: MutableState<String>,
    private val selectedPlanForPayment: MutableState<MembershipPlan?>,
    private val showGuestAuthDialog: MutableState<Boolean>,
    private val utrInput: MutableState<String>,
    private val showPaymentDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val plan = items[index]
        val isSelected = selectedPlanId.value == plan.id
        PlanCard(plan, isTelugu, isSelected) {
            selectedPlanId.value = plan.id
            selectedPlanForPayment.value = plan
            // With no signed-in user, ask the user to authenticate instead of paying.
            if (currentUser.value == null) {
                showGuestAuthDialog.value = true
            } else {
                // Clears any UTR typed for an earlier plan before the payment dialog shows.
                utrInput.value = ""
                showPaymentDialog.value = true
            }
        }
    }
}
