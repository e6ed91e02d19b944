package com.example.jangamavaripelli.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.jangamavaripelli.data.DataRepository
import com.example.jangamavaripelli.theme.goldDark
import com.example.jangamavaripelli.theme.maroonDark
import com.example.jangamavaripelli.theme.maroonPrimary
import com.example.jangamavaripelli.theme.textPrimary
import com.example.jangamavaripelli.theme.textSecondary
import com.example.jangamavaripelli.ui.components.jangamaTextFieldColors

@Composable
fun RegisterScreen(
    repository: DataRepository,
    onRegisterSuccess: () -> Unit,
    onBack: () -> Unit
) {
    // Every bilingual string on this screen switches on this flag. Any locale other than "te" gets
    // English.
    val isTelugu = LocalStrings.current.locale == "te"
    
    // Form states
    val fullName = remember { mutableStateOf("") }
    // Age is kept as raw text. The Number keyboard only changes which keyboard appears; it does
    // not stop letters, signs or pasted text, so whatever reads this value must handle input that
    // is not numeric, and empty input.
    val ageText = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val education = remember { mutableStateOf("") }
    val profession = remember { mutableStateOf("") }
    // Each default must be one of the entries in its options list. "Bride-Self" is paired with
    // "Female" so that profileFor and gender agree before the user touches either menu.
    val profileFor = remember { mutableStateOf("Bride-Self") }
    val gender = remember { mutableStateOf("Female") }
    val gotra = remember { mutableStateOf("Gautam") }
    val subCaste = remember { mutableStateOf("Astik") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Consent starts unchecked, so the user has to opt in.
    val dpdpConsent = remember { mutableStateOf(false) }
    
    // Error alert state
    val errorMessage = remember { mutableStateOf<String?>(null) }
    
    // Dropdown visibilities
    val profileForExpanded = remember { mutableStateOf(false) }
    // Each dropdown has its own flag, so opening one does not close another.
    val genderExpanded = remember { mutableStateOf(false) }
    val gotraExpanded = remember { mutableStateOf(false) }
    val subCasteExpanded = remember { mutableStateOf(false) }
    
    // Selected options are stored exactly as written here, so changing the spelling also changes
    // the values that get submitted.
    val profileForOptions = listOf("Bride-Self", "Groom-Self", "Bride-Parent", "Groom-Parent")
    val gotraOptions = listOf(
        "Gautam", "Kaundinya", "Bharadwaj", "Vatsa", "Vasishta", "Kashyap", "Vasu", "Atri",
        "Shunaka", "Kaushika", "Garga", "Markasya", "Aatreyasa", "Savarni", "Shandilya",
        "Kutsa", "Agastya", "Visweshwar Naishtika Brahmchari", "Kalbhavi"
    )
    // The default "Astik" must stay in this list, or the field will start on a value the menu does
    // not offer.
    val subCasteOptions = listOf(
        "Aantak Marathi", "Aatheragulla", "Advani", "Aradhya", "Arle", "Arthashet", "Astik", "Atnur",
        "Balkunde", "Basapuri", "Basavaraj", "Bavhe", "Belvikar", "Bembalgi", "Bhavikatti", "Bhosivar",
        "Bhusnur", "Bidri", "Biradar", "Brahmachari", "Charantimath", "Chikriki", "Bara Danjyanche",
        "Chaukimat Danjyanche", "Dikshit", "Gadloorwar", "Garshyal", "Ghanggoolkar", "Gharat", "Ghatoli",
        "Hadpad", "Hardikar", "Hippargi", "Hiremath", "Hirehara", "Hosritti", "Hygevar", "Hypnal", "Inchalal",
        "Indanur", "Indarhegad", "Jadi", "Jansali", "Jewargi", "Kadabur", "Kalyanrao", "Kanbargi",
        "Kannolli", "Karje", "Katabur", "Katgeri", "Katkol", "Kattimani", "Kaginone", "Kifnekar",
        "Kingar", "Kiraсоne", "Kodli", "Konalli", "Kontikar", "Koodlikar", "Koodligi", "Korawar",
        "Koravar", "Kori", "Koti", "Kundargi", "Lingadalli", "Lingsur", "Lodi", "Londe Hiremath",
        "Londe Ultamath", "Majli", "Manematt", "Marithale", "Math Kaneri", "Matnoor", "Mudgi",
        "Mudgulkar", "Muttagi", "Neelowe", "Nidagundi", "Nimbiganti", "Nirani", "Nutke", "Padasali",
        "Padoor", "Pandurangi", "Pardeshi", "Patel Hiremath", "Patil", "Pujar", "Punchewar", "Rakshi",
        "Ratri", "Rawur", "Rithe", "Salial", "Sathe", "Shakun", "Shamanur", "Sherul", "Shinde",
        "Suryavanshi", "Swami", "Tallur", "Tavasi Hiremath", "Teli", "Udachan", "Udimani", "Uppin",
        "Uttarganti", "Veerbhadri", "Vishwakarma", "Voladavar", "Yadwad"
    )

    // verticalScroll comes before padding, so the 24dp bottom padding sits inside the scrolled
    // content and scrolls with it, rather than staying fixed under the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundGradient())
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp)
    ) {
        // App Bar header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundGradient())
                .padding(8.dp, vertical = 6.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = maroonDark
                    )
                }
                // weight(1f) gives the title all the width left between the 48dp icon button and
                // the 48dp spacer. Because both sides are equal, the centered text lands in the
                // middle of the screen.
                Text(
                    text = if (isTelugu) "రిజిస్ట్రేషన్" else "Registration",
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                // Balance arrow back width
                Spacer(modifier = Modifier.size(48.dp))
            }
        }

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
                // The banner appears only while errorMessage is non-null. An empty string would
                // still show the banner with just the warning sign.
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
                    // The field is read-only and ignores typing, so profileFor changes only
                    // through the menu items. menuAnchor lets the box position the menu under this
                    // field and open it on tap.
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
                    ExposedDropdownMenu(
                        expanded = profileForExpanded.value,
                        onDismissRequest = { profileForExpanded.value = false }
                    ) {
                        // Choosing an option also sets gender by matching "Bride" or "Groom" in
                        // the option text, so any renamed option must keep one of those words or
                        // gender will stop following it. The gender menu can still change gender
                        // afterwards, and nothing updates profileFor in return.
                        profileForOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = {
                                    profileFor.value = option
                                    profileForExpanded.value = false
                                    if (option.contains("Bride")) {
                                        gender.value = "Female"
                                    } else if (option.contains("Groom")) {
                                        // An option containing neither word leaves gender as it
                                        // was. Every current entry contains one of them.
                                        gender.value = "Male"
                                    }
                                }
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
                    // The field shows a label built from gender, while the stored value stays
                    // "Male" or "Female". Any value other than "Male" is shown as Bride.
                    OutlinedTextField(
                        value = when {
                            // The order of these branches matters. The Telugu checks come first,
                            // and the bare isTelugu branch catches every non-Male value in Telugu.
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
                    // Dismissing the menu by tapping outside it closes it without changing gender.
                    ExposedDropdownMenu(
                        expanded = genderExpanded.value,
                        onDismissRequest = { genderExpanded.value = false }
                    ) {
                        // These items store the fixed values "Female" and "Male", not the
                        // localized labels. That keeps gender the same whichever language is
                        // shown.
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
                // With weights 1.3 and 0.7, name and age get 65% and 35% of the row width left
                // after the 10dp gap. On a 300dp row that is 188.5dp for name and 101.5dp for age.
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
                        // always selected, starting from "Gautam".
                        gotraOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = {
                                    gotra.value = option
                                    gotraExpanded.value = false
                                }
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
                        subCasteOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = textPrimary) },
                                onClick = {
                                    subCaste.value = option
                                    subCasteExpanded.value = false
                                }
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
                // With weights 1.1 and 0.9 the split is 55/45. On a 300dp row that is 159.5dp for
                // phone and 130.5dp for location.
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
                
                // Location, education and profession have no asterisk in their labels, unlike the
                // other fields.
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
                
                // PasswordVisualTransformation only masks what is drawn. password.value still
                // holds the plain text.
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
                // The whole row toggles consent, which widens the tap area beyond the 24dp
                // checkbox. The checkbox sets the same state through its own callback. Because
                // clickable comes after padding, the 12dp margin does not respond to taps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .clickable { dpdpConsent.value = !dpdpConsent.value },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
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

            // The submit button below passes the MutableState holders, not their values. That way
            // the helper reads the fields as they are at tap time and can set errorMessage to show
            // the banner above.
            Spacer(modifier = Modifier.height(20.dp))

            // Registration Submit Button
            Button(
                onClick = {
                    submitRegistration(
                        isTelugu = isTelugu,
                        repository = repository,
                        onRegisterSuccess = onRegisterSuccess,
                        fullName = fullName,
                        errorMessage = errorMessage,
                        phone = phone,
                        ageText = ageText,
                        location = location,
                        password = password,
                        email = email,
                        dpdpConsent = dpdpConsent,
                        gender = gender,
                        gotra = gotra,
                        subCaste = subCaste,
                        education = education,
                        profession = profession,
                        profileFor = profileFor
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
                // The Login link calls the same onBack as the arrow in the app bar. It leaves this
                // screen rather than opening a separate login route.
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
