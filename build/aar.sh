#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar (classes into classes/, test-only ones into
# test-classes/) and makes the R classes of the app and every library with Debian's aapt.
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
X="$T/aar-x"; GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$X"
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$X/$n"
  [ -d "$d" ] && continue
  unzip -qo "$a" -d "$d"
  out="$T/classes"; case "$n" in androidx.test.*) out="$T/test-classes";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  # aapt v1 knows neither <id name=".."/> nor the API 31 attribute android:lStar
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
done
ress=(); pkgs=()
for d in "$X"/*/; do
  case "$(basename "$d")" in androidx.test.*) continue;; esac
  [ -d "$d/res" ] && ress+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${ress[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/resources.ap_"
rm -f "$GEN/com/alrivan/R.java"   # the app's own R.java, with its pinned ids, stays the app's R
f="$GEN/androidx/core/R.java"
grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
  's#^([[:space:]]*public static final int )ColorStateListItem_lStar = ([0-9a-fx]+);#&\n\1ColorStateListItem_android_lStar = \2;#' "$f"
