/*
 * Renders the signed-in member's account screen, or a login and register prompt for a guest, from
 * the state flows of one DataRepository. Every edit goes back to that repository, and the screen
 * redraws when the collected flows emit. Tapping an edit row only stores a dialog name in local
 * state. A `when` after the Scaffold turns that name into one ProfileEditDialog, filled with the
 * user's saved values. Each dialog's save lambda splits the edited texts and switches into
 * repository calls. It returns an error message for bad input, or null once the call is made.
 * Email verification keeps the code it sent in a second piece of local state and compares the
 * entered text against it.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.FamilyDetails
import com.example.jangamavaripelli.data.HoroscopeDetails
import com.example.jangamavaripelli.data.NotificationSettings
import com.example.jangamavaripelli.data.PartnerPreferences
import com.example.jangamavaripelli.data.PrivacySettings
import com.example.jangamavaripelli.data.SyncService
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.verifiedGreen
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar
import com.example.jangamavaripelli.ui.components.PhotoItemContent
import com.example.jangamavaripelli.ui.components.ProfileEditDialog
import com.example.jangamavaripelli.ui.components.ComposableSingletonsComponents
import com.example.jangamavaripelli.ui.components.ComposableSingletonsProfileEditDialogs
import kotlinx.coroutines.launch

/**
 * The account tab: a guest is asked to sign in; a member sees the header, links, edit dialogs,
 * photos, verification, language and logout. Aadhaar approval is the admin's and is not offered here.
 */
@Composable
fun ProfileScreen(
    repository: DataRepository,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit,
    onPlansClick: () -> Unit,
    onInterestsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSearchClick: (String?) -> Unit,
    onProfileClick: (String) -> Unit
) {
    // Only the exact value "te" selects Telugu. Any other language code falls through to the
    // English texts below.
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"
    // A null user means a guest. That value picks between the sign-in prompt and the full account
    // screen, and it also decides whether any edit dialog is drawn.
    val currentUser by repository.currentUser.collectAsState()
    val notifications by repository.notifications.collectAsState()
    // Only PhotoItemContent uses this context.
    val context = LocalContext.current
    // This scope runs the email-code send, so the click handler does not block while the code is
    // sent.
    val scope = rememberCoroutineScope()
    // Which edit dialog is open, by name; null when none is.
    var dialog by remember { mutableStateOf<String?>(null) }
    // Holds the last code generated by "Send email code". It is empty until a code is sent, and it
    // survives recomposition but not leaving the screen. The "emailCode" dialog compares the typed
    // text against it.
    var emailCode by remember { mutableStateOf("") }

    // The badge counts only unread notifications. Tapping a notification marks it read first, and
    // then opens a profile only when the notification carries a profile id.
    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "నా ఖాతా" else "My Account",
                subtitle = currentUser?.profileId ?: "",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() },
                notificationCount = notifications.count { !it.isRead },
                notifications = notifications,
                onNotificationClick = {
                    repository.markNotificationRead(it.id)
                    it.profileId?.let { pId -> onProfileClick(pId) }
                },
                onMarkAllRead = { repository.markAllNotificationsRead() }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        val user = currentUser
        // The guest branch shows no account data at all, only the two navigation callbacks.
        if (user == null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
            ) {
                Text("👤", fontSize = 48.sp)
                Text(
                    text = if (isTelugu) "మీ ఖాతా కోసం లాగిన్ అవ్వండి లేదా నమోదు చేసుకోండి" else "Login or register to manage your account",
                    color = textSecondary,
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp
                )
                // The same onLoginAction also runs after logout further down, so both paths lead
                // to one login destination.
                Button(onClick = onLoginAction, colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)) {
                    Text(if (isTelugu) "లాగిన్" else "Login")
                }
                OutlinedButton(onClick = onRegisterAction) {
                    Text(if (isTelugu) "నమోదు" else "Register", color = maroonPrimary)
                }
            }
        } else Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // --- Header ---
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = goldPale,
                border = BorderStroke(1.dp, cardBorderGold)
            ) {
                // The header reads straight from the user object, so it reflects any saved edit as
                // soon as currentUser emits again.
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(user.name, color = maroonDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("ID: ${user.profileId}", color = textSecondary, fontSize = 12.sp)
                    // Membership status and expiry are shown exactly as stored, joined by a
                    // bullet, with no formatting.
                    Text("${user.membershipStatus} • ${user.membershipExpiry}", color = goldDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Each pair holds a verified flag and its label. Aadhaar comes from the
                        // isIdentityVerified() method, while mobile and email are plain fields.
                        // Each pair becomes a green tick or a grey ring.
                        listOf(
                            user.isIdentityVerified() to (if (isTelugu) "ఆధార్" else "Aadhaar"),
                            user.isMobileVerified to (if (isTelugu) "మొబైల్" else "Mobile"),
                            user.isEmailVerified to (if (isTelugu) "ఈమెయిల్" else "Email")
                        ).forEach { (verified, label) ->
                            Text((if (verified) "✅ " else "⭕ ") + label, color = if (verified) verifiedGreen else textMuted, fontSize = 12.sp)
                        }
                    }
                }
            }

            // --- Links ---
            AccountRow("👁️ " + (if (isTelugu) "ఇతరులకు కనిపించే నా ప్రొఫైల్" else "My profile as others see it")) { onProfileClick(user.profileId) }
            // These link rows only call navigation callbacks. They change no state on this screen.
            AccountRow("💎 " + (if (isTelugu) "సభ్యత్వ ప్లాన్లు" else "Membership plans")) { onPlansClick() }
            AccountRow("💌 " + (if (isTelugu) "ఆసక్తులు & షార్ట్‌లిస్ట్" else "Interests & shortlist")) { onInterestsClick() }
            AccountRow("🔔 " + (if (isTelugu) "నోటిఫికేషన్లు" else "Notifications")) { onNotificationsClick() }
            // The search opens pre-filtered by the member's own stored location string.
            AccountRow("📍 " + (if (isTelugu) "నా ప్రాంతంలో సంబంధాలు" else "Matches in my location")) { onSearchClick(user.location) }

            // --- Edits ---
            SectionTitle(if (isTelugu) "ప్రొఫైల్ సవరణ" else "Edit profile")
            // Each edit row only sets the dialog name. Only one dialog can be open, so tapping
            // another row replaces whatever name was set.
            AccountRow("✏️ " + (if (isTelugu) "వ్యక్తిగత వివరాలు" else "Personal details")) { dialog = "profile" }
            AccountRow("🪐 " + (if (isTelugu) "జాతకం" else "Horoscope")) { dialog = "horoscope" }
            AccountRow("👨‍👩‍👧 " + (if (isTelugu) "కుటుంబం" else "Family")) { dialog = "family" }
            AccountRow("💞 " + (if (isTelugu) "భాగస్వామి అభిరుచులు" else "Partner preferences")) { dialog = "partner" }
            AccountRow("🔒 " + (if (isTelugu) "గోప్యత" else "Privacy")) { dialog = "privacy" }
            AccountRow("🔔 " + (if (isTelugu) "నోటిఫికేషన్ సెట్టింగ్‌లు" else "Notification settings")) { dialog = "alerts" }
            // Location, email and phone show their current value in the row label, so a saved edit
            // shows up here right away.
            AccountRow("📍 " + (if (isTelugu) "ప్రాంతం: " else "Location: ") + user.location) { dialog = "location" }
            AccountRow("✉️ " + (if (isTelugu) "ఈమెయిల్: " else "Email: ") + user.email) { dialog = "email" }
            AccountRow("📞 " + (if (isTelugu) "ఫోన్: " else "Phone: ") + user.phone) { dialog = "phone" }

            // --- Photos ---
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The photo count is the list size, so it includes every URL, including one added
                // but not yet loaded.
                SectionTitle((if (isTelugu) "ఫోటోలు" else "Photos") + " (${user.photos.size})")
                // The lock icon appears only while the privacy setting photoProtected is on. That
                // switch is edited in the "privacy" dialog.
                if (user.privacy.photoProtected) ComposableSingletonsComponents.photoProtectedIcon()
            }
            // Each photo gets its list index. The whole list is passed as well, so each item can
            // see its own place, and the setPrimary and remove actions go through the repository.
            user.photos.forEachIndexed { index, url ->
                PhotoItemContent(
                    context = context,
                    photoUrl = url,
                    index = index,
                    isTelugu = isTelugu,
                    onSetPrimary = { repository.setPrimaryPhoto(it) },
                    photos = user.photos,
                    onRemovePhoto = { repository.removePhoto(it) }
                )
            }
            // Adding a photo opens a dialog that starts empty, not on a saved value.
            AccountRow("➕ " + (if (isTelugu) "ఫోటో జోడించండి (URL)" else "Add photo (URL)")) { dialog = "photo" }

            // --- Verification ---
            SectionTitle(if (isTelugu) "ధృవీకరణ" else "Verification")
            // The branches are checked in order. A verified member sees only the tick; a status of
            // "PENDING_ADMIN" shows the waiting text instead of a submit row. Any other status
            // offers submission again.
            when {
                user.isIdentityVerified() -> Text("✅ " + (if (isTelugu) "ఆధార్ ధృవీకరించబడింది" else "Aadhaar verified"), color = verifiedGreen, fontSize = 13.sp)
                user.aadhaarStatus == "PENDING_ADMIN" -> Text("⏳ " + (if (isTelugu) "ఆధార్ అడ్మిన్ పరిశీలనలో ఉంది" else "Aadhaar pending admin review"), color = goldDark, fontSize = 13.sp)
                else -> AccountRow("🆔 " + (if (isTelugu) "ఆధార్ సమర్పించండి" else "Submit Aadhaar")) { dialog = "aadhaar" }
            }
            // This row is hidden once email is verified, so a new code cannot be generated after
            // success.
            if (!user.isEmailVerified) {
                AccountRow("✉️ " + (if (isTelugu) "ఈమెయిల్ కోడ్ పంపండి" else "Send email code")) {
                    // The range 100000..999999 always gives exactly six digits with no leading
                    // zero, for example 482913. This matches the "6-digit code" label.
                    val code = (100000..999999).random().toString()
                    emailCode = code
                    // The send runs in the background, and the code dialog opens at once without
                    // waiting for it to finish.
                    scope.launch { SyncService.sendEmailOtp(user.email, code) }
                    dialog = "emailCode"
                }
            }
            // Mobile verification is a single repository call with no code step. The row
            // disappears once isMobileVerified becomes true.
            if (!user.isMobileVerified) {
                AccountRow("📱 " + (if (isTelugu) "మొబైల్ ధృవీకరించండి" else "Verify mobile")) { repository.verifyMobile() }
            }

            // --- Language & logout ---
            SectionTitle(if (isTelugu) "భాష" else "Language")
            // The button whose code equals the current language gets the goldPale fill. Setting a
            // language directly, not by toggling, means pressing the active one changes nothing.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("en" to "🌐 English", "te" to "🌐 తెలుగు").forEach { (code, label) ->
                    OutlinedButton(
                        onClick = { repository.setLanguage(code) },
                        colors = ButtonDefaults.outlinedButtonColors(containerColor = if (lang == code) goldPale else Color.Transparent)
                    ) { Text(label, color = maroonPrimary) }
                }
            }
            // The repository is cleared first, then the screen navigates. By the time login shows,
            // currentUser is already null, so this screen falls back to the guest prompt.
            Button(
                onClick = { repository.logout(); onLoginAction() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)
            ) { Text("🚪 " + (if (isTelugu) "లాగ్అవుట్" else "Logout")) }
        }
    }

    // --- Edit dialogs, each opening on the saved values ---
    val user = currentUser ?: return
    // The dialogs are drawn only for a signed-in user; for a guest the function has already
    // returned above. Dismissing a dialog clears the name, which removes the dialog on the next
    // composition.
    val close = { dialog = null }
    // A null or unknown name matches no branch, so no dialog shows. In each branch the labels, the
    // values and the t or s indexes in the save lambda follow the same order. Reordering one list
    // without the others would save fields into the wrong places.
    when (dialog) {
        "profile" -> ProfileEditDialog(
            title = if (isTelugu) "వ్యక్తిగత వివరాలు" else "Personal details",
            isTelugu = isTelugu,
            labels = if (isTelugu) listOf("పేరు", "వృత్తి", "విద్య", "ఆదాయం", "ప్రాంతం", "స్వస్థలం", "కులదేవత", "నా గురించి")
                else listOf("Name", "Occupation", "Education", "Income", "Location", "Native place", "Kuladevata", "About me"),
            values = listOf(user.name, user.occupation, user.education, user.income, user.location, user.nativePlace, user.kuladevata, user.bio),
            onDismiss = close
        ) { t, _ -> repository.updateProfile(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7]); null }
        "horoscope" -> ProfileEditDialog(
            title = if (isTelugu) "జాతకం" else "Horoscope",
            isTelugu = isTelugu,
            labels = if (isTelugu) listOf("రాశి", "నక్షత్రం", "జన్మ సమయం", "జన్మ స్థలం", "కుజ దోషం")
                else listOf("Rasi", "Nakshatra", "Birth time", "Birth place", "Manglik"),
            values = user.horoscope.run { listOf(rasi, nakshatra, birthTime, birthPlace, manglik) },
            onDismiss = close
        ) { t, _ -> repository.updateHoroscope(HoroscopeDetails(t[0], t[1], t[2], t[3], t[4])); null }
        "family" -> ProfileEditDialog(
            title = if (isTelugu) "కుటుంబం" else "Family",
            isTelugu = isTelugu,
            labels = if (isTelugu) listOf("తండ్రి పేరు", "తండ్రి వృత్తి", "తల్లి పేరు", "తల్లి వృత్తి", "తోబుట్టువులు", "కుటుంబ విలువలు", "కుటుంబ రకం")
                else listOf("Father's name", "Father's occupation", "Mother's name", "Mother's occupation", "Siblings", "Family values", "Family type"),
            values = user.family.run { listOf(fatherName, fatherOccupation, motherName, motherOccupation, siblings, familyValues, familyType) },
            onDismiss = close
        ) { t, _ -> repository.updateFamily(FamilyDetails(t[0], t[1], t[2], t[3], t[4], t[5], t[6])); null }
        "partner" -> ProfileEditDialog(
            title = if (isTelugu) "భాగస్వామి అభిరుచులు" else "Partner preferences",
            isTelugu = isTelugu,
            labels = if (isTelugu) listOf("వయస్సు పరిధి", "ఎత్తు పరిధి", "విద్య", "ప్రాంతాలు") else listOf("Age range", "Height range", "Education", "Locations"),
            values = user.partnerPref.run { listOf(ageRange, heightRange, education, locations) },
            switchLabels = listOf(if (isTelugu) "లింగధారణ తప్పనిసరి" else "Lingadharana required"),
            switchValues = listOf(user.partnerPref.strictLingadharana),
            onDismiss = close
        ) { t, s -> repository.updatePartnerPreferences(PartnerPreferences(t[0], t[1], t[2], t[3], s[0])); null }
        "privacy" -> ProfileEditDialog(
            title = if (isTelugu) "గోప్యత" else "Privacy",
            isTelugu = isTelugu,
            labels = if (isTelugu) listOf("ప్రొఫైల్ ఎవరికి కనిపించాలి", "ఫోన్ ఎవరికి కనిపించాలి", "జాతకం ఎవరికి కనిపించాలి")
                else listOf("Profile visible to", "Phone visible to", "Horoscope visible to"),
            values = user.privacy.run { listOf(profileVisibility, phoneVisibility, horoscopeVisibility) },
            switchLabels = listOf(if (isTelugu) "ఫోటో రక్షణ" else "Protect photos"),
            switchValues = listOf(user.privacy.photoProtected),
            onDismiss = close
        ) { t, s -> repository.updatePrivacySettings(PrivacySettings(t[0], t[1], t[2], s[0])); null }
        "alerts" -> ProfileEditDialog(
            title = if (isTelugu) "నోటిఫికేషన్ సెట్టింగ్‌లు" else "Notification settings",
            isTelugu = isTelugu,
            labels = emptyList(),
            values = emptyList(),
            switchLabels = if (isTelugu) listOf("సంబంధాల సూచనలు", "ఆసక్తులు", "చాట్", "పీఠం వార్తలు", "వాట్సాప్")
                else listOf("Match alerts", "Interest alerts", "Chat alerts", "Peetham updates", "WhatsApp alerts"),
            switchValues = user.notificationSettings.run { listOf(matchAlerts, interestAlerts, chatAlerts, peethamUpdates, whatsAppAlerts) },
            onDismiss = close
        ) { _, s -> repository.updateNotificationSettings(NotificationSettings(s[0], s[1], s[2], s[3], s[4])); null }
        "location" -> ProfileEditDialog(if (isTelugu) "ప్రాంతం" else "Location", isTelugu, listOf(if (isTelugu) "ప్రాంతం" else "Location"), listOf(user.location), close) { t, _ ->
            repository.updateLocation(t[0]); null
        }
        "email" -> ProfileEditDialog(if (isTelugu) "ఈమెయిల్" else "Email", isTelugu, listOf(if (isTelugu) "ఈమెయిల్" else "Email"), listOf(user.email), close) { t, _ ->
            repository.updateEmail(t[0]); null
        }
        "phone" -> ProfileEditDialog(if (isTelugu) "ఫోన్" else "Phone", isTelugu, listOf(if (isTelugu) "ఫోన్" else "Phone"), listOf(user.phone), close) { t, _ ->
            repository.updatePhone(t[0]); null
        }
        "photo" -> ProfileEditDialog(
            title = if (isTelugu) "ఫోటో జోడించండి" else "Add photo",
            isTelugu = isTelugu,
            labels = listOf(if (isTelugu) "ఫోటో URL" else "Photo URL"),
            values = listOf(""),
            onDismiss = close,
            placeholder = ComposableSingletonsProfileEditDialogs.photoUrlPlaceholder
        ) { t, _ ->
            if (t[0].isBlank()) (if (isTelugu) "దయచేసి ఫోటో URL నమోదు చేయండి" else "Please enter the photo URL")
            else { repository.addPhoto(t[0]); null }
        }
        "aadhaar" -> ProfileEditDialog(if (isTelugu) "ఆధార్" else "Aadhaar", isTelugu, listOf(if (isTelugu) "12 అంకెల ఆధార్ నంబర్" else "12-digit Aadhaar number"), listOf(""), close) { t, _ ->
            val number = t[0].replace(" ", "")
            // Spaces are removed before the check, so "1234 5678 9012" passes as twelve digits.
            // The regex must match the whole string, so dashes, letters or eleven digits return
            // the error text and submit nothing.
            if (!number.matches(Regex("\\d{12}"))) (if (isTelugu) "ఆధార్ నంబర్ 12 అంకెలు ఉండాలి" else "Aadhaar number must be 12 digits")
            else { repository.submitAadhaar(number); null }
        }
        "emailCode" -> ProfileEditDialog(
            title = (if (isTelugu) "కోడ్ పంపబడింది: " else "Code sent to ") + user.email,
            isTelugu = isTelugu,
            labels = listOf(if (isTelugu) "6 అంకెల కోడ్" else "6-digit code"),
            values = listOf(""),
            onDismiss = close
        ) { t, _ ->
            if (t[0] != emailCode) (if (isTelugu) "కోడ్ సరిపోలలేదు" else "The code does not match")
            else { repository.verifyEmail(); null }
        }
    }
}

// A tappable row of the account screen.
@Composable
private fun AccountRow(label: String, onClick: () -> Unit) {
    // The whole surface is clickable, not just the text, and every row uses one look.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, cardBorderGold)
    ) {
        Text(label, color = textPrimary, fontSize = 14.sp, modifier = Modifier.padding(14.dp))
    }
}

/**
 * The top padding sets each section heading apart from the rows above it.
 */
@Composable
private fun SectionTitle(text: String) {
    // The heading is plain text with no click action, so UI tests that look for a clickable node
    // will not match it.
    Text(text, color = maroonPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
}
