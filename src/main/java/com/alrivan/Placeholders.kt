package com.alrivan

import androidx.compose.runtime.Composable
import com.alrivan.data.model.LoginResponse

// Screens still to be written, each by its own issue
@Composable fun AdminMainScreen(adminId: Long) {}
