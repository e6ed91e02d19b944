/*
 * Draws a profile in two list forms. One is a full card with photo, details, a shortlist star and
 * buttons to view the profile and send interest. The other is a compact row with photo, name lines
 * and a star. Both use two private pieces: ProfileLines for the name, marks, age, height and id,
 * and ProfilePhoto for the round picture or initials. Neither form keeps state of its own.
 * Shortlist and interest status arrive as sets of ids, and the star and interest actions write
 * back through the repository.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.data.Profile
import com.example.jangamavaripelli.data.User
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.verifiedGreen

/**
 * A profile in the lists of Home and Search. A guest's interest button opens the profile instead,
 * where signing in is offered, so no interest goes out in nobody's name.
 */
@Composable
fun ProfileCard(
    profile: Profile,
    isTelugu: Boolean,
    shortlistedIds: Set<String>,
    interestedIds: Set<String>,
    currentUser: User?,
    onNavigateToDetail: (String) -> Unit,
    repository: DataRepository
) {
    // Membership in the passed sets decides the star and the interest button. These change only
    // when the caller passes new sets.
    val isShortlisted = profile.id in shortlistedIds
    val isInterested = profile.id in interestedIds
    // A tap anywhere on the card opens the profile; the star and the two buttons inside handle
    // their own taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clickable { onNavigateToDetail(profile.id) },
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        shadowElevation = 2.dp,
        border = BorderStroke(1.dp, cardBorderGold)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                // The card uses a 72 dp photo; the compact row uses 52 dp.
                ProfilePhoto(profile, 72.dp)
                Spacer(Modifier.width(12.dp))
                // Weight 1 gives the text column the width left after the photo and the star, so
                // long values wrap instead of pushing the star off the card.
                Column(modifier = Modifier.weight(1f)) {
                    ProfileLines(profile, isTelugu)
                    Text(
                        text = "${profile.occupation} • ${profile.location}",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                    Text(
                        text = "${if (isTelugu) "గోత్రం" else "Gotra"}: ${profile.gotra} • ${profile.matha}",
                        color = goldDark,
                        fontSize = 12.sp
                    )
                }
                // Toggles in the repository; the star changes only once the shortlistedIds passed
                // in gains or drops this id.
                IconButton(onClick = { repository.toggleShortlist(profile.id) }) {
                    Text(if (isShortlisted) "⭐" else "☆", fontSize = 22.sp, color = goldDark)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(
                    onClick = { onNavigateToDetail(profile.id) },
                    modifier = Modifier.weight(1f),
                    border = BorderStroke(1.dp, cardBorderGold)
                ) {
                    Text(if (isTelugu) "వివరాలు" else "View Profile", color = maroonDark, fontSize = 12.sp)
                }
                // Disabled once the id is in interestedIds, for guests as well. An enabled tap by
                // a guest opens the detail screen instead of sending interest.
                Button(
                    onClick = {
                        if (currentUser == null) onNavigateToDetail(profile.id)
                        else repository.expressInterest(profile.id)
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isInterested,
                    colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary, disabledContainerColor = goldPale)
                ) {
                    // The label changes colour with the state, so it stays readable on the
                    // goldPale background of the disabled button.
                    Text(
                        text = if (isInterested) {
                            if (isTelugu) "✅ ఆసక్తి పంపబడింది" else "✅ Interest Sent"
                        } else {
                            if (isTelugu) "💌 ఆసక్తి పంపండి" else "💌 Send Interest"
                        },
                        color = if (isInterested) maroonDark else Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/** A row of the Interests tabs: opens the profile; the star toggles the shortlist. */
@Composable
fun profileItem(
    profile: Profile,
    isTelugu: Boolean,
    onNavigateToDetail: (String) -> Unit,
    repository: DataRepository,
    shortlistedIds: Set<String>,
    interestedIds: Set<String>
) {
    // Modifier order matters here. clickable comes first, so the tap area covers the whole row
    // including its padding, and the white background is drawn under the padding too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onNavigateToDetail(profile.id) }
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProfilePhoto(profile, 52.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            ProfileLines(profile, isTelugu)
            // Unlike the card, this row shows sent interest only as text and has no button to send
            // one.
            if (profile.id in interestedIds) {
                Text(if (isTelugu) "💌 ఆసక్తి పంపబడింది" else "💌 Interest sent", color = goldDark, fontSize = 11.sp)
            }
        }
        IconButton(onClick = { repository.toggleShortlist(profile.id) }) {
            Text(if (profile.id in shortlistedIds) "⭐" else "☆", fontSize = 20.sp, color = goldDark)
        }
    }
}

// Name with its marks, then age, height and id.
@Composable
private fun ProfileLines(profile: Profile, isTelugu: Boolean) {
    // ProfileLines has no container of its own. It emits this Row and the Text below into the
    // caller's layout, and both callers place it inside a Column so the two lines stack.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // In Telugu mode, a blank Telugu name falls back to the English name.
        Text(
            text = if (isTelugu) profile.fullNameTe.ifBlank { profile.fullName } else profile.fullName,
            color = maroonPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        if (profile.isVerified) Text(" ✔", color = verifiedGreen, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        if (profile.isPremium) Text(" 👑", fontSize = 12.sp)
    }
    // For example, age 27 and height "5'6"" give "27 yrs • 5'6" • " followed by the id.
    Text(
        text = "${profile.age} ${if (isTelugu) "సం." else "yrs"} • ${profile.height} • ${profile.id}",
        color = textSecondary,
        fontSize = 12.sp
    )
}

// The photo, or the name's initials while there is none.
@Composable
private fun ProfilePhoto(profile: Profile, size: Dp) {
    // The clip makes both the pale background behind the initials and the cropped image round at
    // the given size.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(goldPale),
        contentAlignment = Alignment.Center
    ) {
        // Initials come from the first two non-empty words of the name. "Ravi  Kumar Swamy" splits
        // into Ravi, an empty part, Kumar and Swamy; the empty part is dropped, giving "RK". A
        // one-word name gives one letter, and an empty name gives none.
        if (profile.photo.isBlank()) {
            Text(
                text = profile.fullName.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() },
                color = maroonPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        } else {
            // Crop fills the whole circle; Coil loads whatever the photo string points to.
            AsyncImage(
                model = profile.photo,
                contentDescription = profile.fullName,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop
            )
        }
    }
}
