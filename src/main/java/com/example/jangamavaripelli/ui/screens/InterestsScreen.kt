/*
 * Builds the Interests & Shortlist screen from repository state. Profiles, the interest and
 * shortlist id sets, the notifications and the language are collected as Compose state, so a
 * change in any of them recomposes the screen. The profiles are filtered into two lists, and a
 * local tab index picks which one the list shows. Notification actions in the top bar and row taps
 * go back to the repository or to onProfileClick.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar

/**
 * Shows the profiles the user sent interest to or shortlisted, in two tabs. Tapping a profile or a
 * notification with a profile id passes that id to onProfileClick.
 */
@Composable
fun InterestsScreen(
    repository: DataRepository,
    onProfileClick: (String) -> Unit
) {
    val profiles by repository.profiles.collectAsState()
    val interestedIds by repository.interestedIds.collectAsState()
    val shortlistedIds by repository.shortlistedIds.collectAsState()
    val notifications by repository.notifications.collectAsState()
    val lang by repository.currentLanguage.collectAsState()
    // Any language code other than "te" falls back to the English strings.
    val isTelugu = (lang == "te")

    // Index 0 is the interests tab and 1 is the shortlist tab. Plain remember keeps the choice
    // across recompositions but not across configuration changes.
    var selectedTab by remember { mutableStateOf(0) }

    // Both filters keep the order of the profiles list, not the order of the id sets. An id with
    // no loaded profile is dropped, and a profile in both sets shows in both tabs.
    val interestedProfiles = profiles.filter { it.id in interestedIds }
    val shortlistedProfiles = profiles.filter { it.id in shortlistedIds }

    // Any index other than 0 shows the shortlist.
    val displayProfiles = if (selectedTab == 0) interestedProfiles else shortlistedProfiles

    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "ఆసక్తులు & షార్ట్\u200cలిస్ట్" else "Interests & Shortlist",
                subtitle = if (isTelugu) "మీరు సంప్రదించాలనుకుంటున్న ప్రొఫైల్స్" else "Profiles you expressed interest in",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() },
                notificationCount = notifications.count { !it.isRead },
                notifications = notifications,
                onNotificationClick = { notif ->
                    repository.markNotificationRead(notif.id)
                    if (notif.profileId != null) {
                        // A notification without a profileId is only marked read and does not
                        // navigate.
                        onProfileClick(notif.profileId)
                    }
                },
                onMarkAllRead = { repository.markAllNotificationsRead() }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TabRow(
                selectedTabIndex = selectedTab,
                containerColor = Color.White,
                contentColor = maroonPrimary
            ) {
                // The count in each tab label is the size of the filtered list, so it counts only
                // ids that match a loaded profile. For example, three interested ids with two
                // matching profiles shows "(2)".
                Tab(
                    selected = (selectedTab == 0),
                    onClick = { selectedTab = 0 },
                    text = { 
                        Text(
                            text = if (isTelugu) "పంపిన ఆసక్తులు (${interestedProfiles.size})" else "Expressed Interests (${interestedProfiles.size})",
                            fontWeight = if (selectedTab == 0) FontWeight.Bold else FontWeight.Normal
                        ) 
                    }
                )
                Tab(
                    selected = (selectedTab == 1),
                    onClick = { selectedTab = 1 },
                    text = { 
                        Text(
                            text = if (isTelugu) "షార్ట్\u200cలిస్ట్ (${shortlistedProfiles.size})" else "Shortlist (${shortlistedProfiles.size})",
                            fontWeight = if (selectedTab == 1) FontWeight.Bold else FontWeight.Normal
                        ) 
                    }
                )
            }

            // Both tabs use the same empty message, and it also shows when the ids exist but none
            // match a loaded profile.
            if (displayProfiles.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (isTelugu) "ఇంకా ఎటువంటి ప్రొఫైల్స్ జోడించలేదు" else "No profiles added yet",
                        color = textSecondary,
                        fontSize = 14.sp
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Each row gets both full id sets, not only the current tab's list, along with
                    // the repository and the click callback.
                    items(displayProfiles) { profile ->
                        profileItem(profile, isTelugu, onProfileClick, repository, shortlistedIds, interestedIds)
                    }
                }
            }
        }
    }
}
