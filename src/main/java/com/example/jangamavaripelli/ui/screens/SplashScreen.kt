/*
 * Shows a full-screen splash image with a spinner and calls onTimeout after 2200 ms and also on
 * any tap. The timer keeps running after a tap until this composable leaves composition, so how a
 * second call is handled rests with the caller.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.example.jangamavaripelli.R
import com.example.jangamavaripelli.theme.goldPrimary

import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onTimeout: () -> Unit) {
    // Keyed on Unit, so the effect starts once and recomposition does not restart it. It is
    // cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        delay(2200)
        onTimeout()
    }
    // Tapping anywhere skips the wait. A null indication shows no ripple, and the remembered
    // interaction source survives recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onTimeout() }
    ) {
        // Crop fills the screen at the image's aspect ratio and trims the overflow.
        Image(
            painter = painterResource(id = R.drawable.splash_screen),
            contentDescription = "Jangama Vari Pelli Splash",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Spinner placed above the bottom edge of the image
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 145.dp)
                .size(36.dp),
            color = goldPrimary,
            strokeWidth = 3.dp
        )
    }
}
