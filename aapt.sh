#!/bin/sh
# Runs in generate-sources, after dependency:copy-dependencies has put the AARs in target/aars.
# Unpacks the AARs and puts their classes.jar contents in target/classes (already on the javac and
# surefire classpaths). Runs Debian's aapt on app res + all AAR res to get R.java (target/r, added as
# a source root by build-helper) and target/resources.apk (resources.arsc + assets). Writes
# Robolectric's test_config.properties.
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/r"; mkdir -p "$T/aar" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"
S=; P=
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +  # aapt1 lacks <id/>
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J "$T/r" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.zalvabex.photokeypad.flatphoto.pro
P
