#!/usr/bin/env bash
# Called by Maven (generate-sources). Lays out the sources that compile (src/main/java and
# stubs/libs less the files named in build/pending.txt) in target/active-src, unpacks the AARs
# Maven resolved (lists written by dependency:build-classpath), puts their classes on the class
# paths, links resources with aapt v1 and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# the compiled sources: everything but the pending files (one path a line, relative to the project)
rm -rf "$T/active-src"; mkdir -p "$T/active-src"
for root in src/main/java stubs/libs; do
  [ -d "$BASE/$root" ] && cp -al "$BASE/$root/." "$T/active-src/"
done
if [ -f "$BASE/build/pending.txt" ]; then
  while IFS= read -r p; do
    case "$p" in ''|'#'*) continue ;; esac
    rel=${p#src/main/java/}; rel=${rel#stubs/libs/}
    rm -f "$T/active-src/$rel"
  done < "$BASE/build/pending.txt"
fi

mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$T/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$T/aars-test.txt")

# AARs built on the old support library: unpacked from a jetified copy (tools/Jetify.java, run
# with the jetifier-processor class path that Maven passes in JETIFIER_CP)
JETIFY_AARS=" vlayout-1.3.0.aar "
jetified() { # aar -> the AAR to unpack
  local aar=$1 out="$T/jetified/$(basename "$1")"
  case "$JETIFY_AARS" in *" $(basename "$aar") "*) ;; *) echo "$aar"; return ;; esac
  [ -n "${JETIFIER_CP:-}" ] || { echo "JETIFIER_CP not set: cannot jetify $aar" >&2; exit 1; }
  if [ ! -f "$out" ]; then
    mkdir -p "$T/jetified"
    java -cp "$JETIFIER_CP" "$(dirname "$0")/Jetify.java" "$aar" "$out" >&2
  fi
  echo "$out"
}

unpack() { # aar -> target/aar/<name>; echo dir
  local aar=$1 d="$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")_$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$(jetified "$aar")" -d "$d"
    # aapt1 cannot link attrs newer than framework-res (API 29) nor aapt2-only syntax:
    # drop resource folders qualified for API 30+ (a fallback exists in the base folder)
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} + 2>/dev/null || true
    # android:lStar, <macro>, <id name=>, duplicate styleable attrs: see fix-res.pl
    [ -d "$d/res" ] && perl "$(dirname "$0")/fix-res.pl" "$d/res"
    touch "$d/.done"
  fi
  echo "$d"
}
classes_into() { # dir dest
  local d=$1 dest=$2
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -n "$j" -d "$dest"  # -n: never over the fork's own classes (javac wrote them)
  done
  return 0
}

RES_ARGS=(); PKGS=()
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do IS_MAIN[$aar]=1; done
for aar in "${ALL_AARS[@]}"; do
  d=$(unpack "$aar")
  if [ -n "${IS_MAIN[$aar]:-}" ]; then classes_into "$d" "$T/classes"; else classes_into "$d" "$T/test-classes"; fi
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
# the project's own library packages import R from their own package names
PKGS+=(com.dorvidor.widget xyz.doikki.videocontroller com.dorvidor.screensaver com.dorvidor.weather)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -m -J "$T/generated-sources/aapt" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
