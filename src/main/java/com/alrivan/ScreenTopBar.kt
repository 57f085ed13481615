/*
 * Draws a white top app bar with a bold title and a back icon button that calls onBack; the
 * owner's sub-screens share it.
 */
package com.alrivan

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// 사장님 하위 화면들의 상단바 (뒤로가기 + 제목)
@Composable
fun ScreenTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = { IconButton(onClick = onBack, content = arrowBackIconLambda) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
    )
}
