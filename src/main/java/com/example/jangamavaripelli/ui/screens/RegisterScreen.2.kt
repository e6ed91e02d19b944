package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.cardBorderGold
import com.example.jangamavaripelli.ui.components.JangamaTopBar

/**
 * Top bar for the registration screen. The title language follows isTelugu, but the toggle's label
 * is read from langDelegate, so the caller must keep the two in step or the label and the title
 * will disagree.
 */
@Composable
fun registerTopBar(
    isTelugu: Boolean,
    repository: DataRepository,
    onBack: () -> Unit,
    langDelegate: State<String>
) {
    // Literals kept local instead of using string resources. The Telugu or English pair is picked
    // by isTelugu on each recomposition.
    val TopBarTitleTelugu = "ఖాతా & ప్రొఫైల్ నమోదు"
    val TopBarTitleEnglish = "Register Profile"
    val TopBarSubtitleTelugu = "వీరశైవ జంగమ వివాహ వేదిక"
    val TopBarSubtitleEnglish = "Veerashaiva Jangama Matrimony"

    // titleTelugu and subtitleTelugu receive whichever language is selected, so they hold English
    // text when isTelugu is false.
    JangamaTopBar(
        titleTelugu = if (isTelugu) TopBarTitleTelugu else TopBarTitleEnglish,
        subtitleTelugu = if (isTelugu) TopBarSubtitleTelugu else TopBarSubtitleEnglish,
        currentLang = readLang(langDelegate),
        onToggleLang = { repository.toggleLanguage() },
        showBackButton = true,
        onBackClick = onBack
    )
}

/**
 * All form state is passed in as MutableState owned by the caller, so values outlive recomposition
 * of this function. It is forwarded unchanged so the body can both read and write each field.
 */
@Composable
fun registerContent(
    isTelugu: Boolean,
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    errorMessageDelegate: MutableState<String>,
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
            // Every state and option list is passed through one-to-one. Dropping or mis-pairing a
            // delegate here would leave that field's input unsaved or written into another field.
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
    // Plain (non-composable) accessors, so they can be called from event lambdas such as
    // onValueChange and onClick. Writing .value makes Compose recompose every reader of that
    // state.
    ageTextDelegate.value = value
}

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

private fun readDpdpConsent(dpdpConsentDelegate: MutableState<Boolean>): Boolean = dpdpConsentDelegate.value

private fun writeDpdpConsent(dpdpConsentDelegate: MutableState<Boolean>, value: Boolean) {
    dpdpConsentDelegate.value = value
}

private fun readErrorMessage(errorMessageDelegate: MutableState<String>): String = errorMessageDelegate.value

private fun writeErrorMessage(errorMessageDelegate: MutableState<String>, value: String) {
    errorMessageDelegate.value = value
}

/**
 * Each dropdown has its own expanded flag, so opening one menu leaves the others' open state
 * unchanged.
 */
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
