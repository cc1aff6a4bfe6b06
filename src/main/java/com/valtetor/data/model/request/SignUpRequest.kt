/*
 * Sign-up body that Gson turns into JSON, writing each property under its annotated PascalCase key
 * and GSM as a nested object.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * IsMobile goes out as a number, while CampaignPermission goes out as a boolean.
 */
data class SignUpRequest(
    @SerializedName("Name") val name: String,
    @SerializedName("Surname") val surname: String,
    @SerializedName("Mail") val mail: String,
    @SerializedName("GSM") val gsm: GSMRequest,
    @SerializedName("Password") val password: String,
    @SerializedName("Birthdate") val birthdate: String,
    @SerializedName("CampaignPermission") val campaignPermission: Boolean,
    @SerializedName("SiteNumber") val siteNumber: Int,
    @SerializedName("LanguageID") val languageId: Int,
    @SerializedName("IsMobile") val isMobile: Int
)
