/*
 * Shows the membership plans, with the signed-in member's current plan status above them. It runs
 * two dialogs from state kept here: a sign-in prompt for guests and a UTR form for members. The
 * remembered holders are made once and handed together to PlansItemContent, which builds each
 * lazy-list row. The dialogs at the end read those same holders, so what the holders contain
 * decides which dialog appears. A payment dialog needs showPaymentDialog set and
 * selectedPlanForPayment non-null. Submitting sends the plan id and the trimmed UTR to
 * repository.submitPlanUpgrade, then closes the dialog.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.MembershipPlan
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar
import com.example.jangamavaripelli.ui.components.jangamaTextFieldColors

/**
 * Lists the membership plans. Choosing one asks a guest to sign in and a member for the UTR of
 * the payment, which goes to submitPlanUpgrade: the plan stays pending until the admin approves it.
 */
@Composable
fun PlansScreen(
    repository: DataRepository,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit
) {
    // Every label below depends on this; any value other than "te" gives the English text.
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"
    // Kept as a State object rather than unwrapped with by, so the holder itself can be passed to
    // PlansItemContent. Reading .value here recomposes this screen when the user signs in or out.
    val currentUser = repository.currentUser.collectAsState()
    // The plan list is fetched once, when this screen enters composition, and reused on every
    // recomposition; it is not re-read while the screen stays shown.
    val plans = remember { repository.getPlans() }

    val selectedPlanId = remember { mutableStateOf("") }
    val selectedPlanForPayment = remember { mutableStateOf<MembershipPlan?>(null) }
    val showGuestAuthDialog = remember { mutableStateOf(false) }
    // The typed UTR survives closing and reopening the payment dialog, because only utrError is
    // keyed to the dialog's visibility.
    val utrInput = remember { mutableStateOf("") }
    val showPaymentDialog = remember { mutableStateOf(false) }
    // Resets each time the payment dialog opens or closes.
    var utrError by remember(showPaymentDialog.value) { mutableStateOf(false) }
    // Rebuilt on each recomposition from the current holders; the lazy list calls it with its item
    // scope and the row index.
    val itemContent = PlansItemContent(
        plans, isTelugu, currentUser, selectedPlanId, selectedPlanForPayment,
        showGuestAuthDialog, utrInput, showPaymentDialog
    )

    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "సభ్యత్వ ప్లాన్లు" else "Membership Plans",
                subtitle = if (isTelugu) "మీకు సరిపడే ప్లాన్ ఎంచుకోండి" else "Choose the plan that suits you",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // --- Signed-in member's plan status ---
            currentUser.value?.let { user ->
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = goldPale,
                    border = BorderStroke(1.dp, cardBorderGold)
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(
                            text = (if (isTelugu) "మీ ప్లాన్: " else "Your plan: ") + user.membershipStatus,
                            color = maroonDark,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = (if (isTelugu) "గడువు: " else "Expiry: ") + user.membershipExpiry,
                            color = textSecondary,
                            fontSize = 12.sp
                        )
                        // Only a submission awaiting approval shows this line. The pending plan's
                        // name is looked up among the loaded plans by id. An unknown id or a null
                        // UTR prints as empty text, for example "⏳ Verification pending:  • UTR ",
                        // rather than failing.
                        if (user.planUpgradeStatus == "PENDING_VERIFICATION") {
                            val pending = plans.find { it.id == user.pendingPlanId }
                            Text(
                                text = "⏳ " + (if (isTelugu) "ధృవీకరణ పెండింగ్‌లో ఉంది" else "Verification pending") +
                                    ": ${pending?.let { if (isTelugu) it.nameTe else it.name } ?: ""} • UTR ${user.submittedUtrNumber ?: ""}",
                                color = goldDark,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // --- Plans ---
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // One lazy item per plan, with key and content type built by helpers that receive
                // the plans list; each row goes to itemContent with its index.
                items(
                    count = plans.size,
                    key = PlansItemsKey({ (it as MembershipPlan).id }, plans),
                    contentType = PlansItemsContentType(PlansItemsDefaultKey, plans)
                ) { index -> itemContent(this, index) }
                // Trailing space so the last plan card does not sit flush with the bottom edge.
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }

    // A guest must sign in or register before choosing a plan.
    if (showGuestAuthDialog.value) {
        // Dismissing only hides this dialog; the login and register callbacks are passed straight
        // through.
        GuestAuthDialog(
            isTelugu,
            if (isTelugu) "ప్లాన్ ఎంచుకోవడానికి దయచేసి లాగిన్ అవ్వండి లేదా నమోదు చేసుకోండి." else "Please login or register to choose a plan.",
            onDismiss = { showGuestAuthDialog.value = false }, onLoginAction, onRegisterAction
        )
    }

    // The member pays outside the app and enters the UTR; the admin verifies it and activates the plan.
    val plan = selectedPlanForPayment.value
    // Both checks are needed: the flag alone, with no plan selected, shows nothing. The null check
    // also smart-casts plan to non-null inside the dialog.
    if (showPaymentDialog.value && plan != null) {
        AlertDialog(
            onDismissRequest = { showPaymentDialog.value = false },
            title = { Text("${if (isTelugu) plan.nameTe else plan.name} • ${plan.price}", color = maroonDark, fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    Text(
                        text = if (isTelugu) "UPI ద్వారా ${plan.price} చెల్లించి, UTR నంబర్ నమోదు చేయండి." else "Pay ${plan.price} by UPI and enter the UTR number.",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(10.dp))
                    // Typing clears the error at once, so the warning goes away as soon as the
                    // member starts entering a number.
                    OutlinedTextField(
                        value = utrInput.value,
                        onValueChange = { utrInput.value = it; utrError = false },
                        label = { Text(if (isTelugu) "UTR నంబర్" else "UTR Number") },
                        singleLine = true,
                        isError = utrError,
                        colors = jangamaTextFieldColors()
                    )
                    // Set only by Submit when the field is blank. "   " counts as blank and keeps
                    // the dialog open with this warning. " 1234 " is sent to submitPlanUpgrade as
                    // "1234", and the dialog closes.
                    if (utrError) {
                        Text(
                            text = "⚠️ " + (if (isTelugu) "దయచేసి UTR నంబర్ నమోదు చేయండి" else "Please enter the UTR number"),
                            color = Color(0xFFB71C1C),
                            fontSize = 12.sp
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    if (utrInput.value.isBlank()) utrError = true
                    else { repository.submitPlanUpgrade(plan.id, utrInput.value.trim()); showPaymentDialog.value = false }
                }) {
                    Text(if (isTelugu) "సమర్పించు" else "Submit", color = maroonPrimary, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showPaymentDialog.value = false }) {
                    // Cancel only hides the dialog: nothing is submitted, and the typed UTR stays
                    // in utrInput for the next opening.
                    Text(if (isTelugu) "రద్దు" else "Cancel", color = textSecondary)
                }
            },
            containerColor = warmIvory
        )
    }
}
