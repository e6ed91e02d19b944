/*
 * Shows one profile in full, with the member's actions on it, using state collected from the
 * repository. The profile is looked up by id in the collected list. When it is missing, a
 * not-found message with a back button replaces the body. Otherwise the body shows marks, interest
 * and shortlist buttons, detail sections, a contact panel and block and report actions, each
 * calling a repository method. Contact goes through checks in a fixed order: signed in, active
 * membership, then a tap that asks canViewContact and records the view. The outcome of that tap is
 * kept in screen state.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.verifiedGreen
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar

/**
 * One profile in full, with interest, shortlist, the plan-gated contact, block and report.
 */
@Composable
fun ProfileDetailScreen(
    profileId: String,
    repository: DataRepository,
    onBack: () -> Unit,
    onViewPlansClick: () -> Unit,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit
) {
    // Each collected value recomposes the screen when it changes, so the button states, labels and
    // badge follow repository updates.
    val profiles by repository.profiles.collectAsState()
    val shortlistedIds by repository.shortlistedIds.collectAsState()
    val interestedIds by repository.interestedIds.collectAsState()
    // Feeds the top bar. The badge is the number of unread notifications: 5 notifications with 2
    // read gives 3.
    val notifications by repository.notifications.collectAsState()
    val currentUser by repository.currentUser.collectAsState()
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"

    // Looked up again whenever the list changes, so a profile that sync brings in shows up.
    val profile = remember(profiles, profileId) { repository.getProfileById(profileId) }
    // null until the contact button is tapped; then whether the phone may be shown.
    var contactAllowed by remember(profileId) { mutableStateOf<Boolean?>(null) }
    // Not keyed by profileId, while contactAllowed and reported start over whenever the id
    // changes.
    var showReport by remember { mutableStateOf(false) }
    // Set once a reason is sent; it disables the Report button for as long as this remembered
    // value lives for the current profileId.
    var reported by remember(profileId) { mutableStateOf(false) }

    // The title is the profile's name, with a blank Telugu name falling back to English. While the
    // profile is missing it is a generic title with an empty subtitle.
    Scaffold(
        topBar = {
            JangamaTopBar(
                title = profile?.let { if (isTelugu) it.fullNameTe.ifBlank { it.fullName } else it.fullName } ?: (if (isTelugu) "ప్రొఫైల్" else "Profile"),
                subtitle = profile?.id ?: "",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() },
                notificationCount = notifications.count { !it.isRead },
                notifications = notifications,
                onNotificationClick = { repository.markNotificationRead(it.id) },
                onMarkAllRead = { repository.markAllNotificationsRead() },
                showBackButton = true,
                onBackClick = onBack
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        if (profile == null) {
            // Missing profile: this message is the whole body, and Back is the only way on.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(if (isTelugu) "ప్రొఫైల్ లభించలేదు" else "Profile not found", color = maroonDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                TextButton(onClick = onBack) { Text(if (isTelugu) "← వెనక్కి" else "← Go back", color = maroonPrimary) }
            }
        } else Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // --- Marks (name and id are in the top bar) ---
            if (profile.isVerified || profile.isPremium) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The row around these marks is emitted only when at least one applies, so an
                // unmarked profile leaves no empty gap in the spaced column.
                if (profile.isVerified) Text(if (isTelugu) "✅ ధృవీకరించబడింది" else "✅ Verified", color = verifiedGreen, fontSize = 13.sp)
                if (profile.isPremium) Text(if (isTelugu) "👑 ప్రీమియం" else "👑 Premium", color = goldDark, fontSize = 13.sp)
            }

            // --- Interest and shortlist ---
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Follows the collected set, not a local flag. Once the id is in interestedIds the
                // button disables and shows the sent label.
                val sent = profile.id in interestedIds
                Button(
                    // A guest is sent to sign in, so no interest goes out in nobody's name.
                    onClick = { if (currentUser == null) onLoginAction() else repository.expressInterest(profile.id) },
                    enabled = !sent,
                    colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary, disabledContainerColor = goldPale, disabledContentColor = maroonDark)
                ) { Text(if (sent) (if (isTelugu) "✅ ఆసక్తి పంపబడింది" else "✅ Interest Sent") else (if (isTelugu) "💝 ఆసక్తి తెలపండి" else "💝 Express Interest")) }
                // Toggles either way; the label follows shortlistedIds.
                OutlinedButton(onClick = { repository.toggleShortlist(profile.id) }) {
                    Text(
                        if (profile.id in shortlistedIds) (if (isTelugu) "⭐ షార్ట్\u200cలిస్ట్ చేయబడింది" else "⭐ Shortlisted") else (if (isTelugu) "☆ షార్ట్\u200cలిస్ట్" else "☆ Shortlist"),
                        color = maroonPrimary
                    )
                }
            }

            // --- Details ---
            DetailSection(if (isTelugu) "వ్యక్తిగత వివరాలు" else "Personal details", listOf(
                (if (isTelugu) "వయస్సు" else "Age") to "${profile.age}",
                (if (isTelugu) "ఎత్తు" else "Height") to profile.height,
                (if (isTelugu) "విద్య" else "Education") to profile.education,
                (if (isTelugu) "ఉద్యోగం" else "Occupation") to profile.occupation,
                (if (isTelugu) "సంస్థ" else "Company") to profile.company,
                (if (isTelugu) "ఆదాయం" else "Income") to profile.income,
                (if (isTelugu) "ప్రాంతం" else "Location") to profile.location,
                (if (isTelugu) "స్వస్థలం" else "Native place") to profile.nativePlace
            ))
            // DetailSection drops a section whose values are all blank, so a profile with no
            // community data shows no empty card.
            DetailSection(if (isTelugu) "సంప్రదాయ వివరాలు" else "Community & traditions", listOf(
                (if (isTelugu) "ఉపకులం" else "Sub-caste") to profile.subCaste,
                (if (isTelugu) "గోత్రం" else "Gotra") to profile.gotra,
                (if (isTelugu) "మఠం (పీఠం)" else "Matha (Peetham)") to profile.matha,
                (if (isTelugu) "లింగధారణ" else "Lingadharana") to profile.lingadharana,
                (if (isTelugu) "కులదేవత" else "Kuladevata") to profile.kuladevata
            ))
            DetailSection(if (isTelugu) "కుటుంబం" else "Family", listOf(
                (if (isTelugu) "కుటుంబ విలువలు" else "Family values") to profile.familyValues,
                (if (isTelugu) "తండ్రి" else "Father") to profile.fatherName,
                (if (isTelugu) "తల్లి" else "Mother") to profile.motherName,
                (if (isTelugu) "తోబుట్టువులు" else "Siblings") to profile.siblings
            ))
            // The empty label makes DetailSection print the bio as a plain paragraph, with no
            // "label:" prefix.
            DetailSection(if (isTelugu) "గురించి" else "About", listOf("" to profile.bio))
            DetailSection(if (isTelugu) "భాగస్వామి అభిరుచులు" else "Partner preference", listOf("" to profile.partnerPref))

            // --- Contact, gated by sign-in, an active plan and the plan's contact limit ---
            Surface(shape = RoundedCornerShape(14.dp), color = goldPale, border = BorderStroke(1.dp, cardBorderGold), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(if (isTelugu) "📞 సంప్రదింపు వివరాలు" else "📞 Contact details", color = maroonDark, fontWeight = FontWeight.Bold)
                    // Copied to a local val so the when branches can smart-cast it to non-null
                    // after the guest check; a delegated property cannot be smart-cast.
                    val user = currentUser
                    // Branches are checked in order. A guest sees sign-in buttons, and a member
                    // without an active plan gets the plans link. An active member sees the View
                    // button until it is tapped. After the tap the phone appears if allowed, or
                    // the limit message if not.
                    when {
                        user == null -> {
                            Text(if (isTelugu) "ఫోన్ నంబర్ చూడటానికి లాగిన్ చేయండి" else "Login to view the phone number", color = textSecondary, fontSize = 13.sp)
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Button(onClick = onLoginAction, colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)) { Text(if (isTelugu) "లాగిన్" else "Login") }
                                OutlinedButton(onClick = onRegisterAction) { Text(if (isTelugu) "నమోదు చేయండి" else "Register", color = maroonPrimary) }
                            }
                        }
                        // A signed-in member without an active plan gets only a link to the plans
                        // screen; no contact check or record happens in this branch.
                        !user.isMembershipActive() -> Button(onClick = onViewPlansClick, colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)) {
                            Text(if (isTelugu) "💎 ఫోన్ నంబర్ కోసం ప్లాన్లు చూడండి" else "💎 View plans to see contact")
                        }
                        // && short-circuits: recordContactView runs only after canViewContact
                        // returns true, and contactAllowed is true only if both are. Any false
                        // leads to the limit message. Once set, this button is gone while the
                        // screen stays on this profile, so repeated taps cannot record more views.
                        contactAllowed == null -> Button(
                            onClick = { contactAllowed = repository.canViewContact(profile.id) && repository.recordContactView(profile.id) },
                            colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)
                        ) { Text(if (isTelugu) "📞 ఫోన్ నంబర్ చూడండి" else "📞 View Contact") }
                        contactAllowed == true -> {
                            Text(profile.phone, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            // Read from the repository each time this branch recomposes, not
                            // stored on the screen.
                            val remaining = repository.getRemainingContactsCount()
                            Text(if (isTelugu) "మిగిలిన కాంటాక్ట్స్: $remaining" else "Contacts left: $remaining", color = textSecondary, fontSize = 12.sp)
                        }
                        else -> Text(
                            if (isTelugu) "మీ ప్లాన్ కాంటాక్ట్ పరిమితి పూర్తయింది. మరిన్ని కోసం ప్లాన్ అప్\u200cగ్రేడ్ చేయండి." else "You have reached your plan's contact limit. Upgrade your plan for more.",
                            color = maroonPrimary,
                            fontSize = 13.sp
                        )
                    }
                }
            }

            // --- Safety: block and report ---
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Blocks first, then leaves, so the screen does not stay on a profile that was
                // just blocked.
                TextButton(onClick = { repository.blockProfile(profile.id); onBack() }) {
                    Text(if (isTelugu) "🚫 బ్లాక్ చేయండి" else "🚫 Block", color = maroonPrimary)
                }
                TextButton(onClick = { showReport = true }, enabled = !reported) {
                    Text(if (reported) (if (isTelugu) "ఫిర్యాదు పంపబడింది" else "Reported") else (if (isTelugu) "⚠️ ఫిర్యాదు చేయండి" else "⚠️ Report"), color = maroonPrimary)
                }
            }
        }

        // The dialog sits outside the if/else, so profile is checked again here. The check also
        // smart-casts it for the reportProfile call.
        if (showReport && profile != null) {
            // Each reason reports at once; the English reason is what is stored.
            val reasons = listOf(
                "Fake profile" to "నకిలీ ప్రొఫైల్",
                "Inappropriate behaviour" to "అనుచిత ప్రవర్తన",
                "Already married" to "ఇప్పటికే వివాహమైంది",
                "Asking for money" to "డబ్బు అడుగుతున్నారు"
            )
            AlertDialog(
                onDismissRequest = { showReport = false },
                title = { Text(if (isTelugu) "ఫిర్యాదు కారణం" else "Reason for report") },
                text = {
                    Column {
                        // Destructured as (en, te). After reportProfile, both flags change in the
                        // same tap, so the Report button disables as the dialog closes.
                        reasons.forEach { (en, te) ->
                            TextButton(onClick = {
                                repository.reportProfile(profile.id, en)
                                reported = true
                                showReport = false
                            }) { Text(if (isTelugu) te else en, color = maroonDark) }
                        }
                    }
                },
                confirmButton = {},
                dismissButton = { TextButton(onClick = { showReport = false }) { Text(if (isTelugu) "రద్దు" else "Cancel", color = textSecondary) } },
                containerColor = Color.White
            )
        }
    }
}

/** A titled card of label/value rows; blank values are left out, and a blank label shows the value alone. */
@Composable
private fun DetailSection(title: String, rows: List<Pair<String, String>>) {
    // For example, Family rows with only Father filled leave one row. If every value is blank, the
    // function returns before drawing anything, so no empty titled card appears.
    val shown = rows.filter { it.second.isNotBlank() }
    if (shown.isEmpty()) return
    Surface(shape = RoundedCornerShape(14.dp), color = Color.White, border = BorderStroke(1.dp, cardBorderGold), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, color = maroonDark, fontWeight = FontWeight.Bold)
            // Labels are tested with isEmpty, not isBlank, so a label made of spaces still gets
            // the "label: value" row form.
            shown.forEach { (label, value) ->
                if (label.isEmpty()) Text(value, color = textPrimary, fontSize = 13.sp)
                else Row {
                    Text("$label: ", color = textSecondary, fontSize = 13.sp)
                    Text(value, color = textPrimary, fontSize = 13.sp)
                }
            }
        }
    }
}
