/*
 * Holds one dashboard menu card; its title doubles as the navigation key.
 */
package com.alrivan

import androidx.compose.ui.graphics.vector.ImageVector

data class OwnerMenuData(
    val title: String,
    val icon: ImageVector,
    val description: String
)
