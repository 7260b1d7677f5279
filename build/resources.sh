#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class path, their resources to aapt) and
# runs Debian's aapt: R classes for jp.co.valvilio.sdtd.user and the AAR packages, and the resource
# apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-unpacked"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
pkgs=()
for kind in main test; do
  out=$T/classes
  [ "$kind" = test ] && out=$T/test-classes
  for aar in "$T/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    # the test scope lists the main AARs again
    if [ "$kind" = test ] && [ -e "$T/aars/main/$(basename "$aar")" ]; then continue; fi
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 10 rejects <id name="x"/> in values files
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
aapt package -f -m --auto-add-overlay --non-constant-id --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --custom-package jp.co.valvilio.sdtd.user \
  --extra-packages "$(IFS=:; echo "jp.co.valvilio.RakutenBlog:${pkgs[*]}")" -F "$T/resources.ap_"
