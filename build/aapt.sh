#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the classpath, resources for aapt) and runs Debian's
# aapt once: R for the app and every library, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-test-classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/aar-test-classes
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/unpacked/$(basename "$aar" .aar)
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d $dest -x 'META-INF/*' 2>/dev/null || true
    done
    if [ $kind = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.tz.tuozhe
P
