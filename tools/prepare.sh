#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path and no Android
# resource tool runs, so this unpacks each AAR's classes onto the class paths, has Debian's aapt
# build R for the app and every library package plus the resource APK that Robolectric reads, and
# makes the self-signed certificate of the stand-in backend (stubs/).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in $t/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p $t/generated-sources/aapt
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J $t/generated-sources/aapt -F $t/resources.ap_
config=$t/test-classes/com/android/tools
mkdir -p $config
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$t/resources.ap_"
  echo "android_custom_package=com.garleren.newswirefm"
} > $config/test_config.properties
# The stand-in backend's key and the JVM's trust store: one certificate for the app's host names.
if [ ! -f $t/stubs.p12 ]; then
  names=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' stubs/hosts)
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext "SAN=${names#,}" -storetype PKCS12 -keystore $t/stubs.p12 -storepass changeit -keypass changeit 2>/dev/null
fi
