/*
 * The owner's settings screen: a list of items (sub-screen 0) and one editor per item, switched by
 * currentSubScreen, which starts at targetScreen. refreshStoreData fills storeData, regionList and
 * categoryList once per storeId, and nothing below the top bar is drawn until storeData is set.
 * Each editor calls back with its values, and the save is launched on the shared scope, passing
 * these states and currentSubScreen to the update function. A button on the list opens a dialog
 * that deletes the user.
 */
package com.alrivan

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

// 설정 목록의 항목: 하위 화면 번호와 제목 (7번은 대시보드의 비밀번호 안내가 바로 엶)
private val SETTING_ITEMS = listOf(1 to "기본 정보", 2 to "지역/주소", 3 to "매장 소개", 4 to "프로필 이미지", 5 to "사장님 닉네임", 7 to "매장 비밀번호")

// 매장 설정: 목록(0)과 각 항목의 수정 화면
@Composable
fun StoreSettingScreen(storeId: Long, userId: Long, targetScreen: Int, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val storeData = remember { mutableStateOf<StoreResponse?>(null) }
    val regionList = remember { mutableStateOf(listOf<RegionResponse>()) }
    val categoryList = remember { mutableStateOf(listOf<CategoryResponse>()) }
    // remember has no key, so a later change to targetScreen does not move a screen that is
    // already shown.
    val currentSubScreen = remember { mutableIntStateOf(targetScreen) }
    val showDeleteDialog = remember { mutableStateOf(false) }

    LaunchedEffect(storeId) { refreshStoreData(scope, storeId, storeData, regionList, categoryList) }

    val sub = currentSubScreen.intValue
    Column(Modifier.fillMaxSize()) {
        // Sub-screen 0 has no entry in SETTING_ITEMS, so the list shows the generic title.
        ScreenTopBar(SETTING_ITEMS.firstOrNull { it.first == sub }?.second ?: "매장 설정") {
            // Back leaves the screen from the list, or from the editor it was opened on directly;
            // otherwise it returns to the list. With targetScreen 0, opening item 3 and pressing
            // back twice goes 3, then 0, then onBack, while with targetScreen 7 a single press
            // leaves.
            if (sub == 0 || sub == targetScreen) onBack() else currentSubScreen.intValue = 0
        }
        val store = storeData.value ?: return@Column
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Any number not handled below, including 0, shows the list.
            when (sub) {
                1 -> BasicInfoEditor(store, categoryList.value) { name, catId, biz, phone, hours ->
                    scope.launch { toastOnNetworkError(context) { updateStoreBasicInfo(name, catId, biz, phone, hours, storeId, context, storeData, scope, regionList, categoryList, currentSubScreen) } }
                }
                2 -> RegionEditor(store, regionList.value) { regId, detail ->
                    scope.launch { toastOnNetworkError(context) { updateStoreRegionDetail(regId, detail, storeId, storeData, scope, regionList, categoryList, currentSubScreen) } }
                }
                3 -> TextEditor("매장 소개", store.introText ?: "") {
                    scope.launch { toastOnNetworkError(context) { updateStoreIntro(it, storeId, context, storeData, scope, regionList, categoryList, currentSubScreen) } }
                }
                4 -> {
                    // The picker is registered only while image editing is shown; a cancelled pick
                    // gives a null uri and does nothing.
                    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                        uri?.let { scope.launch { toastOnNetworkError(context) { uploadStoreImage(context, it, storeId, scope, storeData, regionList, categoryList) } } }
                    }
                    // Removing a trailing slash from BASE_URL keeps exactly one slash when the
                    // stored path begins with one.
                    store.profileImageUrl?.let { path ->
                        AsyncImage(RetrofitClient.BASE_URL.removeSuffix("/") + path, contentDescription = "매장 이미지", modifier = Modifier.size(160.dp))
                        Text("등록된 이미지: $path", color = Color.Gray)
                    }
                    Button(onClick = { picker.launch("image/*") }, colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)) { Text("이미지 선택") }
                }
                5 -> TextEditor("사장님 닉네임", store.ownerNickname ?: "") {
                    scope.launch { toastOnNetworkError(context) { updateNickname(userId, it, context, scope, storeId, storeData, regionList, categoryList, currentSubScreen) } }
                }
                7 -> TextEditor("새 매장 비밀번호", "") {
                    scope.launch { changeStaffPassword(it, storeId, context, scope, storeData, regionList, categoryList, currentSubScreen) }
                }
                else -> {
                    // values.getValue throws for a missing key, so every number in SETTING_ITEMS
                    // needs an entry here. The password row only reports whether the stored
                    // password equals the literal being checked, and never shows the password
                    // itself.
                    val values = mapOf(
                        1 to "${store.storeName} · ${store.categoryName ?: ""}",
                        2 to "${store.addressSi} ${store.addressDetail ?: ""}",
                        3 to (store.introText ?: "소개 문구가 없습니다."),
                        4 to (store.profileImageUrl ?: "이미지 없음"),
                        5 to (store.ownerNickname ?: ""),
                        7 to if (store.staffPassword == "1234") "초기 비밀번호 사용 중" else "설정됨"
                    )
                    SETTING_ITEMS.forEach { (number, title) ->
                        Row(Modifier.fillMaxWidth().clickable { currentSubScreen.intValue = number }, verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(title, color = DeepBlue, fontWeight = FontWeight.Bold)
                                Text(values.getValue(number), color = Color.Gray)
                            }
                            TextButton(onClick = { currentSubScreen.intValue = number }, content = editButtonTextLambda)
                        }
                    }
                    Button(
                        onClick = { showDeleteDialog.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE11D48)),
                        content = deleteAllButtonTextLambda
                    )
                }
            }
        }
    }

    if (showDeleteDialog.value) {
        // The dialog sits outside the column and is opened only from the list's delete button.
        // logoutToAuth is handed to deleteUserAndLogout as its callback.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            icon = warningIconLambda,
            title = exitQuestionTextLambda,
            text = deleteWarningColumnLambda,
            confirmButton = {
                Button(
                    onClick = { scope.launch { deleteUserAndLogout(userId, context) { logoutToAuth(context) } } },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE11D48)),
                    content = deleteAllButtonTextLambda
                )
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }, content = cancelButtonTextLambda) }
        )
    }
}

/**
 * A full-width save button that is enabled by default.
 */
@Composable
private fun SaveButton(enabled: Boolean = true, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)) {
        Text("저장하기")
    }
}

@Composable
private fun TextEditor(label: String, initial: String, onSave: (String) -> Unit) {
    // The text is seeded from initial only when the editor first appears, so a refreshed store
    // value does not overwrite what is being typed; leaving and reopening the editor seeds it
    // again.
    val text = remember { mutableStateOf(initial) }
    Field(label, text)
    // Blank or whitespace-only text disables saving.
    SaveButton(text.value.isNotBlank()) { onSave(text.value) }
}

/**
 * Edits the name, category, business number, phone and hours, checks the business number itself
 * through checkBusinessNumber, and hands all five values to onSave.
 */
@Composable
private fun BasicInfoEditor(store: StoreResponse, categories: List<CategoryResponse>, onSave: (String, Long, String, String, String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf(store.storeName) }
    val categoryId = remember { mutableStateOf(store.categoryId) }
    val bizNumber = remember { mutableStateOf(store.bizNumber ?: "") }
    val phone = remember { mutableStateOf(store.storePhone ?: "") }
    val hours = remember { mutableStateOf(store.operatingHours ?: "") }
    val isCheckingBiz = remember { mutableStateOf(false) }
    val isBizVerified = remember { mutableStateOf(false) }
    val isBizEditable = remember { mutableStateOf(true) }

    Field("매장 이름", name)
    // Categories are matched by name, so when names repeat, the first match's id is used.
    ChoiceRow("업종", categories.map { it.name }, categories.firstOrNull { it.id == categoryId.value }?.name) { picked ->
        categoryId.value = categories.first { it.name == picked }.id
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Any edit clears the verified flag, so a changed number has to be checked again.
        OutlinedTextField(
            value = bizNumber.value,
            onValueChange = { bizNumber.value = it; isBizVerified.value = false },
            label = numberInputLabelLambda,
            enabled = isBizEditable.value,
            singleLine = true,
            modifier = Modifier.weight(1f)
        )
        // The check button is disabled while a check is running or once isBizEditable is off;
        // checkBusinessNumber receives all three flags to update.
        TextButton(
            onClick = { scope.launch { checkBusinessNumber(context, isCheckingBiz, bizNumber, isBizVerified, isBizEditable) } },
            enabled = isBizEditable.value && !isCheckingBiz.value
        ) { Text(if (isBizVerified.value) "인증됨" else "인증") }
    }
    Field("매장 전화번호", phone)
    Field("영업 시간", hours)
    // 사업자 번호를 바꿨다면 인증을 마쳐야 저장할 수 있음
    SaveButton(name.value.isNotBlank() && (bizNumber.value == store.bizNumber || isBizVerified.value)) {
        // An unchanged number passes by equality. A store with a null number starts with an empty
        // field, which does not equal null, so it needs a check before it can save.
        onSave(name.value, categoryId.value, bizNumber.value, phone.value, hours.value)
    }
}

/**
 * Picks a province and city from regions plus a detail address, starting from the store's current
 * region, and saves the matching region's id.
 */
@Composable
private fun RegionEditor(store: StoreResponse, regions: List<RegionResponse>, onSave: (Long, String) -> Unit) {
    val current = regions.firstOrNull { it.id == store.regionId }
    val addressDo = remember { mutableStateOf(current?.addressDo ?: "") }
    val addressSi = remember { mutableStateOf(current?.addressSi ?: "") }
    val detail = remember { mutableStateOf(store.addressDetail ?: "") }
    // This is recomputed on every recomposition and is null when the chosen pair is not in
    // regions.
    val picked = regions.firstOrNull { it.addressDo == addressDo.value && it.addressSi == addressSi.value }

    RegionPicker(regions, addressDo, addressSi)
    Field("상세 주소", detail)
    // The button is enabled only while picked is non-null, which the !! relies on.
    SaveButton(picked != null) { onSave(picked!!.id, detail.value) }
}
