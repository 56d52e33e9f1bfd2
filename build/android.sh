#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root, after the AARs are copied to target/aar
# and target/test-aar: puts each AAR's classes on the class path, and runs Debian's aapt over
# src/main/res and every AAR's res, writing R and the resource package that Robolectric loads.
set -euo pipefail
target=$PWD/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Unzips an AAR beside itself and its classes.jar into the class folder given.
unpack() {
    dir=${1%.aar}
    rm -rf "$dir" && unzip -q "$1" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$2"
}

for aar in "$target"/test-aar/*.aar; do
    unpack "$aar" "$target/test-classes"
done
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    unpack "$aar" "$target/classes"
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --custom-package com.prironor.recipe --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.prironor.recipe
EOF
