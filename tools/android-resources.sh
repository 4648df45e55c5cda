#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path, makes R with aapt and writes Robolectric's test_config.properties.
set -e
base=$1 target=$2
cd "$target"
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=()
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  case $d in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # 11: the jar has no META-INF to leave out
    [ ! -f "$j" ] || unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -J generated-sources/r -F resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixmera.android.itntsalontoday\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > test-classes/com/android/tools/test_config.properties
