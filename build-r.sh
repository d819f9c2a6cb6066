#!/bin/sh
# Run by Maven in generate-sources: puts the support library's AAR classes on the class paths and
# makes R (app and support packages) and target/app.ap_ with Debian's aapt, for Robolectric.
set -e
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    echo "aapt or $FRAMEWORK missing: apt-get install -y aapt android-framework-res" >&2
    exit 1
fi
T=$PWD/target
RES="-S src/main/res"
PACKAGES=
for kind in main test; do
    [ $kind = main ] && CLASSES=$T/classes || CLASSES=$T/test-classes
    mkdir -p "$CLASSES"
    for aar in "$T"/aar/$kind/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$lib" ] && (cd "$CLASSES" && jar xf "$lib")
        done
        rm -f "$CLASSES/META-INF/MANIFEST.MF"
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            RES="$RES -S $dir/res"
            PACKAGES=$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        fi
    done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 '' -M src/main/AndroidManifest.xml $RES -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "${PACKAGES#:}" -J "$T/generated-sources/r" -F "$T/app.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
