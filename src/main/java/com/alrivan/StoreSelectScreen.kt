/*
 * Lets a customer pick a region, lists that region's stores and passes the tapped store's id and
 * name to onStoreClick. Regions load once per userId. RegionPicker writes addressDo and addressSi,
 * and the effect keyed on both runs searchRegionStores into stores once a city is chosen. The list
 * area shows one of three things: a prompt, a no-stores message or the store cards.
 */
package com.alrivan

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.DeepBlue

// 지역을 골라 매장을 찾고, 매장을 누르면 스탬프 카드로 이동
@Composable
fun StoreSelectScreen(userId: Long, onStoreClick: (Long, String) -> Unit) {
    val context = LocalContext.current
    val regions = remember { mutableStateOf(listOf<RegionResponse>()) }
    val addressDo = remember { mutableStateOf("") }
    val addressSi = remember { mutableStateOf("") }
    val stores = remember { mutableStateOf<List<StoreResponse>?>(null) }

    LaunchedEffect(userId) {
        try {
            // A non-successful response also has a null body, so the region list stays empty
            // without a toast.
            regions.value = RetrofitClient.instance.getRegions().body() ?: emptyList()
        } catch (e: Exception) {
            Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(addressDo.value, addressSi.value) {
        // No search is made until a city is chosen, so changing only the province does not fetch
        // anything.
        if (addressSi.value.isNotEmpty()) searchRegionStores(context, addressDo.value, addressSi.value, stores)
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        RegionPicker(regions.value, addressDo, addressSi)
        // Results are hidden while no city is selected, so an earlier search's stores do not show
        // after the city is cleared. null means not searched, and an empty list means searched
        // with no matches.
        val found = if (addressSi.value.isEmpty()) null else stores.value
        when {
            found == null -> Text("지역을 선택해 매장을 찾아보세요.", color = Color.Gray)
            found.isEmpty() -> Text("이 지역에 등록된 매장이 없습니다.", color = Color.Gray)
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(found) { store ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable { onStoreClick(store.id, store.storeName) },
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(16.dp)) {
                            Text(store.storeName, color = DeepBlue, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                            Text("${store.categoryName ?: ""} · ${store.addressSi} ${store.addressDetail ?: ""}", color = Color.Gray, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
