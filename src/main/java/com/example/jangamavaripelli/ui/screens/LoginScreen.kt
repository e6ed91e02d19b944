/*
 * Shows the sign-in form, checks the entered values locally and then asks the repository to log
 * in. A true result is passed on as onLoginSuccess, and a false one is shown as an error. Email,
 * password and the error kind are remembered local state. The error is stored as a code and turned
 * into text when drawn, so switching the language through the top bar re-translates a message
 * already on screen. A guest button skips the form: it tells the repository first, then takes the
 * same success callback as a real login.
 */
package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar
import com.example.jangamavaripelli.ui.components.jangamaTextFieldColors

/**
 * Sign in with email and password, or go on as a guest. The error is kept as a kind ("empty" or
 * "wrong") so that it follows the language toggle.
 */
@Composable
fun LoginScreen(
    repository: DataRepository,
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit
) {
    val lang by repository.currentLanguage.collectAsState()
    // Any code other than "te" shows English.
    val isTelugu = lang == "te"

    // These fields are remembered only in this composition, so the typed values are lost when the
    // screen is left.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // An empty string means no error is showing. The button sets either "empty" or "wrong".
    var error by remember { mutableStateOf("") }

    // This top bar is given only the title, subtitle and language toggle, with no notification
    // arguments.
    Scaffold(
        topBar = {
            JangamaTopBar(
                title = if (isTelugu) "జంగమ వారి పెళ్లి" else "Jangama Vari Pelli",
                subtitle = if (isTelugu) "వీరశైవ జంగమ వివాహ వేదిక" else "Veerashaiva Jangama Matrimony",
                currentLanguage = lang,
                onToggleLanguage = { repository.toggleLanguage() }
            )
        },
        containerColor = warmIvory
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundGradient())
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("🕉️", fontSize = 42.sp)
            Spacer(Modifier.height(16.dp))
            // The card holds the whole form. The guest button below it sits outside the card and
            // is never checked against the fields.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                shadowElevation = 4.dp,
                border = BorderStroke(1.5.dp, cardBorderGold)
            ) {
                Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        text = if (isTelugu) "లాగిన్ చేయండి" else "Sign In",
                        color = maroonPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = if (isTelugu) "మీ ఖాతాలోకి ప్రవేశించండి" else "Welcome back! Sign in to your account",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    // Any edit to either field also clears the error, so a shown message
                    // disappears as soon as the user starts correcting the input.
                    OutlinedTextField(
                        value = email,
                        onValueChange = { email = it; error = "" },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(if (isTelugu) "ఈమెయిల్" else "Email") },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                    )
                    // PasswordVisualTransformation masks only what is drawn. The password state
                    // still holds the plain text that is passed to login.
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it; error = "" },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(if (isTelugu) "పాస్‌వర్డ్" else "Password") },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors(),
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                    )
                    // The message is drawn only while error holds a code, and each field edit
                    // resets it.
                    if (error.isNotEmpty()) {
                        Text(
                            text = when {
                                // The branches are checked in order. "empty" is matched with
                                // Telugu first and then English. Any other non-empty code,
                                // including "wrong", falls through to the invalid-credentials text
                                // in the current language.
                                error == "empty" && isTelugu -> "దయచేసి ఈమెయిల్ మరియు పాస్‌వర్డ్ నమోదు చేయండి"
                                error == "empty" -> "Please enter your email and password"
                                isTelugu -> "ఈమెయిల్ లేదా పాస్‌వర్డ్ తప్పు"
                                else -> "Invalid email or password"
                            },
                            color = Color(0xFFBA1A1A),
                            fontSize = 13.sp
                        )
                    }
                    Button(
                        onClick = {
                            when {
                                // This check runs before the repository is touched. An email of "
                                // " or an empty password sets "empty" with no login call. A
                                // password made only of spaces is not empty, so it passes and goes
                                // on to login.
                                email.isBlank() || password.isEmpty() -> error = "empty"
                                // login is called with the email untrimmed and the password
                                // exactly as typed. Only a true result navigates away, and the
                                // fields and error are left as they were.
                                repository.login(email, password) -> onLoginSuccess()
                                else -> error = "wrong"
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = maroonPrimary)
                    ) {
                        Text(if (isTelugu) "లాగిన్" else "Login", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                    // The register link only navigates. It does not clear the typed fields.
                    TextButton(onClick = onNavigateToRegister, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = if (isTelugu) "కొత్తవారా? ప్రొఫైల్ నమోదు చేయండి" else "New here? Register Profile",
                            color = goldDark,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // exploreAsGuest runs before onLoginSuccess, so whatever guest state the repository
            // sets is already in place when the next screen reads it. Typed credentials are
            // ignored on this path.
            OutlinedButton(
                onClick = {
                    repository.exploreAsGuest()
                    onLoginSuccess()
                },
                modifier = Modifier.fillMaxWidth(),
                border = BorderStroke(1.dp, maroonPrimary)
            ) {
                Text(if (isTelugu) "అతిథిగా కొనసాగండి" else "Continue as Guest", color = maroonDark)
            }
        }
    }
}
