package com.drarevex.telemedicinepatient.retrofit.model

// 定義一個資料類別 (Data class)名為 PatientData，它包含一個名為 user 的屬性，類型為 PatientProfileData。
data class PatientData(
   val user: PatientProfileData = PatientProfileData()
)
