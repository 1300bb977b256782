#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs on the class path
# and makes R.java and the binary resources (target/resources.ap_) with Debian's aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/monitor-classes" "$target/generated-sources/r"
for aar in support-v4 library monitor; do
  rm -rf "$aars/$aar" && mkdir -p "$aars/$aar"
  unzip -q -o "$aars/$aar.aar" -d "$aars/$aar"
  out=$target/classes
  [ "$aar" = monitor ] && out=$target/monitor-classes
  for jar in "$aars/$aar/classes.jar" "$aars/$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
  done
done
# the library's own R gives way to the one aapt makes below
rm -f "$target"/classes/com/viewpagerindicator/R.class "$target"/classes/com/viewpagerindicator/R\$*.class
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$aars/library/res" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# src/main/java/pk/talvidex/Manifest.java already holds the permission class
rm -f "$target/generated-sources/r/pk/talvidex/Manifest.java"
