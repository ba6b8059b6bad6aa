#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# makes R with Debian's aapt and writes the resources file and config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
resdirs=() pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  # test-only AARs (androidx.test) go on the test class path
  dest="$T/classes"; case "$name" in androidx.test.*) dest="$T/test-classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'; done
  case "$name" in androidx.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FW" -F "$T/resources.ap_" --extra-packages "$extra"
abs=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$T/resources.ap_
android_custom_package=com.syvovio.ipp
CFG
