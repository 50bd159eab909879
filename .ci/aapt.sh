#!/usr/bin/env bash
# Puts the AAR dependencies' classes into target/classes and makes R with Debian's aapt.
# Run by Maven in generate-sources; $1 is the framework-res.apk that aapt links against.
set -euo pipefail
T=target; U=$T/aar-unpacked; C=$T/compat-res
rm -rf "$U" "$C" "$T/generated-sources/r"
mkdir -p "$U" "$T/classes" "$T/generated-sources/r" "$C/values"
pkgs=(); res=()
for aar in "$T"/aar-files/*.aar; do
  d="$U/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
python3 "$(dirname "$0")/aar_res.py" "$U" "$C"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" -S "$C" -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
