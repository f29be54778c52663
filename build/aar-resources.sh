#!/usr/bin/env bash
# Part of the Maven build (generate-sources): Maven puts no AAR on a class path, and has no
# Android resource compiler. This puts each AAR's classes on the class path (target/classes for
# the app's, target/test-classes for those only the tests use) and compiles src/main/res with the
# libraries' res by Debian's aapt into R (the app's and each library's package) and the resource
# apk that Robolectric's binary resource mode loads (target/resources.ap_).
# Usage: aar-resources.sh <target dir> <framework-res.apk> <project dir>
set -eu
target=$1
framework=$2
base=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for aar in "$target"/aars/*.aar "$target"/aars-test/*.aar; do
  [ -f "$aar" ] || continue
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done

res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done
for aar in "$target"/aars-test/*/; do
  [ -d "$target/aars/$(basename "$aar")" ] && continue
  [ -f "$aar"classes.jar ] && unzip -qqo "$aar"classes.jar -d "$target/test-classes" -x 'META-INF/*' 2>/dev/null || true
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
