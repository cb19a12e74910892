#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class folders, compiles the app's and the AARs' resources
# with Debian's aapt into R classes and resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
BASEDIR=$(cd "${BASEDIR:-.}" && pwd)
BUILD_DIR=${BUILD_DIR:-$BASEDIR/target}
ANDROID_PACKAGE=${ANDROID_PACKAGE:?set ANDROID_PACKAGE}
ANDROID_EXTRA_PACKAGES=${ANDROID_EXTRA_PACKAGES:-}
ANDROID_RES_DIRS=${ANDROID_RES_DIRS:-src/main/res}
ANDROID_FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$ANDROID_FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt, android-framework-res and unzip:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
rm -rf "$BUILD_DIR/android" "$BUILD_DIR/generated-sources/r"
mkdir -p "$BUILD_DIR/android" "$BUILD_DIR/generated-sources/r" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes/com/android/tools"

for aar in "$BUILD_DIR"/aar/main/*.aar "$BUILD_DIR"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
done

unpack_classes() { # $1 aar folder, $2 class folder
  local jar entries
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    entries=$(unzip -Z1 "$jar")
    if ! grep -qv '^META-INF/' <<<"$entries"; then continue; fi
    if grep -q '^META-INF/' <<<"$entries"; then unzip -qo "$jar" -x 'META-INF/*' -d "$2"; else unzip -qo "$jar" -d "$2"; fi
  done
}

main_dirs=()
if [ -f "$BUILD_DIR/aar/main.list" ]; then
  while read -r name; do
    [ -d "$BUILD_DIR/aar/main/$name" ] && main_dirs+=("$BUILD_DIR/aar/main/$name")
  done < <(sed -n 's/^ *\([^: ]*\):\([^: ]*\):aar:\([^: ]*\):.*/\1.\2-\3/p' "$BUILD_DIR/aar/main.list")
fi
for d in "${main_dirs[@]}"; do unpack_classes "$d" "$BUILD_DIR/classes"; done
for d in "$BUILD_DIR"/aar/test/*/; do [ -d "$d" ] && unpack_classes "${d%/}" "$BUILD_DIR/test-classes"; done

args=(package -f -m --auto-add-overlay --no-version-vectors -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$ANDROID_FRAMEWORK_RES")
IFS=':' read -r -a res_dirs <<<"$ANDROID_RES_DIRS"
for r in "${res_dirs[@]}"; do [ -d "$BASEDIR/$r" ] && args+=(-S "$BASEDIR/$r"); done
IFS=':' read -r -a packages <<<"$ANDROID_EXTRA_PACKAGES"
assets=()
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [[ " ${packages[*]:-} " != *" $pkg "* ]]; then packages+=("$pkg"); fi
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then assets+=(-A "$d/assets"); fi
done
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
args+=("${assets[@]}" -J "$BUILD_DIR/generated-sources/r")
if [ ${#packages[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
args+=(--output-text-symbols "$BUILD_DIR/android" -F "$BUILD_DIR/android/resources.ap_")
printf '%q ' "$AAPT" "${args[@]}" > "$BUILD_DIR/android/aapt-command.txt"
if ! "$AAPT" "${args[@]}" > "$BUILD_DIR/android/aapt.log" 2>&1; then cat "$BUILD_DIR/android/aapt.log" >&2; exit 1; fi

cat > "$BUILD_DIR/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$BUILD_DIR/android/resources.ap_
android_custom_package=$ANDROID_PACKAGE
PROPS
