/*
 * Hosts the store owner's home screen: the activity reads the store id, user id and store name
 * from its launching intent and passes them to a composable dashboard, along with callbacks for
 * logout and menu navigation. The dashboard keeps its data in remembered state holders that
 * loadOwnerDashboard fills each time the screen reaches RESUMED. From that state it draws a
 * header, a statistics card, an initial-password alert and a two-column menu grid. A menu tap
 * sends the card's title back up, and the activity maps that title to a child activity, forwarding
 * the same three extras.
 */
package com.alrivan

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.GppGood
import androidx.compose.material.icons.filled.GppMaybe
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import coil.compose.AsyncImage
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.ALRIVANTheme
import com.alrivan.ui.theme.BackgroundGray
import com.alrivan.ui.theme.DeepBlue
import com.alrivan.ui.theme.Gold

/**
 * Owner entry activity; all UI is composed in onCreate and the class keeps no state in fields.
 */
class OwnerMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 인텐트로 전달받은 storeId와 userId
        val currentStoreId = intent.getLongExtra("STORE_ID", 0L)
        // A missing extra leaves both ids at 0, and that 0 is forwarded as is to the dashboard and
        // to every child screen.
        val currentUserId = intent.getLongExtra("USER_ID", 0L)
        // The fallback name is shown only until the store detail response supplies the real name.
        val initialStoreName = intent.getStringExtra("STORE_NAME") ?: "우리 매장"

        setContent {
            // ✅ 라이트 모드 고정, 동적 색상 미사용
            ALRIVANTheme(darkTheme = false, dynamicColor = false) {
                // ✅ Surface로 전체 배경색 지정
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    // Logout clears every key in AUTH_PREFS and then starts AuthActivity with
                    // NEW_TASK and CLEAR_TASK, which empties the task so Back cannot return to
                    // this dashboard.
                    OwnerDashboardScreen(
                        storeId = currentStoreId,
                        userId = currentUserId,
                        initialStoreName = initialStoreName,
                        onLogout = {
                            // 1. 로컬 저장 로그인 정보 삭제
                            val sharedPref = getSharedPreferences("AUTH_PREFS", MODE_PRIVATE)
                            sharedPref.edit().clear().apply()

                            // 2. 로그인 화면으로 복귀
                            val intent = Intent(this, AuthActivity::class.java)
                            // 이전 스택을 모두 지우고 새로운 태스크로 시작
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()

                            Toast.makeText(this, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()
                        },
                        onMenuClick = { menuTitle ->
                            // ✅ 메뉴 타이틀에 따라 적절한 자식 화면으로 이동 (해당 없는 항목은 무시)
                            val targetActivity: Class<*>? = when (menuTitle) {
                                "상품 관리" -> PrizeManagementActivity::class.java
                                "QR 관리" -> QRManagementActivity::class.java
                                "당첨 확률" -> ProbabilityManagementActivity::class.java
                                "통계/분석" -> StatisticsActivity::class.java
                                "매장 설정" -> StoreSettingActivity::class.java
                                "공지/알림" -> NoticeManagementActivity::class.java
                                else -> null
                            }

                            if (targetActivity != null) {
                                // Reached only for the six titles in the when above; they must
                                // match the OwnerMenuData titles exactly, or a tap on that card
                                // does nothing.
                                val intent = Intent(this, targetActivity).apply {
                                    // ✅ 다음 화면에서도 storeId, userId, storeName을 쓸 수 있도록 전달
                                    putExtra("STORE_ID", currentStoreId)
                                    putExtra("USER_ID", currentUserId)
                                    // The intent's initial name is forwarded, not the name loaded
                                    // from the server; the password dialog forwards the loaded one
                                    // instead.
                                    putExtra("STORE_NAME", initialStoreName)
                                }
                                // This activity is not finished, so Back from the child returns
                                // here, and the resume starts a fresh dashboard load.
                                startActivity(intent)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateful dashboard that owns its remembered state and hands the holders themselves, not their
 * values, to loadOwnerDashboard, so the fetch can write into them from its coroutine.
 */
@Composable
fun OwnerDashboardScreen(
    storeId: Long,
    userId: Long,
    initialStoreName: String,
    onLogout: () -> Unit,
    onMenuClick: (String) -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val lifecycleOwner = LocalLifecycleOwner.current
    
    val activity = context as? ComponentActivity
    // Admin mode comes from the hosting activity's intent, not from a parameter; if the context is
    // not a ComponentActivity, the flag is false and the banner's finish call does nothing.
    val isAdminMode = activity?.intent?.getBooleanExtra("IS_ADMIN_MODE", false) ?: false

    // State starts from the intent's store name with 0% luck and no statistics, so the card shows
    // zero counts until the first load completes.
    val storeName = remember { mutableStateOf(initialStoreName) }
    val luckyRate = remember { mutableIntStateOf(0) }
    val todayStats = remember { mutableStateOf<StatisticsResponse?>(null) }
    val profileImageUrl = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    // Until loading finishes the password is empty, which differs from "1234", so the badge reads
    // as safe until the real value arrives.
    val staffPassword = remember { mutableStateOf("") }
    
    // 이미지 확대 및 알림 관련 상태
    val initialPwdAlert = remember { mutableStateOf(false) }
    // The same holder is passed to the fetch as an object and delegated to a var here, so the
    // fetch can open the dialog and the dialog callbacks can close it.
    var showInitialPwdAlert by initialPwdAlert
    var showImageZoom by remember { mutableStateOf(false) }

    val path = profileImageUrl.value
    // A null or empty path gives null, which makes the header show the placeholder icon instead of
    // loading an image.
    val fullImageUrl = if (path.isNullOrEmpty()) null
    else {
        // Exactly one slash ends up between base and path: with base "B/" and path "img/a.png" or
        // "/img/a.png", both give "B/img/a.png".
        val baseUrl = RetrofitClient.BASE_URL.removeSuffix("/")
        val connectPath = if (path.startsWith("/")) path else "/$path"
        "$baseUrl$connectPath"
    }

    // Keyed on storeId and lifecycleOwner, so another store restarts the effect; repeatOnLifecycle
    // runs the fetch each time the screen enters RESUMED and cancels it when the screen pauses.
    LaunchedEffect(storeId, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Because each resume fetches again, a password still equal to "1234" raises the alert
            // again after every return to this screen.
            loadOwnerDashboard(context, storeId, isLoading, storeName, luckyRate, profileImageUrl, staffPassword, initialPwdAlert, todayStats)
        }
    }

    // 비밀번호 변경 유도 알림창
    if (showInitialPwdAlert) {
        // Either button or a tap outside only hides the dialog for now; the next resume may show
        // it again.
        AlertDialog(
            onDismissRequest = { showInitialPwdAlert = false },
            title = {
                Text("보안 설정 안내", fontWeight = FontWeight.ExtraBold, color = Color.Black)
            },
            text = {
                Column {
                    Text("회원님, 보안 강화를 위해 초기 비밀번호(1234)를 변경해 주세요.", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("비밀번호 유출 시 지급된 포인트/캐쉬를 임의로 사용하여 사장님께 입금을 요청할 수 있습니다.", color = Color.Black)
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        showInitialPwdAlert = false
                        val intent = Intent(context, StoreSettingActivity::class.java).apply {
                            // Unlike menu navigation, this intent forwards the loaded store name
                            // and adds a TARGET_SCREEN extra for StoreSettingActivity.
                            putExtra("STORE_ID", storeId)
                            putExtra("USER_ID", userId)
                            putExtra("STORE_NAME", storeName.value)
                            putExtra("TARGET_SCREEN", 7)
                        }
                        context.startActivity(intent)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
                ) {
                    Text("비밀번호 변경하기")
                }
            },
            dismissButton = {
                TextButton(onClick = { showInitialPwdAlert = false }) {
                    Text("다음에 하기", color = Color.Gray)
                }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = Color.White
        )
    }

    // 이미지 확대 다이얼로그
    if (showImageZoom && !profileImageUrl.value.isNullOrEmpty()) {
        // The dialog gets the raw server path, not fullImageUrl; the !! is covered by the
        // null-or-empty check in the condition above.
        ImageZoomDialog(profileImageUrl.value!!, storeName.value) {
            showImageZoom = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundGray)
            .verticalScroll(scrollState)
            .padding(horizontal = 24.dp)
    ) {
        Spacer(modifier = Modifier.height(48.dp))

        // The banner finishes this activity, which returns to the activity beneath it in the back
        // stack.
        if (isAdminMode) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .clickable { activity?.finish() },
                shape = RoundedCornerShape(12.dp),
                color = DeepBlue.copy(alpha = 0.1f),
                border = BorderStroke(1.dp, DeepBlue.copy(alpha = 0.2f))
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(Icons.Default.Info, null, modifier = Modifier.size(14.dp), tint = DeepBlue)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "🚨 최고관리자 대리 접속 중 (클릭 시 복귀)",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = DeepBlue
                    )
                }
            }
        }

        // 상단 헤더
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFE2E8F0))
                    .clickable {
                        // The zoom opens only when an image path exists; with no image, taps on
                        // the avatar do nothing.
                        if (!profileImageUrl.value.isNullOrEmpty()) {
                            showImageZoom = true
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // This depends on fullImageUrl, which is recomputed from profileImageUrl on every
                // recomposition, so a newly loaded path swaps in the image.
                if (!fullImageUrl.isNullOrEmpty()) {
                    AsyncImage(
                        model = fullImageUrl,
                        contentDescription = "Store Profile",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(Icons.Default.Person, null, modifier = Modifier.fillMaxSize().padding(12.dp), tint = Color.White)
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "반가워요, 사장님!", color = Color.Gray, fontSize = 13.sp)
                Text(
                    text = storeName.value,
                    color = DeepBlue,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Logout runs with no confirmation step.
            IconButton(onClick = onLogout) { Icon(Icons.Default.Logout, contentDescription = null) }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // 오늘의 실적 및 보안 정보 통합 카드
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = DeepBlue),
            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // 좌측: 오늘 방문 고객
                        Column {
                            Text(text = "오늘 방문 고객", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                            Row(verticalAlignment = Alignment.Bottom) {
                                // The count falls back to 0 while statistics are null, that is,
                                // before the first load or after one that fails.
                                Text(text = "${todayStats.value?.customerCount ?: 0}", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
                                Text(text = "명", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(start = 2.dp, bottom = 3.dp))
                            }
                        }
                        
                        Spacer(modifier = Modifier.width(20.dp))
                        Box(modifier = Modifier.width(1.dp).height(24.dp).background(Color.White.copy(alpha = 0.15f)))
                        Spacer(modifier = Modifier.width(20.dp))
                        
                        // 오늘 누적 스탬프
                        Column {
                            Text(text = "오늘 누적 스탬프", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                            Row(verticalAlignment = Alignment.Bottom) {
                                Text(text = "${todayStats.value?.totalStamps ?: 0}", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
                                Text(text = "개", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(start = 2.dp, bottom = 3.dp))
                            }
                        }
                    }
                    
                    // The weighted spacer pushes the security badge to the right edge of the card.
                    Spacer(modifier = Modifier.weight(1f))
                    
                    // 초기 비밀번호 사용 여부에 따른 보안 뱃지
                    val isInitial = staffPassword.value == "1234"
                    // The badge compares against the same "1234" literal as the fetch; the gold
                    // "weak" style and the green "safe" style are chosen together from isInitial.
                    Surface(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                        color = (if (isInitial) Gold else Color(0xFF4ADE80)).copy(alpha = 0.15f),
                        border = BorderStroke(1.dp, (if (isInitial) Gold else Color(0xFF4ADE80)).copy(alpha = 0.3f))
                    ) {
                        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                if (isInitial) Icons.Default.GppMaybe else Icons.Default.GppGood, 
                                null, 
                                modifier = Modifier.size(12.dp), 
                                tint = if (isInitial) Gold else Color(0xFF4ADE80)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = if (isInitial) "보안 취약" else "보안 안전", 
                                color = if (isInitial) Gold else Color(0xFF4ADE80), 
                                fontSize = 10.sp, 
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Growth strings are passed through unparsed, and GrowthChip decides how to
                    // show empty values.
                    GrowthChip("방문", todayStats.value?.customerGrowth, Color(0xFF22D3EE))
                    Spacer(modifier = Modifier.width(8.dp))
                    GrowthChip("적립", todayStats.value?.stampGrowth, Color(0xFF4ADE80))
                    Spacer(modifier = Modifier.weight(1f))
                    // The rate is shown as a whole-number percent exactly as the server sent it.
                    Text(text = "당첨률 ${luckyRate.intValue}%", color = Color.White.copy(alpha = 0.4f), fontSize = 11.sp)
                }
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        // 메뉴 그리드
        Text(text = "스마트 매장 관리", color = DeepBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(16.dp))
        
        // List order sets the grid: chunked(2) makes three rows of two, and the titles double as
        // navigation keys for the activity's when.
        val ownerMenus = listOf(
            OwnerMenuData("상품 관리", Icons.Default.CardGiftcard, "경품/보상 설정"),
            OwnerMenuData("당첨 확률", Icons.Default.Tune, "당첨 비중 조절"),
            OwnerMenuData("통계/분석", Icons.Default.BarChart, "매출 데이터 분석"),
                        OwnerMenuData("QR 관리", Icons.Default.QrCode, "적립 QR 코드"),
                        OwnerMenuData("공지/알림", Icons.Default.Campaign, "푸시 메시지 발송"),
                        OwnerMenuData("매장 설정", Icons.Default.Storefront, "영업 정보 수정")

        )
        
        // If the list had an odd length, the last row would hold one card whose weight(1f) fills
        // the full width.
        ownerMenus.chunked(2).forEach { rowItems ->
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                rowItems.forEach { menu ->
                    OwnerMenuCard(modifier = Modifier.weight(1f), menu = menu, onClick = { onMenuClick(menu.title) })
                }
            }
        }

        Spacer(modifier = Modifier.height(40.dp))
    }
}

@Composable
fun GrowthChip(label: String, growth: String?, activeColor: Color) {
    // A null, blank or "0" growth becomes "-"; any other string is shown verbatim, so "+12%" with
    // label "방문" displays "전일대비 방문 +12%".
    val displayGrowth = if (growth.isNullOrBlank() || growth == "0") "-" else growth
    
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = Color.White.copy(alpha = 0.1f)
    ) {
        val text = "전일대비 $label $displayGrowth"
        // The colour is chosen by comparing with the placeholder, so a server value of "-" is also
        // dimmed.
        val color = if (displayGrowth == "-") Color.White.copy(alpha = 0.5f) else activeColor
        
        Text(
            text = text,
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}

@Composable
fun OwnerMenuCard(modifier: Modifier = Modifier, menu: OwnerMenuData, onClick: () -> Unit) {
    // The fixed 140dp height keeps both cards in a row equal; the caller's modifier, which carries
    // the row weight, comes before height and clickable.
    Card(
        modifier = modifier.height(140.dp).clickable { onClick() },
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Content is centred vertically within the fixed-height card.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Center) {
            Box(
                modifier = Modifier.size(38.dp).background(DeepBlue.copy(alpha = 0.08f), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(menu.icon, null, modifier = Modifier.size(22.dp), tint = DeepBlue)
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(menu.title, color = DeepBlue, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(menu.description, color = Color.Gray, fontSize = 12.sp)
        }
    }
}
