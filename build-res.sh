#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aars/<scope>/*.aar. Produces what javac, surefire and Robolectric (binary resources) need:
#  - classes.jar (+ libs/*.jar) of each AAR -> target/classes (test-scope AARs -> target/test-classes)
#  - aapt: app res + every AAR's res -> target/resources.ap_ and R.java for the app + every AAR package
#  - target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T="$B/target"; APP_PKG=$2
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
trap 'rm -rf "$T/aars"' EXIT   # consumed; next build copies afresh (no stale versions)
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"
res=(); pkgs=()
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # aapt1 compat: aapt2 shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1) -> <item type="id">;
    # drop format= on android: attrs in styleables (constraintlayout 2.x), which aapt1 calls a redefinition
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class only for AARs whose code references resources (non-empty R.txt) -> less R.java to compile
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=(); if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
# first -S wins; --auto-add-overlay lets the library dirs add their resources
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOP
echo "build-res: $(( ${#res[@]} / 2 )) AAR res dirs -> $T/resources.ap_; R.java for $APP_PKG + ${#pkgs[@]} AAR packages"
