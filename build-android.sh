#!/bin/sh
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in
# target/aars, and builds R and the resource APK that Robolectric loads with Debian's aapt.
set -e
T=target
rm -rf $T/aar-x $T/assets
mkdir -p $T/aar-x $T/assets $T/classes/com/android/tools $T/test-classes $T/generated-sources/r
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
RES=""
PKGS=""
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    case $name in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        RES="$RES -S $dir/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -A $T/assets -J $T/generated-sources/r -F $T/classes/app.apk
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/classes/app.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.peldalix.callerid.global.numbertracer.blocker
PROPS
