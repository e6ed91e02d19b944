/*
 * Draws one membership plan as a card, taking each text field from either the English or the
 * Telugu member of the plan according to isTelugu. The card does not hold a selection of its own:
 * the caller passes isSelected, and this card only turns it into a thicker maroon border and a
 * filled button. Taps on the card and on its button both go to the same onClick, so the caller
 * handles selection or purchase in one place.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.MembershipPlan
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldPale
import com.example.jangamavaripelli.theme.goldPrimary
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary

/** One membership plan; the card and its button both call onClick. */
@Composable
fun PlanCard(plan: MembershipPlan, isTelugu: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // clickable comes after padding in the chain, so the outer 16/8 dp margin is not tappable.
    // Only the card's own area responds.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        shadowElevation = 3.dp,
        border = BorderStroke(if (isSelected) 2.5.dp else 1.dp, if (isSelected) maroonPrimary else cardBorderGold)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The ribbon is optional. Without a ribbon in the chosen language, neither the badge
            // nor its spacer is drawn. Telugu reads only ribbonTe and never falls back to the
            // English ribbon.
            val ribbon = if (isTelugu) plan.ribbonTe else plan.ribbon
            if (ribbon != null) {
                Text(
                    text = ribbon,
                    modifier = Modifier
                        .background(goldPrimary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = maroonDark,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(6.dp))
            }
            // weight(1f) on the name pushes the price to the right edge. A long name wraps rather
            // than moving the price.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (isTelugu) plan.nameTe else plan.name,
                    modifier = Modifier.weight(1f),
                    color = maroonPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // The price string is shown unchanged in both languages.
                Text(text = plan.price, color = maroonDark, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            }
            // Only the duration is localized. contactViews is printed as given, after a bullet
            // separator.
            Text(
                text = "${if (isTelugu) plan.durationTe else plan.duration} • ${plan.contactViews}",
                color = textSecondary,
                fontSize = 12.sp
            )
            // An empty tagline in the chosen language skips both the text and its spacer.
            val tagline = if (isTelugu) plan.taglineTe else plan.tagline
            if (tagline.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(text = tagline, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(8.dp))
            // Features are printed unchanged in both languages, one ticked line each. An empty
            // list adds nothing before the button's spacer.
            plan.features.forEach { feature ->
                Text(text = "✓ $feature", color = textPrimary, fontSize = 12.sp, modifier = Modifier.padding(vertical = 1.dp))
            }
            Spacer(Modifier.height(12.dp))
            // The button is filled maroon with white text when the card is selected or the plan is
            // recommended, and pale gold with maroon text otherwise. For example, isSelected =
            // false with isRecommended = true still gives the maroon button, while the border
            // stays gold.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isSelected || plan.isRecommended) maroonPrimary else goldPale,
                    contentColor = if (isSelected || plan.isRecommended) Color.White else maroonDark
                )
            ) {
                Text(text = if (isTelugu) plan.ctaTe else plan.cta, fontWeight = FontWeight.Bold)
            }
        }
    }
}
