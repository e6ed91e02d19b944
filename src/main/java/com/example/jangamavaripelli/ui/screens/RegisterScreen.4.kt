package com.example.jangamavaripelli.ui.screens

import android.util.Patterns
import androidx.compose.runtime.MutableState
import com.example.jangamavaripelli.data.DataRepository

// Pick handlers for the profile-for, gotra and sub-caste choices and the form submission checks.

private fun onProfileForSelected(
    opt: String,
    profileForState: MutableState<String>,
    profileForExpandedState: MutableState<Boolean>,
    genderState: MutableState<String>
) {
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

private fun onGotraSelected(opt: String, gotraState: MutableState<String>, gotraExpandedState: MutableState<Boolean>) {
    writeGotra(gotraState, opt)
    writeGotraExpanded(gotraExpandedState, false)
}

private fun onSubCasteSelected(opt: String, subCasteState: MutableState<String>, subCasteExpandedState: MutableState<Boolean>) {
    writeSubCaste(subCasteState, opt)
    writeSubCasteExpanded(subCasteExpandedState, false)
}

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
        // Checks run in order and each returns early, so only the first failing field's message is
        // shown.
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి పూర్తి పేరు నమోదు చేయండి"
            else "Please enter candidate full name")
        return
    }

    // Validate phone number (at least 10 digits)
    val cleanPhone = readPhone(phoneState).replace(" ", "").replace("-", "")
    // Only spaces and hyphens are stripped, so a leading "+" fails the digit check; length has no
    // upper bound, so more than 10 digits still passes.
    if (cleanPhone.length < 10 || !cleanPhone.all { it.isDigit() }) {
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి సరైన 10 అంకెల మొబైల్ నంబర్ నమోదు చేయండి"
            else "Please enter a valid 10-digit mobile number")
        return
    }

    // Validate age
    val parsedAge = readAgeText(ageTextState).toIntOrNull()
    // toIntOrNull gives null for blank or non-numeric text; the range is inclusive, so 18 and 80
    // pass.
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
        writeErrorMessage(errorMessageState,
            if (isTelugu) "పాస్\u200cవర్డ్ కనీసం 6 అక్షరాలు ఉండాలి"
            else "Password must be at least 6 characters")
        return
    }

    // Validate email (optional)
    val candidateEmail = if (readEmail(emailState).isNotBlank()) {
        val e = readEmail(emailState).trim()
        // The trimmed value is matched and stored, so surrounding spaces are accepted.
        if (!Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
            writeErrorMessage(errorMessageState,
                if (isTelugu) "దయచేసి సరైన ఈమెయిల్ నమోదు చేయండి"
                else "Please enter a valid email address")
            return
        }
        e
    } else {
        cleanPhone + "@app.example"
    }

    // Validate DPDP consent
    if (!readDpdpConsent(dpdpConsentState)) {
        writeErrorMessage(errorMessageState,
            if (isTelugu) "దయచేసి DPDP డేటా సమ్మతిని అంగీకరించండి"
            else "Please consent to the DPDP Act terms")
        return
    }

    // The error is cleared only after every check has passed.
    writeErrorMessage(errorMessageState, null)

    // Register user
    val candidateName = readFullName(fullNameState).trim()
    // Gender, gotra, sub-caste and profile-for are passed unchecked and untrimmed.
    repository.register(
        name        = candidateName,
        email       = candidateEmail,
        password    = readPassword(passwordState).trim(),
        gender      = readGender(genderState),
        age         = parsedAge,
        gotra       = readGotra(gotraState),
        subCaste    = readSubCaste(subCasteState),
        phone       = cleanPhone,
        location    = readLocation(locationState).trim(),
        education   = readEducation(educationState).trim(),
        profession  = readProfession(professionState).trim(),
        profileFor  = readProfileFor(profileForState)
    )

    // Runs after register returns; register's result is not inspected here.
    onRegisterSuccess()
}
