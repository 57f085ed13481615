# Stand-in for the app's REST backend (the real server can't be had here): every endpoint the app calls, in memory.
"""Start with: python3 stubs/server.py [PORT]   (PORT 0 picks a free one; the first line printed names it)

Listens on 127.0.0.1 only. Categories, regions and the ADMIN account come from seed.json beside this file;
everything else (accounts, stores, prizes, stamps, coupons, notices, images) is made through the API.
"""
import json
import os
import random
import re
import secrets
import sys
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

BOXES = 3                 # lucky boxes shown per scan: winIndex is one of 0..BOXES-1
CARD = 10                 # stamps on a full card
TOKEN_SECONDS = 180       # an earning token expires after this
DEFAULT_LUCKY_RATE = 30   # percent chance of a bonus draw for a new store
WEEKDAYS = ["월", "화", "수", "목", "금", "토", "일"]
PERIODS = {"오늘": (0, 1), "어제": (1, 1), "최근 7일": (0, 7), "최근 30일": (0, 30)}  # (days back, length)

SEED = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8"))
lock = threading.Lock()
db = {"users": {}, "stores": {}, "prizes": {}, "notices": {}, "coupons": {}, "tokens": {}, "pending": {},
      "cards": {}, "log": [], "images": {}}
ids = {}


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def next_id(kind):
    ids[kind] = ids.get(kind, 0) + 1
    return ids[kind]


def now():
    return datetime.now()


def stamp(t):
    return t.strftime("%Y-%m-%d %H:%M:%S")


def need(cond, status=400, message="bad request"):
    if not cond:
        raise ApiError(status, message)


def get(kind, key, what="not found"):
    item = db[kind].get(int(key))
    need(item is not None, 404, what)
    return item


def add_user(username, password, nickname, phone, role):
    uid = next_id("users")
    db["users"][uid] = {"userId": uid, "username": username, "password": password, "nickname": nickname,
                        "phone": phone, "role": role, "createdAt": stamp(now()), "active": "Y"}
    return db["users"][uid]


def owner_store(user):
    return next((s for s in db["stores"].values() if s["ownerId"] == user["userId"]), None)


def user_view(u):
    store = owner_store(u)
    view = {k: v for k, v in u.items() if k != "password"}
    view.update(bizNumber=store and store["bizNumber"], storeName=store and store["storeName"])
    return view


def store_view(s):
    region = next((r for r in SEED["regions"] if r["id"] == s["regionId"]), {})
    category = next((c for c in SEED["categories"] if c["id"] == s["categoryId"]), {})
    owner = db["users"].get(s["ownerId"], {})
    view = {k: v for k, v in s.items() if k not in ("ownerId", "createdAt")}
    view.update(categoryName=category.get("name"), addressSi=region.get("addressSi", ""),
                ownerNickname=owner.get("nickname"))
    return view


def store_fields(info):
    return {"storeName": info["storeName"], "categoryId": int(info.get("categoryId") or 0),
            "regionId": int(info.get("regionId") or 0), "bizNumber": info.get("bizNumber") or "",
            "addressDetail": info.get("addressDetail") or "", "storePhone": info.get("storePhone") or "",
            "operatingHours": info.get("operatingHours") or "", "introText": info.get("introText")}


def biz_valid(number):
    digits = (number or "").replace("-", "")
    if len(digits) != 10 or not digits.isdigit():
        return False
    d = [int(c) for c in digits]
    total = sum(a * b for a, b in zip(d[:9], [1, 3, 7, 1, 3, 7, 1, 3, 5])) + d[8] * 5 // 10
    return (10 - total % 10) % 10 == d[9]


def draw(prizes):
    """One prize chosen by itemRate weight, or None."""
    prizes = [p for p in prizes if p["itemRate"] > 0]
    if not prizes:
        return None
    pick = random.uniform(0, sum(p["itemRate"] for p in prizes))
    for p in prizes:
        pick -= p["itemRate"]
        if pick <= 0:
            return p
    return prizes[-1]


def store_prizes(store_id, kind=None):
    return [p for p in db["prizes"].values() if p["storeId"] == store_id and kind in (None, p["prizeType"])]


def delete_store(store_id):
    db["stores"].pop(store_id, None)
    for kind in ("prizes", "notices", "coupons"):
        for key in [k for k, v in db[kind].items() if v["storeId"] == store_id]:
            del db[kind][key]
    db["log"] = [e for e in db["log"] if e["storeId"] != store_id]
    db["cards"] = {k: v for k, v in db["cards"].items() if k[1] != store_id}


def delete_user(uid):
    user = get("users", uid, "no such user")
    store = owner_store(user)
    if store:
        delete_store(store["id"])
    for key in [k for k, v in db["coupons"].items() if v["userId"] == uid]:
        del db["coupons"][key]
    db["log"] = [e for e in db["log"] if e["userId"] != uid]
    db["cards"] = {k: v for k, v in db["cards"].items() if k[0] != uid}
    del db["users"][uid]


def growth(current, before):
    diff = current - before
    return "0" if diff == 0 else ("+%d" % diff if diff > 0 else str(diff))


def counts(entries):
    return len({e["userId"] for e in entries}), sum(e["addedCount"] for e in entries), sum(1 for e in entries if e["bonus"])


def statistics(store_id, period):
    need(period in PERIODS, 400, "unknown period")
    back, days = PERIODS[period]
    start = now().replace(hour=0, minute=0, second=0, microsecond=0) - timedelta(days=back + days - 1)
    end, before = start + timedelta(days=days), start - timedelta(days=days)
    logs = [e for e in db["log"] if e["storeId"] == store_id]
    cur = [e for e in logs if start <= e["at"] < end]
    prev = [e for e in logs if before <= e["at"] < start]
    (c1, s1, j1), (c0, s0, j0) = counts(cur), counts(prev)
    dist = {}
    for e in cur:
        for name, kind in ((e["prizeName"], "STAMP_BONUS"), (e["rewardName"], "REWARD")):
            if name:
                dist[(name, kind)] = dist.get((name, kind), 0) + 1
    return {"customerCount": c1, "totalStamps": s1, "jackpotCount": j1,
            "customerGrowth": growth(c1, c0), "stampGrowth": growth(s1, s0), "jackpotGrowth": growth(j1, j0),
            "prizeDistributions": [{"prizeName": n, "count": c, "prizeType": k} for (n, k), c in dist.items()],
            "hourlyVisits": [{"hour": "%d시" % h, "count": sum(1 for e in cur if e["at"].hour == h)} for h in range(24)],
            "dayVisits": [{"day": d, "count": sum(1 for e in cur if e["at"].weekday() == i)} for i, d in enumerate(WEEKDAYS)]}


def month_counts(items, months):
    first = now().replace(day=1)
    keys = []
    for _ in range(months):
        keys.insert(0, first.strftime("%Y-%m"))
        first = (first - timedelta(days=1)).replace(day=1)
    return [{"month": m, "count": sum(1 for i in items if i["createdAt"].startswith(m))} for m in keys]


def multipart_file(headers, body, field):
    boundary = re.search(r"boundary=\"?([^\";]+)", headers.get("Content-Type", ""))
    need(boundary, 400, "multipart expected")
    for part in body.split(b"--" + boundary.group(1).encode()):
        head, _, data = part.partition(b"\r\n\r\n")
        if ('name="%s"' % field).encode() in head:
            return data[:-2] if data.endswith(b"\r\n") else data
    raise ApiError(400, "no %s part" % field)


# ---------- endpoints: (method, path pattern) -> handler(match, query, body, request) ----------
ROUTES = []


def route(method, pattern):
    def wrap(fn):
        ROUTES.append((method, re.compile("^/" + pattern + "$"), fn))
        return fn
    return wrap


@route("POST", r"api/auth/login")
def login(m, q, b, r):
    user = next((u for u in db["users"].values() if u["username"] == b.get("username")), None)
    need(user and user["password"] == b.get("password") and user["active"] == "Y", 401, "login failed")
    store = owner_store(user)
    return {"userId": user["userId"], "role": user["role"], "nickname": user["nickname"],
            "storeId": store and store["id"]}


@route("GET", r"api/auth/check-username")
def check_username(m, q, b, r):
    name = q.get("username", "")
    return bool(name) and all(u["username"] != name for u in db["users"].values())


@route("POST", r"api/auth/check-biz")
def check_biz(m, q, b, r):
    data = []
    for number in b.get("b_no") or []:
        ok = biz_valid(number)
        data.append({"b_no": number, "b_stt": "계속사업자" if ok else "", "b_stt_cd": "01" if ok else "",
                     "tax_type": "부가가치세 일반과세자" if ok else "국세청에 등록되지 않은 사업자등록번호입니다.",
                     "valid": "01" if ok else "02"})
    return {"request_cnt": len(data), "match_cnt": sum(1 for d in data if d["valid"] == "01"), "data": data}


@route("POST", r"api/auth/signup")
def signup(m, q, b, r):
    need(b.get("username") and b.get("password"), 400, "username and password required")
    need(check_username(None, {"username": b["username"]}, None, r), 409, "username taken")
    role = b.get("role") or "CUSTOMER"
    info = b.get("storeInfo")
    if role == "OWNER":
        need(info and info.get("storeName"), 400, "store info required")
    user = add_user(b["username"], b["password"], b.get("nickname") or "", b.get("phone") or "", role)
    if role == "OWNER":
        sid = next_id("stores")
        db["stores"][sid] = dict(store_fields(info), id=sid, ownerId=user["userId"], luckyRate=DEFAULT_LUCKY_RATE,
                                 profileImageUrl=None, staffPassword=info.get("staffPassword"),
                                 createdAt=user["createdAt"])
    return None


def person(b):
    return next((u for u in db["users"].values() if u["username"] == b.get("username")
                 and u["nickname"] == b.get("nickname") and u["phone"] == b.get("phone")), None)


@route("POST", r"api/auth/verify-user")
def verify_user(m, q, b, r):
    return person(b) is not None


@route("POST", r"api/auth/reset-pw")
def reset_pw(m, q, b, r):
    user = person(b)
    need(user, 404, "no matching user")
    need(b.get("newPassword"), 400, "newPassword required")
    user["password"] = b["newPassword"]
    return {"message": "비밀번호가 변경되었습니다."}


@route("POST", r"api/auth/find-id")
def find_id(m, q, b, r):
    user = next((u for u in db["users"].values() if u["nickname"] == b.get("nickname")
                 and u["phone"] == b.get("phone") and u["role"] == b.get("role")), None)
    need(user, 404, "no matching user")
    return {"username": user["username"]}


@route("GET", r"api/categories")
def categories(m, q, b, r):
    return SEED["categories"]


@route("GET", r"api/regions")
def regions(m, q, b, r):
    return SEED["regions"]


@route("GET", r"api/stores/search")
def search_stores(m, q, b, r):
    region_ids = {g["id"] for g in SEED["regions"]
                  if g["addressDo"] == q.get("addressDo") and g["addressSi"] == q.get("addressSi")}
    return [store_view(s) for s in db["stores"].values() if s["regionId"] in region_ids]


@route("GET", r"api/stores/owner/(\d+)")
def store_detail(m, q, b, r):
    return store_view(get("stores", m[1], "no such store"))


@route("PUT", r"api/stores/owner/(\d+)/detail")
def update_store(m, q, b, r):
    store = get("stores", m[1], "no such store")
    need(b.get("storeName"), 400, "storeName required")
    store.update(store_fields(b))
    if b.get("profileImageUrl"):
        store["profileImageUrl"] = b["profileImageUrl"]
    if b.get("staffPassword"):
        store["staffPassword"] = b["staffPassword"]
    return "ok"


@route("PUT", r"api/stores/owner/(\d+)/lucky-rate")
def lucky_rate(m, q, b, r):
    store = get("stores", m[1], "no such store")
    rate = int(q.get("luckyRate", "-1"))
    need(0 <= rate <= 100, 400, "luckyRate must be 0-100")
    store["luckyRate"] = rate
    return "ok"


@route("GET", r"api/stores/owner/statistics/(\d+)")
def store_statistics(m, q, b, r):
    get("stores", m[1], "no such store")
    return statistics(int(m[1]), q.get("period", "오늘"))


@route("POST", r"api/stores/owner/(\d+)/profile-image")
def profile_image(m, q, b, r):
    store = get("stores", m[1], "no such store")
    data = multipart_file(r.headers, b, "image")
    need(data, 400, "empty image")
    path = "/uploads/store_%d_%d.jpg" % (store["id"], next_id("images"))
    db["images"][path] = data
    store["profileImageUrl"] = path
    return "ok"


@route("PATCH", r"api/stores/(\d+)/staff-password")
def staff_password(m, q, b, r):
    store = get("stores", m[1], "no such store")
    need(b.get("staffPassword"), 400, "staffPassword required")
    store["staffPassword"] = b["staffPassword"]
    return None


@route("POST", r"api/stores/(\d+)/simulate-earn")
def simulate_earn(m, q, b, r):
    store = get("stores", m[1], "no such store")
    token = secrets.token_hex(16)
    db["tokens"][token] = {"storeId": store["id"], "expires": now() + timedelta(seconds=TOKEN_SECONDS), "used": False}
    return token


@route("POST", r"api/stamps/scan")
def scan(m, q, b, r):
    store = get("stores", b.get("storeId"), "no such store")
    get("users", b.get("userId"), "no such user")
    token = db["tokens"].get(b.get("qrToken") or "")
    need(token and token["storeId"] == store["id"] and not token["used"] and token["expires"] > now(),
         400, "invalid or used QR")
    token["used"] = True
    bonus = draw(store_prizes(store["id"], "STAMP_BONUS")) if random.uniform(0, 100) < store["luckyRate"] else None
    key = (int(b["userId"]), store["id"])
    result = {"resultType": "BONUS" if bonus else "NORMAL", "prizeName": bonus["prizeName"] if bonus else "",
              "addedCount": bonus["addedCount"] if bonus else 0, "currentCount": db["cards"].get(key, 0),
              "winIndex": random.randrange(BOXES) if bonus else -1, "rewardName": None}
    db["pending"][key] = result
    return result


@route("POST", r"api/stamps/confirm")
def confirm(m, q, b, r):
    key = (int(b.get("userId", 0)), int(b.get("storeId", 0)))
    scanned = db["pending"].pop(key, None)
    need(scanned, 400, "scan first")
    store = db["stores"][key[1]]
    won = scanned["winIndex"] >= 0 and b.get("selectedIndex") == scanned["winIndex"]
    added = 1 + (scanned["addedCount"] if won else 0)
    count, reward = db["cards"].get(key, 0) + added, None
    while count >= CARD:
        count -= CARD
        prize = draw(store_prizes(store["id"], "REWARD"))
        if prize:
            reward = prize["prizeName"]
            cid = next_id("coupons")
            db["coupons"][cid] = {"id": cid, "userId": key[0], "storeId": store["id"], "couponName": reward,
                                  "couponType": "REWARD", "storeName": store["storeName"],
                                  "expiredAt": stamp(now() + timedelta(days=90)), "isUsed": 0,
                                  "createdAt": stamp(now()), "usedAt": None}
    db["cards"][key] = count
    db["log"].append({"userId": key[0], "storeId": store["id"], "addedCount": added, "bonus": won, "at": now(),
                      "prizeName": scanned["prizeName"] if won else None, "rewardName": reward})
    return {"resultType": "BONUS" if won else "NORMAL", "prizeName": scanned["prizeName"] if won else "",
            "addedCount": added, "currentCount": count, "winIndex": scanned["winIndex"], "rewardName": reward}


@route("GET", r"api/stamps/count/(\d+)/(\d+)")
def stamp_count(m, q, b, r):
    return db["cards"].get((int(m[1]), int(m[2])), 0)


@route("GET", r"api/stamps/history/(\d+)")
def stamp_history(m, q, b, r):
    return [{"storeName": db["stores"][e["storeId"]]["storeName"], "addedCount": e["addedCount"],
             "createdAt": stamp(e["at"])} for e in reversed(db["log"]) if e["userId"] == int(m[1])]


@route("GET", r"api/stamps/rewards/(\d+)")
def store_rewards(m, q, b, r):
    return [{"prizeName": p["prizeName"], "prizeType": p["prizeType"]} for p in store_prizes(int(m[1]))]


@route("GET", r"api/coupons/(\d+)")
def my_coupons(m, q, b, r):
    return [{k: v for k, v in c.items() if k not in ("userId", "storeId")}
            for c in db["coupons"].values() if c["userId"] == int(m[1])]


@route("POST", r"api/coupons/use")
def use_coupon(m, q, b, r):
    coupon = get("coupons", b.get("couponId"), "no such coupon")
    need(not coupon["isUsed"], 409, "already used")
    need(db["stores"][coupon["storeId"]]["staffPassword"] == b.get("staffPassword"), 403, "wrong staff password")
    coupon.update(isUsed=1, usedAt=stamp(now()))
    return None


def prize_fields(b):
    need(b.get("prizeName") and b.get("prizeType") in ("STAMP_BONUS", "REWARD"), 400, "bad prize")
    return {"prizeName": b["prizeName"], "prizeType": b["prizeType"], "itemRate": int(b.get("itemRate") or 0),
            "addedCount": int(b.get("addedCount") or 0), "description": b.get("description") or ""}


@route("POST", r"api/owner/prizes/add")
def add_prize(m, q, b, r):
    get("stores", b.get("storeId"), "no such store")
    pid = next_id("prizes")
    db["prizes"][pid] = dict(prize_fields(b), id=pid, storeId=int(b["storeId"]))
    return None


@route("GET", r"api/owner/prizes/(\d+)")
def prizes(m, q, b, r):
    return [{k: v for k, v in p.items() if k != "storeId"} for p in store_prizes(int(m[1]))]


@route("PUT", r"api/owner/prizes/(\d+)")
def update_prize(m, q, b, r):
    get("prizes", m[1], "no such prize").update(prize_fields(b))
    return None


@route("DELETE", r"api/owner/prizes/(\d+)")
def delete_prize(m, q, b, r):
    get("prizes", m[1], "no such prize")
    del db["prizes"][int(m[1])]
    return "삭제되었습니다."


@route("GET", r"api/stores/(\d+)/notices")
def notices(m, q, b, r):
    return sorted(({k: v for k, v in n.items() if k != "storeId"} for n in db["notices"].values()
                   if n["storeId"] == int(m[1])), key=lambda n: -n["id"])


@route("POST", r"api/stores/(\d+)/notices")
def add_notice(m, q, b, r):
    get("stores", m[1], "no such store")
    need(b.get("title"), 400, "title required")
    nid = next_id("notices")
    db["notices"][nid] = {"id": nid, "storeId": int(m[1]), "title": b["title"], "content": b.get("content") or "",
                          "createdAt": stamp(now())}
    return None


@route("PUT", r"api/stores/(\d+)/notices/(\d+)")
def update_notice(m, q, b, r):
    notice = get("notices", m[2], "no such notice")
    need(notice["storeId"] == int(m[1]) and b.get("title"), 400, "bad notice")
    notice.update(title=b["title"], content=b.get("content") or "")
    return None


@route("DELETE", r"api/stores/(\d+)/notices/(\d+)")
def delete_notice(m, q, b, r):
    need(get("notices", m[2], "no such notice")["storeId"] == int(m[1]), 404, "no such notice")
    del db["notices"][int(m[2])]
    return None


@route("GET", r"api/users/(\d+)")
def user_info(m, q, b, r):
    return user_view(get("users", m[1], "no such user"))


@route("PUT", r"api/users/(\d+)")
def update_user(m, q, b, r):
    user = get("users", m[1], "no such user")
    need(b.get("nickname"), 400, "nickname required")
    user.update(nickname=b["nickname"], phone=b.get("phone") or "")
    if b.get("password"):
        user["password"] = b["password"]
    return None


@route("DELETE", r"api/users/(\d+)")
def remove_user(m, q, b, r):
    delete_user(int(m[1]))
    return "ok"


@route("PUT", r"api/users/(\d+)/nickname")
def nickname(m, q, b, r):
    user = get("users", m[1], "no such user")
    need(q.get("nickname"), 400, "nickname required")
    user["nickname"] = q["nickname"]
    return "ok"


@route("PUT", r"api/users/(\d+)/password")
def password(m, q, b, r):
    user = get("users", m[1], "no such user")
    need(user["password"] == b.get("currentPassword"), 400, "current password does not match")
    need(b.get("newPassword"), 400, "newPassword required")
    user["password"] = b["newPassword"]
    return "ok"


@route("GET", r"api/admin/users")
def all_users(m, q, b, r):
    return [user_view(u) for u in db["users"].values()]


@route("PATCH", r"api/admin/users/(\d+)/status")
def user_status(m, q, b, r):
    user = get("users", m[1], "no such user")
    need(q.get("active") in ("Y", "N"), 400, "active must be Y or N")
    user["active"] = q["active"]
    return None


@route("PATCH", r"api/admin/users/(\d+)/reset-password")
def admin_reset_password(m, q, b, r):
    user = get("users", m[1], "no such user")
    user["password"] = "tmp" + secrets.token_hex(3)
    return {"tempPassword": user["password"]}


@route("GET", r"api/admin/stores/search")
def admin_store_search(m, q, b, r):
    word = q.get("query", "")
    return [store_view(s) for s in db["stores"].values() if word and word in s["storeName"]]


@route("GET", r"api/admin/summary")
def admin_summary(m, q, b, r):
    months = int(q.get("months", "6"))
    need(1 <= months <= 24, 400, "months must be 1-24")
    return {"totalUsers": len(db["users"]), "totalStores": len(db["stores"]),
            "userGrowth": month_counts(db["users"].values(), months),
            "storeGrowth": month_counts(db["stores"].values(), months)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_any(self):
        url = urlsplit(self.path)
        path = unquote(url.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.command == "GET" and path in db["images"]:
            return self.reply(200, db["images"][path], "image/jpeg")
        for method, pattern, fn in ROUTES:
            match = pattern.match(path)
            if match and method == self.command:
                try:
                    json_body = self.headers.get("Content-Type", "").startswith("application/json")
                    body = json.loads(raw or b"null") if json_body else raw
                    with lock:
                        result = fn(match, query, body if body is not None else {}, self)
                    data = json.dumps(result, ensure_ascii=False).encode() if result is not None else b""
                    return self.reply(200, data)
                except ApiError as e:
                    return self.reply(e.status, json.dumps({"message": e.message}, ensure_ascii=False).encode())
                except (KeyError, ValueError, TypeError) as e:
                    return self.reply(400, json.dumps({"message": "bad request: %s" % e}).encode())
        self.reply(404, b'{"message": "no such endpoint"}')

    def reply(self, status, data, kind="application/json; charset=utf-8"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = handle_any

    def log_message(self, *args):
        pass


def main():
    admin = SEED["admin"]
    add_user(admin["username"], admin["password"], admin["nickname"], admin["phone"], "ADMIN")
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
