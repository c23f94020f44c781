#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# - unpacks each AAR's classes.jar into target/classes (test-only AARs into target/test-classes),
# - runs aapt over the manifest, src/main/res and the AARs' res into target/app.ap_ and writes R
#   for com.calbedor.speed, the packages below and each AAR's own package,
# - writes the test_config.properties through which Robolectric finds manifest, resources, assets.
set -euo pipefail
framework_res=$1
# Packages whose R the code imports and the first commit lacks (the first commit's own R.java stay).
extra=com.calbedor.mainlib:com.calbedor.ahcardviewlib:com.calbedor.advertsdk:com.calbedor.commonlib:com.calbedor.emoj:com.calbedor.mvp:com.calbedor.ums:com.calbedor.ahshare:com.calbedor.floatingball:com.calbedor.webview:com.calbedor.gcbcommon
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-unpacked" "$t/generated-sources/r"
res=(-S src/main/res)
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  unzip -qo "$aar" -d "$dir"
  if [ -e "$t/aars/main/$name.aar" ]; then dest=$t/classes; else dest=$t/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
  # jars an AAR bundles (React Native's infer-annotations)
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -e "$t/aars/main/$name.aar" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    extra=$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework_res" -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$extra"
here=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$t/app.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.calbedor.speed
PROPS
