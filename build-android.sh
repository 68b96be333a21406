#!/usr/bin/env bash
# Run by the pom at generate-sources, with the build directory ($1, default target). Unpacks the AARs that Maven
# copied to aar-files: their classes go into classes (androidx.test's, Robolectric's own, into test-classes), their
# res/ to aapt. Then makes the R classes (the app's, the webank part's, each AAR's package) and resources.ap_ with
# Debian's aapt, and writes Robolectric's test_config.properties. Last, builds the face engines' empty native libraries.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  f=$(realpath "$f")
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  case "$d" in */androidx.test.*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && j=$(realpath "$j") && (cd "$out" && jar xf "$j"); done
  rm -rf "$out/META-INF"
done
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res=(); for r in 001_com/src/main/res 002_webank/src/main/res; do [ -d "$r" ] && res+=(-S "$r"); done
pkgs=com.webank.facelight:org.opencv:mlxy.utils
for d in "$T"/aars/*/; do
  case "$d" in */androidx.test.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M 001_com/src/main/AndroidManifest.xml "${res[@]}" -A 001_com/src/main/assets \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$T")/resources.ap_
android_merged_manifest=$PWD/001_com/src/main/AndroidManifest.xml
android_custom_package=com.alrirex.app
PROPS
bash stubs/native/build.sh "$T/native"
