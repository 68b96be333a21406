#!/usr/bin/env bash
# Run by the pom at generate-sources. Unpacks the AARs that Maven copied to target/aar-files: their classes go
# into target/classes (androidx.test's, Robolectric's own, into target/test-classes), their res/ to aapt.
# Then makes the R classes (the app's, the webank part's, each AAR's package) and target/resources.ap_ with
# Debian's aapt, and writes Robolectric's test_config.properties. Last, builds the face engines' empty native libraries.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/aars target/classes target/test-classes/com/android/tools
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
  case "$d" in */androidx.test.*) out=target/test-classes;; *) out=target/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j"); done
  rm -rf "$out/META-INF"
done
gen=target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res=(); for r in 001_com/src/main/res 002_webank/src/main/res; do [ -d "$r" ] && res+=(-S "$r"); done
pkgs=com.webank.facelight:org.opencv:mlxy.utils
for d in target/aars/*/; do
  case "$d" in */androidx.test.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M 001_com/src/main/AndroidManifest.xml "${res[@]}" -A 001_com/src/main/assets \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/001_com/src/main/AndroidManifest.xml
android_custom_package=com.alrirex.app
PROPS
bash stubs/native/build.sh
