/*
 * Defines top-level Compose colors as ARGB longs, each with a fully opaque alpha byte; Theme.kt
 * builds its fallback schemes from the 80 and 40 tones.
 */
package com.alrivan.ui.theme

import androidx.compose.ui.graphics.Color

// ✅ 기본 팔레트
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

/**
 * The 40 tones feed LightColorScheme, and the 80 tones feed DarkColorScheme.
 */
val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

// ✅ 메인 색상
val NeonPink = Color(0xFFFF1744)
val NeonPurple = Color(0xFFD500F9)
val VividOrange = Color(0xFFFF6D00)

// ✅ 커스텀 파스텔 포인트 색상
val SoftPink = Color(0xFFFFE5E5)
val RoseGold = Color(0xFFE5B1B1)
val MutedBlue = Color(0xFF5D737E)
val CreamWhite = Color(0xFFFCFBF9)
val SoftGold = Color(0xFFD4AF37)
/**
 * MutedRose holds the same value as RoseGold, but they are separate constants, so editing one
 * leaves the other unchanged.
 */
val MutedRose = Color(0xFFE5B1B1)
val DeepBlue = Color(0xFF1E3A8A)

// ✅ 배경 및 기타
val SageGreen = Color(0xFF4C7B60)
val LightSage = Color(0xFFE9F0EC)
val BackgroundGray = Color(0xFFF8FAFC)
val TextGray = Color(0xFF64748B)
val CardWhite = Color(0xFFFFFFFF)

// ✅ 파스텔 톤 색상
val PastelGray = Color(0xFFF3F4F6)
val PastelBlue = Color(0xFFCDE1F9)
val PastelRed = Color(0xFFFECACA)


// ✅ 기타 강조 색상
val Gold = Color(0xFFFFD700)
val DarkNavy = Color(0xFF0F172A)
val TerraCottaOrange = Color(0xFFE67E22)
