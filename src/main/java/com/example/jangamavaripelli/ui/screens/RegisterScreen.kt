/*
 * Builds the profile registration screen in Compose and turns its input into one call to
 * DataRepository.register. RegisterScreen remembers every field, every dropdown-open flag and the
 * error message as MutableState. It passes those same state objects down through
 * RegisterFormContent into registerContentBody, which draws the fields and writes user edits
 * straight back into them. The small read/write helpers and pick handlers sit between those states
 * and onSubmit. onSubmit checks the fields in a fixed order and stops at the first failure by
 * setting the error message; on success it clears the message, calls register and then
 * onRegisterComplete. Telugu or English text is chosen from the repository's current language each
 * time the screen recomposes.
 */
package com.example.jangamavaripelli.ui.screens

import android.util.Patterns
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.theme.warmIvory
import com.example.jangamavaripelli.ui.components.JangamaTopBar
import com.example.jangamavaripelli.ui.components.jangamaTextFieldColors

/**
 * Entry point for the screen. All form state is remembered here, so it lives as long as this
 * composable stays in the composition. Children only receive references to these states, so
 * recomposing RegisterTopBar or the form never resets a field.
 */
@Composable
fun RegisterScreen(
    repository: DataRepository,
    onRegisterComplete: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    // Collects the repository's language flow as Compose state, so a toggle in the top bar
    // recomposes this screen and switches every bilingual label.
    val lang by repository.currentLanguage.collectAsState()
    // Only the exact code "te" selects Telugu; any other value falls back to English text.
    val isTelugu = lang == "te"
    
    // Form States
    val profileFor = remember { mutableStateOf("Self") }
    // Gender starts as "Female" and is only ever set to "Female" or "Male", either by the gender
    // menu or indirectly by onProfileForSelected when a relative is picked.
    val gender = remember { mutableStateOf("Female") }
    // Free-text fields start empty; onSubmit decides which may stay empty (education and
    // profession are never checked, and a blank email is replaced with a generated one).
    val fullName = remember { mutableStateOf("") }
    // Age is kept as raw text and parsed only in onSubmit, so the field can hold non-numeric input
    // until a submit rejects it.
    val age = remember { mutableStateOf("") }
    // Gotra and subCaste start on the first entry of their option lists below, so a value is
    // already selected even if the user never opens those menus.
    val gotra = remember { mutableStateOf("Renuka") }
    val subCaste = remember { mutableStateOf("Jangama") }
    val phone = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val education = remember { mutableStateOf("") }
    val profession = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    // The password is held as plain text in composition state; the field below only masks how it
    // is drawn.
    val password = remember { mutableStateOf("") }
    // Consent starts unchecked and must be true before onSubmit reaches register.
    val dpdpConsent = remember { mutableStateOf(false) }
    // Null means no alert is shown. onSubmit writes a localized message on the first failed check
    // and sets it back to null only when every check passes.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    
    // Dropdown expansion states
    val profileForExpanded = remember { mutableStateOf(false) }
    // Each menu has its own open flag; opening one does not close another, and every item click
    // sets its own menu's flag back to false.
    val genderExpanded = remember { mutableStateOf(false) }
    val gotraExpanded = remember { mutableStateOf(false) }
    val subCasteExpanded = remember { mutableStateOf(false) }

    // These lists are not remembered, so they are rebuilt on each recomposition. The option
    // strings themselves are what gets stored, so the English text of the chosen entry is what
    // reaches register.
    val profileForOptions = listOf("Self", "Son", "Daughter", "Brother", "Sister", "Relative", "Friend")
    val genderOptions = listOf("Female", "Male")
    val gotraOptions = listOf("Renuka", "Daruka", "Ekorama", "Panditaradhya", "Vishwaradhya", "Other")
    // Both gotra and sub-caste lists end with "Other", which is stored as that literal word; no
    // extra text field appears for it.
    val subCasteOptions = listOf("Jangama", "Veerashaiva Jangam", "Lingayat Jangama", "Silavanta", "Pattada", "Other")

    // Scaffold hands paddingValues to the content so the scrolling form starts below the top bar.
    // The topBar lambda collects currentLanguage a second time and passes the State object itself,
    // so the bar reads the language value inside its own composition.
    Scaffold(
        topBar = { RegisterTopBar(isTelugu, repository, onNavigateToLogin, repository.currentLanguage.collectAsState()) },
        containerColor = warmIvory
    ) { paddingValues ->
        RegisterFormContent(
            isTelugu, repository, onRegisterComplete, errorMessage, profileForExpanded, profileFor,
            profileForOptions, gender, genderExpanded, fullName, age, gotraExpanded, gotra, gotraOptions,
            subCasteExpanded, subCaste, subCasteOptions, phone, location, education, profession, email,
            password, dpdpConsent, onNavigateToLogin, paddingValues
        )
    }
}

/**
 * Shows the localized title and subtitle with a back button wired to onBack, which RegisterScreen
 * sets to onNavigateToLogin. The language toggle calls repository.toggleLanguage, and the new
 * value flows back through currentLanguage to both this bar and the form.
 */
@Composable
fun RegisterTopBar(
    isTelugu: Boolean,
    repository: DataRepository,
    onBack: () -> Unit,
    langDelegate: State<String>
) {
    // isTelugu picks one string from each title and subtitle pair, while the current language code
    // given to JangamaTopBar is read separately from langDelegate.
    val TopBarTitleTelugu = "ఖాతా & ప్రొఫైల్ నమోదు"
    val TopBarTitleEnglish = "Register Profile"
    val TopBarSubtitleTelugu = "వీరశైవ జంగమ వివాహ వేదిక"
    val TopBarSubtitleEnglish = "Veerashaiva Jangama Matrimony"

    JangamaTopBar(
        title = if (isTelugu) TopBarTitleTelugu else TopBarTitleEnglish,
        subtitle = if (isTelugu) TopBarSubtitleTelugu else TopBarSubtitleEnglish,
        currentLanguage = readLang(langDelegate),
        onToggleLanguage = { repository.toggleLanguage() },
        showBackButton = true,
        onBackClick = onBack
    )
}

/**
 * Lays out a full-size vertical scroll column, padded first by the scaffold insets and then by
 * 16dp at the sides and 12dp above and below. It wraps registerContentBody in a white rounded
 * surface with a gold border and forwards every state reference unchanged.
 */
@Composable
fun RegisterFormContent(
    isTelugu: Boolean,
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    errorMessageDelegate: MutableState<String?>,
    profileForExpandedDelegate: MutableState<Boolean>,
    profileForDelegate: MutableState<String>,
    profileForOptions: List<String>,
    genderDelegate: MutableState<String>,
    genderExpandedDelegate: MutableState<Boolean>,
    fullNameDelegate: MutableState<String>,
    ageTextDelegate: MutableState<String>,
    gotraExpandedDelegate: MutableState<Boolean>,
    gotraDelegate: MutableState<String>,
    gotraOptions: List<String>,
    subCasteExpandedDelegate: MutableState<Boolean>,
    subCasteDelegate: MutableState<String>,
    subCasteOptions: List<String>,
    phoneDelegate: MutableState<String>,
    locationDelegate: MutableState<String>,
    educationDelegate: MutableState<String>,
    professionDelegate: MutableState<String>,
    emailDelegate: MutableState<String>,
    passwordDelegate: MutableState<String>,
    dpdpConsentDelegate: MutableState<Boolean>,
    onBack: () -> Unit,
    paddingValues: PaddingValues
) {
    // Scrollable column holding a single white card with the form
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Outlined white card container
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            shadowElevation = 4.dp,
            border = BorderStroke(1.5.dp, cardBorderGold)
        ) {
            // Arguments are passed by name because many share the same type. Two
            // MutableState<String> values given in swapped order would still compile and silently
            // bind the wrong fields.
            registerContentBody(
                isTelugu = isTelugu,
                repository = repository,
                onRegisterSuccess = onRegisterSuccess,
                errorMessageDelegate = errorMessageDelegate,
                profileForExpandedDelegate = profileForExpandedDelegate,
                profileForDelegate = profileForDelegate,
                profileForOptions = profileForOptions,
                genderDelegate = genderDelegate,
                genderExpandedDelegate = genderExpandedDelegate,
                fullNameDelegate = fullNameDelegate,
                ageTextDelegate = ageTextDelegate,
                gotraExpandedDelegate = gotraExpandedDelegate,
                gotraDelegate = gotraDelegate,
                gotraOptions = gotraOptions,
                subCasteExpandedDelegate = subCasteExpandedDelegate,
                subCasteDelegate = subCasteDelegate,
                subCasteOptions = subCasteOptions,
                phoneDelegate = phoneDelegate,
                locationDelegate = locationDelegate,
                educationDelegate = educationDelegate,
                professionDelegate = professionDelegate,
                emailDelegate = emailDelegate,
                passwordDelegate = passwordDelegate,
                dpdpConsentDelegate = dpdpConsentDelegate,
                onBack = onBack
            )
        }
    }
}

// Readers and writers for the form field states
private fun writeAgeText(ageTextDelegate: MutableState<String>, value: String) {
    ageTextDelegate.value = value
}

/**
 * Each reader returns the state's current value and each writer replaces it. A write made from a
 * click handler schedules recomposition of every composable that read that state.
 */
private fun readGotra(gotraDelegate: MutableState<String>): String = gotraDelegate.value

private fun writeGotra(gotraDelegate: MutableState<String>, value: String) {
    gotraDelegate.value = value
}

private fun readSubCaste(subCasteDelegate: MutableState<String>): String = subCasteDelegate.value

private fun writeSubCaste(subCasteDelegate: MutableState<String>, value: String) {
    subCasteDelegate.value = value
}

private fun readPhone(phoneDelegate: MutableState<String>): String = phoneDelegate.value

private fun writePhone(phoneDelegate: MutableState<String>, value: String) {
    phoneDelegate.value = value
}

private fun readLocation(locationDelegate: MutableState<String>): String = locationDelegate.value

private fun writeLocation(locationDelegate: MutableState<String>, value: String) {
    locationDelegate.value = value
}

private fun readEducation(educationDelegate: MutableState<String>): String = educationDelegate.value

private fun writeEducation(educationDelegate: MutableState<String>, value: String) {
    educationDelegate.value = value
}

private fun readProfession(professionDelegate: MutableState<String>): String = professionDelegate.value

private fun writeProfession(professionDelegate: MutableState<String>, value: String) {
    professionDelegate.value = value
}

private fun readEmail(emailDelegate: MutableState<String>): String = emailDelegate.value

private fun writeEmail(emailDelegate: MutableState<String>, value: String) {
    emailDelegate.value = value
}

private fun readPassword(passwordDelegate: MutableState<String>): String = passwordDelegate.value

private fun writePassword(passwordDelegate: MutableState<String>, value: String) {
    passwordDelegate.value = value
}

/**
 * Consent is read here only for onSubmit; the checkbox and its row toggle the state directly.
 */
private fun readDpdpConsent(dpdpConsentDelegate: MutableState<Boolean>): Boolean = dpdpConsentDelegate.value

private fun writeDpdpConsent(dpdpConsentDelegate: MutableState<Boolean>, value: Boolean) {
    dpdpConsentDelegate.value = value
}

private fun readErrorMessage(errorMessageDelegate: MutableState<String?>): String? = errorMessageDelegate.value

/**
 * Writing null removes the alert box from registerContentBody; any non-null string is shown after
 * a warning sign.
 */
private fun writeErrorMessage(errorMessageDelegate: MutableState<String?>, value: String?) {
    errorMessageDelegate.value = value
}

private fun readProfileForExpanded(profileForExpandedDelegate: MutableState<Boolean>): Boolean =
    profileForExpandedDelegate.value

private fun writeProfileForExpanded(profileForExpandedDelegate: MutableState<Boolean>, value: Boolean) {
    profileForExpandedDelegate.value = value
}

private fun readGenderExpanded(genderExpandedDelegate: MutableState<Boolean>): Boolean =
    genderExpandedDelegate.value

private fun writeGenderExpanded(genderExpandedDelegate: MutableState<Boolean>, value: Boolean) {
    genderExpandedDelegate.value = value
}

private fun readGotraExpanded(gotraExpandedDelegate: MutableState<Boolean>): Boolean =
    gotraExpandedDelegate.value

private fun writeGotraExpanded(gotraExpandedDelegate: MutableState<Boolean>, value: Boolean) {
    gotraExpandedDelegate.value = value
}

private fun readSubCasteExpanded(subCasteExpandedDelegate: MutableState<Boolean>): Boolean =
    subCasteExpandedDelegate.value

private fun writeSubCasteExpanded(subCasteExpandedDelegate: MutableState<Boolean>, value: Boolean) {
    subCasteExpandedDelegate.value = value
}

private fun readFullName(fullNameDelegate: MutableState<String>): String = fullNameDelegate.value

private fun readAgeText(ageTextDelegate: MutableState<String>): String = ageTextDelegate.value

private fun readGender(genderDelegate: MutableState<String>): String = genderDelegate.value

private fun writeGender(genderDelegate: MutableState<String>, value: String) {
    genderDelegate.value = value
}

private fun readProfileFor(profileForDelegate: MutableState<String>): String = profileForDelegate.value

private fun writeProfileFor(profileForDelegate: MutableState<String>, value: String) {
    profileForDelegate.value = value
}

/**
 * Reading the State inside RegisterTopBar's composition makes the bar recompose when the language
 * changes.
 */
private fun readLang(langDelegate: State<String>): String = langDelegate.value

/**
 * Draws the header, an optional error alert and the form rows, with every field bound directly to
 * the passed states. The submit button goes to onSubmit and the login link to onBack. This
 * composable remembers nothing of its own; all values it shows come from the parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun registerContentBody(
    isTelugu: Boolean,
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    errorMessageDelegate: MutableState<String?>,
    profileForExpandedDelegate: MutableState<Boolean>,
    profileForDelegate: MutableState<String>,
    profileForOptions: List<String>,
    genderDelegate: MutableState<String>,
    genderExpandedDelegate: MutableState<Boolean>,
    fullNameDelegate: MutableState<String>,
    ageTextDelegate: MutableState<String>,
    gotraExpandedDelegate: MutableState<Boolean>,
    gotraDelegate: MutableState<String>,
    gotraOptions: List<String>,
    subCasteExpandedDelegate: MutableState<Boolean>,
    subCasteDelegate: MutableState<String>,
    subCasteOptions: List<String>,
    phoneDelegate: MutableState<String>,
    locationDelegate: MutableState<String>,
    educationDelegate: MutableState<String>,
    professionDelegate: MutableState<String>,
    emailDelegate: MutableState<String>,
    passwordDelegate: MutableState<String>,
    dpdpConsentDelegate: MutableState<Boolean>,
    onBack: () -> Unit
) {
    // Form states
    val fullName = fullNameDelegate
    // These locals refer to the same MutableState objects as the parameters, not copies, so every
    // write through them lands in the state remembered by RegisterScreen.
    val ageText = ageTextDelegate
    val phone = phoneDelegate
    val location = locationDelegate
    val education = educationDelegate
    val profession = professionDelegate
    val profileFor = profileForDelegate
    val gender = genderDelegate
    val gotra = gotraDelegate
    val subCaste = subCasteDelegate
    val email = emailDelegate
    val password = passwordDelegate
    val dpdpConsent = dpdpConsentDelegate
    
    // Error alert state
    val errorMessage = errorMessageDelegate
    
    // Dropdown visibilities
    val profileForExpanded = profileForExpandedDelegate
    val genderExpanded = genderExpandedDelegate
    val gotraExpanded = gotraExpandedDelegate
    val subCasteExpanded = subCasteExpandedDelegate

    // The outer column paints backgroundGradient behind the card content and leaves 24dp at the
    // bottom. The inner column adds 20dp of padding on every side and centres the header texts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundGradient())
            .padding(bottom = 24.dp)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "🔱",
                fontSize = 32.sp,
                color = goldDark,
                modifier = Modifier.padding(bottom = 6.dp)
            )
            
            Text(
                text = if (isTelugu) "మీ జంగమ ప్రొఫైల్\u200cను సృష్టించండి" else "Create Your Jangama Matrimony Profile",
                style = MaterialTheme.typography.titleLarge.copy(
                    color = maroonDark,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                ),
                textAlign = TextAlign.Center
            )
            
            Text(
                text = if (isTelugu) "వివాహం చేసుకోబోయే వధూ లేదా వరుడి వివరాలను క్రింద నమోదు చేయండి." else "Enter the matrimonial details of Bride or Groom below.",
                color = textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 20.dp, top = 4.dp)
            )

            // Error Alert message display
            if (errorMessage.value != null) {
                // The alert surface exists only while errorMessage is non-null, so clearing the
                // message in onSubmit removes it from the layout and the fields below shift up.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = androidx.compose.ui.graphics.Color(0xFFFFEBEE),
                    border = androidx.compose.foundation.BorderStroke(1.dp, androidx.compose.ui.graphics.Color(0xFFFFCDD2))
                ) {
                    Text(
                        text = "⚠️ ${errorMessage.value}",
                        color = androidx.compose.ui.graphics.Color(0xFFB71C1C),
                        fontSize = 13.sp,
                        modifier = Modifier.padding(10.dp)
                    )
                }
            }

            // Row: Profile For & Gender
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Profile For
                ExposedDropdownMenuBox(
                    expanded = profileForExpanded.value,
                    onExpandedChange = { profileForExpanded.value = it },
                    modifier = Modifier.weight(1f)
                ) {
                    // The field is read-only with an empty onValueChange, so its text changes only
                    // through the menu items. menuAnchor makes this field both the tap target and
                    // the position anchor for the menu.
                    OutlinedTextField(
                        value = profileFor.value,
                        onValueChange = {},
                        readOnly = true,
                        textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                        label = { Text(if (isTelugu) "ఎవరి కొరకు (Created For)" else "Profile Created For", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = profileForExpanded.value) },
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors()
                    )
                    // ExposedDropdownMenu is a member of the box's scope, which is why it resolves
                    // without an import.
                    ExposedDropdownMenu(
                        expanded = profileForExpanded.value,
                        onDismissRequest = { profileForExpanded.value = false }
                    ) {
                        // Choosing Son, Daughter, Brother or Sister also sets gender. The gender menu
                        // can still change gender afterwards, and nothing updates profileFor in return.
                        profileForOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = { onProfileForSelected(option, profileFor, profileForExpanded, gender) }
                            )
                        }
                    }
                }

                // Gender
                ExposedDropdownMenuBox(
                    expanded = genderExpanded.value,
                    onExpandedChange = { genderExpanded.value = it },
                    modifier = Modifier.weight(1f)
                ) {
                    // Maps the stored gender code to a display label, checking branches from top
                    // to bottom. With isTelugu true and "Male" the first branch wins; any other
                    // Telugu case shows the bride label. In English, "Female" falls through to the
                    // else branch, as would any value other than "Male".
                    OutlinedTextField(
                        value = when {
                            isTelugu && gender.value == "Male" -> "వరుడు (Groom)"
                            isTelugu -> "వధువు (Bride)"
                            gender.value == "Male" -> "Groom (Male)"
                            else -> "Bride (Female)"
                        },
                        onValueChange = { },
                        readOnly = true,
                        textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                        label = { Text(if (isTelugu) "వధువు / వరుడు *" else "Bride / Groom *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = genderExpanded.value) },
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors()
                    )
                    // Both items store the English codes "Female" and "Male" whatever language is
                    // shown, so the value sent to register does not depend on the UI language.
                    ExposedDropdownMenu(
                        expanded = genderExpanded.value,
                        onDismissRequest = { genderExpanded.value = false }
                    ) {
                        DropdownMenuItem(
                            text = { Text(if (isTelugu) "వధువు (Bride)" else "Bride (Female)", color = textPrimary) },
                            onClick = {
                                gender.value = "Female"
                                genderExpanded.value = false
                            }
                        )
                        DropdownMenuItem(
                            text = { Text(if (isTelugu) "వరుడు (Groom)" else "Groom (Male)", color = textPrimary) },
                            onClick = {
                                gender.value = "Male"
                                genderExpanded.value = false
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Row: Full Name & Age
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 1.3 and 0.7 split the width left after the 10dp gap into 65% for the
                // name and 35% for age.
                OutlinedTextField(
                    value = fullName.value,
                    onValueChange = { fullName.value = it },
                    modifier = Modifier.weight(1.3f),
                    label = { Text("Full Name *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Enter full name", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp)
                )
                
                // The number keyboard is only an input hint. Any text that reaches the field is
                // still stored as typed, and onSubmit rejects it if it does not parse.
                OutlinedTextField(
                    value = ageText.value,
                    onValueChange = { ageText.value = it },
                    modifier = Modifier.weight(0.7f),
                    label = { Text("Age *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Age", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Row: Gotra & Sub-Caste
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Gotra
                ExposedDropdownMenuBox(
                    expanded = gotraExpanded.value,
                    onExpandedChange = { gotraExpanded.value = it },
                    modifier = Modifier.weight(1f)
                ) {
                    OutlinedTextField(
                        value = gotra.value,
                        onValueChange = {},
                        readOnly = true,
                        textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                        label = { Text("Gotra *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = gotraExpanded.value) },
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors()
                    )
                    ExposedDropdownMenu(
                        expanded = gotraExpanded.value,
                        onDismissRequest = { gotraExpanded.value = false }
                    ) {
                        // Each item replaces gotra and closes the menu. Exactly one gotra is
                        // always selected, starting from "Renuka".
                        gotraOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = { onGotraSelected(option, gotra, gotraExpanded) }
                            )
                        }
                    }
                }

                // Sub-Caste
                ExposedDropdownMenuBox(
                    expanded = subCasteExpanded.value,
                    onExpandedChange = { subCasteExpanded.value = it },
                    modifier = Modifier.weight(1f)
                ) {
                    // Same read-only anchor pattern as the gotra field: only the menu items below
                    // can change subCaste.
                    OutlinedTextField(
                        value = subCaste.value,
                        onValueChange = {},
                        readOnly = true,
                        textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                        label = { Text("Sub-Caste *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = subCasteExpanded.value) },
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        colors = jangamaTextFieldColors()
                    )
                    ExposedDropdownMenu(
                        expanded = subCasteExpanded.value,
                        onDismissRequest = { subCasteExpanded.value = false }
                    ) {
                        // Unlike a profileFor pick, picking a sub-caste changes no other field.
                        subCasteOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = { onSubCasteSelected(option, subCaste, subCasteExpanded) }
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Row: Phone & Location
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 1.1 and 0.9 give the phone 55% and the location 45% of the width left
                // after the gap. Spaces and dashes typed here are kept in state; onSubmit strips
                // them before checking.
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    modifier = Modifier.weight(1.1f),
                    label = { Text("Phone *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Enter phone number", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
                
                // No input rules are applied while typing, but onSubmit requires a non-blank
                // location.
                OutlinedTextField(
                    value = location.value,
                    onValueChange = { location.value = it },
                    modifier = Modifier.weight(0.9f),
                    label = { Text("Location", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("City / Town", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp)
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Row: Qualification & Occupation
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Education and profession are never validated. onSubmit trims them and may pass
                // empty strings to register.
                OutlinedTextField(
                    value = education.value,
                    onValueChange = { education.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Education", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Qualification", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp)
                )
                
                OutlinedTextField(
                    value = profession.value,
                    onValueChange = { profession.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Profession", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Occupation", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp)
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Row: Email & Password
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Email may be left blank, in which case onSubmit builds one from the cleaned
                // phone digits. A non-blank value is trimmed and must match Android's
                // Patterns.EMAIL_ADDRESS.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier.weight(1.1f),
                    label = { Text("Email *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Enter email", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )
                
                // PasswordVisualTransformation only changes how the text is drawn; passwordState
                // still holds the typed characters.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.weight(0.9f),
                    label = { Text("Password *", color = maroonDark, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                    placeholder = { Text("Enter password", color = textSecondary, fontSize = 12.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = jangamaTextFieldColors(),
                    textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            // DPDP Consent
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = androidx.compose.ui.graphics.Color(0xFFFAF9F6),
                border = androidx.compose.foundation.BorderStroke(1.dp, androidx.compose.ui.graphics.Color(0xFFEADBCE))
            ) {
                // The whole padded row, including the consent text, toggles consent, so a tap on
                // the text works like a tap on the box.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .clickable { dpdpConsent.value = !dpdpConsent.value },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // onCheckedChange writes the new value directly, so the box and the row toggle
                    // act on the same state.
                    Checkbox(
                        checked = dpdpConsent.value,
                        onCheckedChange = { dpdpConsent.value = it },
                        colors = CheckboxDefaults.colors(
                            checkedColor = maroonPrimary,
                            checkmarkColor = androidx.compose.ui.graphics.Color.White
                        ),
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = if (isTelugu) "భారత ప్రభుత్వ డిజిటల్ పర్సనల్ డేటా ప్రొటెక్షన్ (DPDP) యాక్ట్ 2023 ప్రకారం జంగమ వైవాహిక ప్రయోజనాల కోసం మాత్రమే వివరాలను సేకరించి ప్రాసెస్ చేయడానికి సమ్మతిస్తున్నాను." else "I consent to the collection and processing of personal data strictly for Jangama matrimonial purposes in compliance with the Digital Personal Data Protection (DPDP) Act, 2023.",
                        color = textPrimary,
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )
                }
            }

            // The submit button below passes every field state to onSubmit. The click lambda
            // itself reads and checks nothing, so all validation lives in onSubmit.
            Spacer(modifier = Modifier.height(20.dp))

            // Registration Submit Button
            Button(
                onClick = {
                    onSubmit(
                        isTelugu = isTelugu,
                        repository = repository,
                        onRegisterSuccess = onRegisterSuccess,
                        fullNameState = fullName,
                        errorMessageState = errorMessage,
                        phoneState = phone,
                        ageTextState = ageText,
                        locationState = location,
                        passwordState = password,
                        emailState = email,
                        dpdpConsentState = dpdpConsent,
                        genderState = gender,
                        gotraState = gotra,
                        subCasteState = subCaste,
                        educationState = education,
                        professionState = profession,
                        profileForState = profileFor
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = goldDark),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp)
            ) {
                Text(
                    text = if (isTelugu) "💍 రిజిస్ట్రేషన్ పూర్తి చేసి ప్రొఫైల్ సృష్టించండి" else "💍 Complete Registration & Create Profile",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Link back to Login
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (isTelugu) "ఖాతా ఇప్పటికే ఉందా? " else "Already have an account? ",
                    color = textSecondary,
                    fontSize = 13.sp
                )
                // Only the "Login" text is clickable. It calls onBack, the same callback as the
                // top bar's back button.
                Text(
                    text = if (isTelugu) "లాగిన్ చేయండి" else "Login",
                    color = maroonPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable { onBack() }
                )
            }
        }
    }
}

// Pick handlers for the profile-for, gotra and sub-caste choices and the form submission checks.

private fun onProfileForSelected(
    opt: String,
    profileForState: MutableState<String>,
    profileForExpandedState: MutableState<Boolean>,
    genderState: MutableState<String>
) {
    // Stores the chosen option and closes the menu. Self, Relative and Friend leave gender
    // untouched, so a gender set earlier stays: picking Son and then Friend keeps "Male".
    writeProfileFor(profileForState, opt)
    writeProfileForExpanded(profileForExpandedState, false)
    // Picking a relative also fills in the gender
    when (opt) {
        "Son"      -> writeGender(genderState, "Male")
        "Daughter" -> writeGender(genderState, "Female")
        "Brother"  -> writeGender(genderState, "Male")
        "Sister"   -> writeGender(genderState, "Female")
    }
}

/**
 * Stores the picked gotra and closes its menu. The option is taken as given, with no check against
 * gotraOptions.
 */
private fun onGotraSelected(opt: String, gotraState: MutableState<String>, gotraExpandedState: MutableState<Boolean>) {
    writeGotra(gotraState, opt)
    writeGotraExpanded(gotraExpandedState, false)
}

/**
 * Same as onGotraSelected, applied to the sub-caste value and its menu flag.
 */
private fun onSubCasteSelected(opt: String, subCasteState: MutableState<String>, subCasteExpandedState: MutableState<Boolean>) {
    writeSubCaste(subCasteState, opt)
    writeSubCasteExpanded(subCasteExpandedState, false)
}

/**
 * Checks run in this order: name, phone, age, location, password, email, consent. Each failure
 * writes one localized message and returns before register, so only the first problem is reported.
 * For example, an empty name together with a bad phone shows only the name message. Passing every
 * check clears the error, registers with trimmed text values and then calls onRegisterSuccess.
 */
private fun onSubmit(
    isTelugu: Boolean,
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    fullNameState: MutableState<String>,
    errorMessageState: MutableState<String?>,
    phoneState: MutableState<String>,
    ageTextState: MutableState<String>,
    locationState: MutableState<String>,
    passwordState: MutableState<String>,
    emailState: MutableState<String>,
    dpdpConsentState: MutableState<Boolean>,
    genderState: MutableState<String>,
    gotraState: MutableState<String>,
    subCasteState: MutableState<String>,
    educationState: MutableState<String>,
    professionState: MutableState<String>,
    profileForState: MutableState<String>
) {
    // Validate full name
    if (readFullName(fullNameState).isBlank()) {
        // isBlank also rejects a name made only of spaces. The name is trimmed only later, when it
        // is passed to register.
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి పూర్తి పేరు నమోదు చేయండి"
            else "Please enter candidate full name")
        return
    }

    // Validate phone number (at least 10 digits)
    val cleanPhone = readPhone(phoneState).replace(" ", "").replace("-", "")
    // Only spaces and dashes are removed, so "12345-67890" becomes "1234567890" (10 digits,
    // passes). "+91 1234567890" keeps the plus sign and fails the digit test. Only a lower length
    // bound exists, so 12 digits also pass.
    if (cleanPhone.length < 10 || !cleanPhone.all { it.isDigit() }) {
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి సరైన 10 అంకెల మొబైల్ నంబర్ నమోదు చేయండి"
            else "Please enter a valid 10-digit mobile number")
        return
    }

    // Validate age
    val parsedAge = readAgeText(ageTextState).toIntOrNull()
    // toIntOrNull returns null for empty text, non-digits, surrounding spaces or values too large
    // for Int, so " 25" fails just like "abc". The range includes both ends: 18 and 80 pass, 17
    // and 81 fail.
    if (parsedAge == null || parsedAge !in 18..80) {
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి సరైన వయస్సు నమోదు చేయండి (18-80)"
            else "Please enter a valid age (18-80)")
        return
    }

    // Validate location
    if (readLocation(locationState).isBlank()) {
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి నివసిస్తున్న నగరం/ప్రాంతం నమోదు చేయండి"
            else "Please enter current city / location")
        return
    }

    // Validate password
    if (readPassword(passwordState).length < 6) {
        // Length is counted on the text as typed, before any trimming, so "abc12" (5 characters)
        // fails here.
        writeErrorMessage(errorMessageState,
            if (isTelugu) "పాస్\u200cవర్డ్ కనీసం 6 అక్షరాలు ఉండాలి"
            else "Password must be at least 6 characters")
        return
    }

    // Validate email (optional)
    val candidateEmail = if (readEmail(emailState).isNotBlank()) {
        // The trimmed text is both what gets matched and what gets returned, so leading or
        // trailing spaces never cause a mismatch.
        val e = readEmail(emailState).trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
            writeErrorMessage(errorMessageState,
                if (isTelugu) "దయచేసి సరైన ఈమెయిల్ నమోదు చేయండి"
                else "Please enter a valid email address")
            return
        }
        e
    } else {
        // A blank email is replaced by the cleaned phone digits plus the fixed suffix. This value
        // is not pattern-checked, and the phone check has already passed here, so cleanPhone is
        // all digits.
        cleanPhone + "@app.example"
    }

    // Validate DPDP consent
    if (!readDpdpConsent(dpdpConsentState)) {
        // Consent is checked after email, so an invalid email is reported before missing consent.
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి DPDP డేటా సమ్మతిని అంగీకరించండి"
            else "Please consent to the DPDP Act terms")
        return
    }

    // Clearing the error here hides the alert before register runs.
    writeErrorMessage(errorMessageState, null)

    // Register user
    val candidateName = readFullName(fullNameState).trim()
    // parsedAge is smart-cast to Int here because the null case returned above. Gender, gotra,
    // sub-caste and profileFor are passed untrimmed, since they only ever hold fixed option
    // strings.
    repository.register(
        name        = candidateName,
        email       = candidateEmail,
        pass        = readPassword(passwordState).trim(),
        gender      = readGender(genderState),
        age         = parsedAge,
        gotra       = readGotra(gotraState),
        subCaste    = readSubCaste(subCasteState),
        phone       = cleanPhone,
        location    = readLocation(locationState).trim(),
        education   = readEducation(educationState).trim(),
        occupation  = readProfession(professionState).trim(),
        profileFor  = readProfileFor(profileForState)
    )

    // Called once register returns; no result from register is read here.
    onRegisterSuccess()
}
