#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put every AAR into target/aars.
# Puts each AAR's classes.jar and libs/*.jar into target/classes, then packages src/main/res with
# every AAR's res through Debian's aapt (v1) into target/resources.ap_, writing R classes for the
# AARs' packages. The app's own R is the committed one, so aapt's is not compiled.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt v1 reads <id name=.../> only as <item type="id" .../>, and the API 29
        # framework-res has no android:lStar.
        find "$d/res" -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' \
            -e '/android:lStar/d' {} +
        res+=(-S "$d/res")
    fi
done
rm -f "$t/classes/module-info.class"
aapt package -f --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_" -m -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$t/generated-sources/r/com/landara/controller/sdk/R.java"
