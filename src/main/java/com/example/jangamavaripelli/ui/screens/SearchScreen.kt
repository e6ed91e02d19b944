/*
 * Shows a profile search screen that filters the repository's profiles by a free-text query and by
 * gender, gotra and peetham chips, then lists the matching cards or an empty-state message.
 * Repository flows are collected as Compose state, so any new emission recomposes the screen. The
 * four filter values are local state held with remember rather than rememberSaveable, and chip
 * taps or text edits only write that state. The filtered list is recomputed from the profiles and
 * filters on every recomposition. The top bar's language and notification actions call back into
 * the repository, and profile taps leave through onProfileClick.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textMuted
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar

/**
 * initialQuery only seeds searchQuery on first composition, because the remember below has no key;
 * a later change to initialQuery does not replace what the user has typed.
 */
@Composable
fun SearchScreen(
    repository: DataRepository,
    initialQuery: String? = null,
    onProfileClick: (String) -> Unit
) {
    // Each collectAsState subscribes to one repository flow for as long as this composable is
    // composed. shortlistedIds, interestedIds and currentUser are not read here and are only
    // passed through to each ProfileCard.
    val profiles by repository.profiles.collectAsState()
    val shortlistedIds by repository.shortlistedIds.collectAsState()
    val interestedIds by repository.interestedIds.collectAsState()
    val notifications by repository.notifications.collectAsState()
    val currentUser by repository.currentUser.collectAsState()

    // Only the exact code "te" selects the Telugu strings; any other language value falls back to
    // English.
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"

    // Search state
    var searchQuery by remember { mutableStateOf(initialQuery ?: "") }
    // Holds a gender code, not a display label. It must equal one of the codes in the genders
    // pairs below, and "All" is the value that turns the gender filter off.
    var selectedGender by remember { mutableStateOf("All") } // "All", "Male", "Female"
    var selectedGotra by remember { mutableStateOf("All") }
    var selectedPeetham by remember { mutableStateOf("All") }

    // "All" heads both lists as the sentinel that disables that filter. The other entries are
    // matched as case-insensitive substrings, not as exact values.
    val gotras = listOf("All", "Renuka", "Daruka", "Ekorama", "Panditaradhya", "Vishwaradhya")
    val peethams = listOf("All", "Srisaila", "Ujjaini", "Kedara", "Kashi", "Rambhapuri")

    // Filtered results
    val filteredProfiles = profiles.filter { profile ->
        val matchesQuery = searchQuery.isBlank() ||
                profile.fullName.contains(searchQuery, true) ||
                profile.fullNameTe.contains(searchQuery, true) ||
                profile.id.contains(searchQuery, true) ||
                profile.occupation.contains(searchQuery, true) ||
                profile.location.contains(searchQuery, true) ||
                profile.gotra.contains(searchQuery, true) ||
                profile.matha.contains(searchQuery, true)

        // A query of only spaces counts as blank and matches every profile; otherwise a hit in any
        // one of the seven fields is enough. Gender uses whole-string, case-insensitive equality,
        // while gotra and peetham below use substring containment.
        val matchesGender = selectedGender == "All" || profile.gender.equals(selectedGender, true)
        val matchesGotra = selectedGotra == "All" || profile.gotra.contains(selectedGotra, true)
        // The peetham chip is checked against profile.matha, so selecting "Kashi" matches any
        // matha value that contains "kashi" in any letter case.
        val matchesPeetham = selectedPeetham == "All" || profile.matha.contains(selectedPeetham, true)

        // All four tests must pass. For example, with query "hyd", the Female chip and both other
        // filters on "All", the result holds only profiles whose gender equals "female" and where
        // some searched field contains "hyd".
        matchesQuery && matchesGender && matchesGotra && matchesPeetham
    }

    // The subtitle uses filteredProfiles.size, so the count follows every keystroke and chip
    // change. The badge counts only notifications whose isRead is false.
    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "సంబంధాల అన్వేషణ" else "Find Matches",
                subtitle = "${filteredProfiles.size}${if (isTelugu) " సంబంధాలు లభ్యమయ్యాయి" else " Profiles Found"}",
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
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // --- Search Input Box ---
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(1.dp, cardBorderGold),
                shadowElevation = 2.dp
            ) {
                // Each edit writes searchQuery, which recomposes the screen and reruns the filter.
                // Both border colours are transparent, so the gold border on the surrounding
                // Surface is the only outline that shows.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = if (isTelugu) "పేరు, ఐడీ, ప్రాంతం ద్వారా వెతకండి..." else "Search by name, ID, city, gotra...",
                            color = textMuted,
                            fontSize = 13.sp
                        )
                    },
                    leadingIcon = { Text("🔍", fontSize = 16.sp) },
                    trailingIcon = {
                        if (searchQuery.isNotEmpty()) {
                            // The clear button is shown only while the query is not empty.
                            // Resetting the query to "" makes matchesQuery true for every profile.
                            IconButton(onClick = { searchQuery = "" }) {
                                // A plain text glyph is used as the icon, so nothing here needs an
                                // icon resource.
                                Text("✕", color = textMuted, fontSize = 14.sp)
                            }
                        }
                    },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent
                    )
                )
            }

            // --- Gender Chips ---
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each pair maps a stored code to a display label: the code is written to
                // selectedGender and compared with profile.gender, and the label is only shown.
                // The order is All, Female, Male.
                val genders = listOf("All" to (if (isTelugu) "అన్ని (All)" else "All"),
                    "Female" to (if (isTelugu) "👰 వధువులు" else "👰 Brides"),
                    "Male" to (if (isTelugu) "🤵 వరులు" else "🤵 Grooms"))

                // The pair is destructured so that the selection test compares codes and never the
                // localized labels.
                genders.forEach { (code, label) ->
                    val isSelected = selectedGender == code
                    // weight(1f) gives each of the three chips an equal third of the row width. A
                    // tap stores the chip's code, and the newly selected chip switches to the
                    // maroon fill.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { selectedGender = code },
                        shape = RoundedCornerShape(20.dp),
                        color = if (isSelected) maroonPrimary else Color.White,
                        border = BorderStroke(1.dp, if (isSelected) maroonPrimary else cardBorderGold)
                    ) {
                        Box(
                            modifier = Modifier.padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = label,
                                color = if (isSelected) Color.White else maroonDark,
                                fontSize = 12.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
            }

            // Spacers here and below set the fixed vertical gaps between the filter sections.
            Spacer(Modifier.height(10.dp))

            // --- Gotra Chips ---
            Text(
                text = if (isTelugu) "గోత్రం ఆధారంగా:" else "By Gotram:",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = maroonDark,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            // The gotra chips sit in a horizontally scrolling row, so the six options do not have
            // to fit the screen width.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The current selection and language go to GotraChip, and its onSelect callback
                // writes the chosen value back into selectedGotra.
                items(gotras) { g ->
                    GotraChip(g, selectedGotra, isTelugu, onSelect = { selectedGotra = it })
                }
            }

            Spacer(Modifier.height(10.dp))

            // --- Peetham Chips ---
            Text(
                text = if (isTelugu) "పంచపీఠాల ఆధారంగా (Peethams):" else "By Peetham:",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = maroonDark,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // This mirrors the gotra row: PeethamChip gets the current selection, and its
                // callback writes selectedPeetham.
                items(peethams) { p ->
                    PeethamChip(p, selectedPeetham, isTelugu, onSelect = { selectedPeetham = it })
                }
            }

            Spacer(Modifier.height(10.dp))

            // --- List matching profiles ---
            if (filteredProfiles.isEmpty()) {
                // Empty state
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The empty state appears whenever no profile passes all four filters, and
                    // also when the repository's profile list is itself empty.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("🕉️", fontSize = 42.sp)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = if (isTelugu) "సంబంధాలు లభించలేదు" else "No matching profiles found",
                            color = maroonDark,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = if (isTelugu) "దయచేసి మీ శోధన నిబంధనలను సడలించండి." else "Try resetting filters or searching with a different Gotra or location.",
                            color = textSecondary,
                            fontSize = 13.sp
                        )
                    }
                }
            } else {
                // Only the matching profiles are laid out lazily. Each card gets the repository
                // and the id sets so it can show and change shortlist and interest state, and a
                // tap goes to onProfileClick.
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    items(filteredProfiles) { profile ->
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
                    // A trailing spacer adds bottom room after the last card so it does not sit
                    // against the screen edge.
                    item { Spacer(Modifier.height(24.dp)) }
                }
            }
        }
    }
}
