#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# Unpacks the AAR libraries that Maven copied to target/aar, puts their classes.jar on the class
# path (target/classes; test-scope AARs in target/aar-test-classes, which surefire adds), links src/main/res and every
# AAR's res/ with Debian's aapt into target/resources.ap_, writes R.java for the app, for
# com.lorvidor.pj and for each AAR's package, and points Robolectric at the linked resources.
# Also turns the kernel's binder interfaces in src/main/aidl into Java with Debian's aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/aidl
aidl --lang=java -I src/main/aidl -o $T/generated-sources/aidl $(find src/main/aidl -name '*.aidl')
mkdir -p $T/aar-x $T/classes $T/aar-test-classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=(com.lorvidor.pj)
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar)
  [ -d $T/aar-x/$n ] && continue
  d=$T/aar-x/$n
  unzip -q -o "$aar" -d $d
  out=$T/classes
  [ "${aar#$T/aar-test/}" != "$aar" ] && out=$T/aar-test-classes
  if [ -f $d/classes.jar ]; then unzip -qq -o $d/classes.jar -d $out -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  [ "$out" = $T/aar-test-classes ] && continue
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I $FW "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorvidor.elvetor
PROPS
