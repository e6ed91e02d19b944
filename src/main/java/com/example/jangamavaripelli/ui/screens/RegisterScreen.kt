package com.example.jangamavaripelli.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.warmIvory

@Composable
fun RegisterScreen(
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    onBack: () -> Unit
) {
    // Collected as state so a language switch recomposes the screen; only the exact code "te"
    // selects Telugu, and any other value falls back to English.
    val lang by repository.currentLanguage.collectAsState()
    val isTelugu = lang == "te"
    
    // Form States
    val profileFor = remember { mutableStateOf("Self") }
    // Each default must match an entry in its option list below; these are the first entries, so a
    // dropdown opens on a listed value.
    val gender = remember { mutableStateOf("Female") }
    val fullName = remember { mutableStateOf("") }
    val age = remember { mutableStateOf("") }
    val gotra = remember { mutableStateOf("Renuka") }
    val subCaste = remember { mutableStateOf("Jangama") }
    val phone = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val education = remember { mutableStateOf("") }
    val profession = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val dpdpConsent = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    
    // Dropdown expansion states
    val profileForExpanded = remember { mutableStateOf(false) }
    val genderExpanded = remember { mutableStateOf(false) }
    val gotraExpanded = remember { mutableStateOf(false) }
    val subCasteExpanded = remember { mutableStateOf(false) }

    // These lists are rebuilt on every recomposition, and their order is the order shown in each
    // dropdown.
    val profileForOptions = listOf("Self", "Son", "Daughter", "Brother", "Sister", "Relative", "Friend")
    val genderOptions = listOf("Female", "Male")
    val gotraOptions = listOf("Renuka", "Daruka", "Ekorama", "Panditharadhya", "Viswaradhya", "Other")
    val subCasteOptions = listOf("Jangama", "Veerashaiva Jangam", "Lingayat Jangama", "Silavanta", "Pattada", "Other")

    // The form gets the MutableState holders themselves so it can write edits back. Values held
    // with remember are lost on configuration change.
    Scaffold(
        topBar = { RegisterTopBar(isTelugu, repository, onBack, lang) },
        containerColor = warmIvory
    ) { paddingValues ->
        RegisterFormContent(
            isTelugu, repository, onRegisterSuccess, errorMessage, profileForExpanded, profileFor,
            profileForOptions, gender, genderExpanded, fullName, age, gotraExpanded, gotra, gotraOptions,
            subCasteExpanded, subCaste, subCasteOptions, phone, location, education, profession, email,
            password, dpdpConsent, onBack, paddingValues
        )
    }
}
