/*
 * Builds the home feed from the repository's state flows (profiles, shortlist and interest ids,
 * notifications, current user, banner flag and language) and redraws whenever any of them emits.
 * Navigation is handed back through the callback parameters. Changes to shared state go through
 * repository calls: toggling the language, marking notifications read and dismissing the banner.
 * Those calls then come back as new flow values. The only local state is the search text, which is
 * passed out only when a search is submitted. The list is one LazyColumn whose items are fixed,
 * apart from the banner, which is added only for a signed-in member who has not closed it.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar

/**
 * Greets the member (or offers login/register to a guest), takes a search query, shows the
 * complete-profile banner until dismissed, links to the other sections and lists all profiles.
 */
@Composable
fun HomeScreen(
    repository: DataRepository,
    onProfileClick: (String) -> Unit,
    onSearchClick: (String?) -> Unit,
    onInterestsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onAccountClick: () -> Unit,
    onLoginAction: () -> Unit,
    onRegisterAction: () -> Unit
) {
    // Each collectAsState subscribes for as long as this composable is on screen, and every new
    // emission recomposes the whole screen. The shortlist and interest id sets are not read here;
    // they are collected only to pass to every ProfileCard, so a change to either one refreshes
    // all cards.
    val profiles by repository.profiles.collectAsState()
    val shortlistedIds by repository.shortlistedIds.collectAsState()
    val interestedIds by repository.interestedIds.collectAsState()
    val notifications by repository.notifications.collectAsState()
    val currentUser by repository.currentUser.collectAsState()
    val bannerDismissed by repository.isCompleteProfileDismissed.collectAsState()
    val lang by repository.currentLanguage.collectAsState()
    // Any language code other than "te" falls through to the English texts everywhere on this
    // screen.
    val isTelugu = lang == "te"

    // The query is remembered only inside this composition and is never written to the repository.
    // Leaving the screen resets it to empty. On submit, "  gotra " is sent as "gotra", and "   "
    // is sent as null.
    var query by remember { mutableStateOf("") }
    // A blank query opens plain search.
    val submitSearch = { onSearchClick(query.trim().ifBlank { null }) }

    // In the top bar, the badge counts only the unread notifications. Tapping a notification
    // always marks it read first. It then opens a profile only when that notification carries a
    // profileId. One without a profileId is just marked read and the screen stays put.
    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "జంగమ వారి పెళ్లి" else "Jangama Vari Pelli",
                subtitle = if (isTelugu) "వీరశైవ జంగమ వివాహ వేదిక" else "Veerashaiva Jangama Matrimony",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() },
                notificationCount = notifications.count { !it.isRead },
                notifications = notifications,
                onNotificationClick = {
                    repository.markNotificationRead(it.id)
                    it.profileId?.let(onProfileClick)
                },
                onMarkAllRead = { repository.markAllNotificationsRead() }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // --- Greeting, and Login / Register for a guest ---
            item {
                // The greeting and the guest prompt share one item, so they scroll together as a
                // single block.
                Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    // With no current user the name falls back to the localized guest word. Once a
                    // member is signed in, their name is shown as stored, with no trimming.
                    val name = currentUser?.name ?: if (isTelugu) "అతిథి" else "Guest"
                    Text(
                        text = if (isTelugu) "🙏 నమస్కారం, $name" else "🙏 Namaskaram, $name",
                        color = maroonDark,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The guest prompt depends only on currentUser being null. After a login, the
                    // repository's currentUser flow emits a user and this block disappears on the
                    // next recomposition, with no explicit hide.
                    if (currentUser == null) {
                        Text(
                            text = if (isTelugu) "సంబంధాలను సంప్రదించడానికి లాగిన్ లేదా నమోదు చేయండి" else "Login or register to connect with matches",
                            color = textSecondary,
                            fontSize = 13.sp
                        )
                        Spacer(Modifier.height(8.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(
                                onClick = onLoginAction,
                                colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)
                            ) { Text(if (isTelugu) "లాగిన్" else "Login") }
                            OutlinedButton(onClick = onRegisterAction) {
                                Text(if (isTelugu) "నమోదు చేయండి" else "Register", color = maroonPrimary)
                            }
                        }
                    }
                }
            }

            // --- Search box: the IME search action and the button both submit ---
            item {
                // The Surface draws the white, rounded, gold-bordered box. The text field's own
                // borders are set to transparent below, so only this outer outline is visible.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, cardBorderGold)
                ) {
                    // The trailing Find button and the keyboard's Search action both call the same
                    // submitSearch. That lambda reads query at the moment it is invoked, so both
                    // submit whatever is typed at that moment.
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = if (isTelugu) "పేరు, ఐడీ, ప్రాంతం, గోత్రం..." else "Name, ID, city, gotra...",
                                color = textMuted,
                                fontSize = 13.sp
                            )
                        },
                        leadingIcon = { Text("🔍", fontSize = 16.sp) },
                        trailingIcon = {
                            TextButton(onClick = submitSearch) {
                                Text(if (isTelugu) "వెతుకు" else "Find", color = maroonPrimary, fontWeight = FontWeight.Bold)
                            }
                        },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { submitSearch() }),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent
                        )
                    )
                }
            }

            // --- Complete-profile banner for a signed-in member, until closed ---
            if (currentUser != null && !bannerDismissed) {
                // This item is left out of the list entirely, rather than hidden, when there is no
                // user or the repository reports the banner as dismissed. How long the dismissal
                // lasts depends only on the repository's isCompleteProfileDismissed flow.
                item {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        shape = RoundedCornerShape(14.dp),
                        color = goldPale,
                        border = BorderStroke(1.dp, cardBorderGold)
                    ) {
                        // Top alignment keeps the close button level with the banner's heading
                        // even when the body text wraps to several lines.
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.Top) {
                            // weight(1f) gives the text column all the width the close button does
                            // not take, so the ✕ stays at the right edge.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    text = if (isTelugu) "📝 మీ ప్రొఫైల్ పూర్తి చేయండి" else "📝 Complete your profile",
                                    color = maroonDark,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = if (isTelugu) "ఫోటోలు, జాతకం, కుటుంబ వివరాలు జోడించి మంచి సంబంధాలు పొందండి" else "Add photos, horoscope and family details to get better matches",
                                    color = textSecondary,
                                    fontSize = 12.sp
                                )
                                // "Complete now" goes to the same account callback as the "My
                                // Account" quick link below.
                                TextButton(onClick = onAccountClick) {
                                    Text(if (isTelugu) "ఇప్పుడే పూర్తి చేయండి →" else "Complete now →", color = maroonPrimary)
                                }
                            }
                            // Closing only calls the repository. The banner vanishes once
                            // isCompleteProfileDismissed emits true and the list is rebuilt
                            // without this item.
                            IconButton(onClick = { repository.dismissCompleteProfile() }) {
                                Text("✕", color = textMuted)
                            }
                        }
                    }
                }
            }

            // --- Quick links ---
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each pair joins a label to its navigation callback. All three buttons take
                    // weight(1f), so they split the row into equal thirds whatever the label
                    // lengths. The small font and padding help the longer Telugu labels fit.
                    listOf(
                        (if (isTelugu) "💝 ఆసక్తులు" else "💝 Interests") to onInterestsClick,
                        (if (isTelugu) "🔔 చాట్స్ & సందేశాలు" else "🔔 Chats & Alerts") to onNotificationsClick,
                        (if (isTelugu) "👤 నా ఖాతా" else "👤 My Account") to onAccountClick
                    ).forEach { (label, onClick) ->
                        OutlinedButton(
                            onClick = onClick,
                            modifier = Modifier.weight(1f),
                            border = BorderStroke(1.dp, cardBorderGold),
                            contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp)
                        ) { Text(label, color = maroonDark, fontSize = 11.sp, textAlign = TextAlign.Center) }
                    }
                }
            }

            // --- Profiles ---
            item {
                // The heading's count is profiles.size, the full list from the repository. The
                // search query does not filter it.
                Text(
                    text = if (isTelugu) "మీ కోసం సంబంధాలు (${profiles.size})" else "Matches for you (${profiles.size})",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = maroonDark,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // With an empty list, a single placeholder item is shown instead of any cards. The
            // heading above it then reads a count of 0.
            if (profiles.isEmpty()) {
                item {
                    Text(
                        text = if (isTelugu) "ఇంకా ప్రొఫైల్స్ లేవు" else "No profiles yet",
                        modifier = Modifier.padding(24.dp),
                        color = textSecondary
                    )
                }
            } else {
                // Keying by profile id keeps each card's remembered state and scroll position tied
                // to the same profile when the list changes. LazyColumn rejects duplicate keys, so
                // ids must be unique within profiles.
                items(profiles, key = { it.id }) { profile ->
                    ProfileCard(
                        profile = profile,
                        isTelugu = isTelugu,
                        shortlistedIds = shortlistedIds,
                        interestedIds = interestedIds,
                        currentUser = currentUser,
                        onNavigateToDetail = onProfileClick,
                        repository = repository
                    )
                }
            }
            // The trailing spacer leaves room below the last card, or below the placeholder, at
            // the end of the scroll.
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}
