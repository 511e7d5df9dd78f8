#!/usr/bin/env bash
# Unpacks the aar libraries that maven-dependency-plugin copied to target/aars: their classes go
# to target/classes (test-scope ones to target/test-classes), and Debian's aapt makes R for the app
# and for every library with resources, plus the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
work=target/aar-unpacked
rm -rf "$work" target/generated-sources/r
mkdir -p "$work" target/classes target/test-classes target/generated-sources/r target/android
res_args=()
packages=()
for aar in target/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir="$work/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    out=target/classes
    [ "$scope" = test ] && out=target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf target/aars
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$extra" \
    -F target/android/resources.ap_
