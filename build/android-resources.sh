#!/usr/bin/env bash
# The Android steps of an app module's build, run by Maven in generate-sources:
#  1. unpack each AAR that Maven copied to target/aars: its classes.jar (and libs/*.jar) into
#     target/classes (test-scope AARs into target/test-classes), its res/ kept for aapt;
#  2. link the app's res/ and the AARs' res/ with Debian's aapt into R (for the app's package,
#     each AAR's package and the extra packages given) and the resource apk that Robolectric loads.
# Usage: android-resources.sh MODULE_DIR TARGET_DIR [EXTRA:PACKAGES]
set -euo pipefail
module=$1 target=$2 extra=${3:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # AAR_DIR CLASSES_DIR
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aars/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; }
    done
    echo "$dir"
  done
}
mkdir -p "$target/classes" "$target/test-classes"
main_aars=$(unpack "$target/aars/main" "$target/classes")
unpack "$target/aars/test" "$target/test-classes" >/dev/null

res_args=(-S "$module/src/main/res")
packages=$extra
for dir in $main_aars; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=${packages:+$packages:}$pkg
done
assets=()
[ -d "$module/src/main/assets" ] && assets=(-A "$module/src/main/assets")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$module/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  ${packages:+--extra-packages "$packages"} \
  -F "$target/resources.ap_"
