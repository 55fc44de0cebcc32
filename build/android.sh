#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (called by pom.xml in generate-sources):
# the AARs that maven-dependency-plugin copied to target/aar/ are unpacked there and give their classes.jar to the
# class paths (unzipped into target/classes), AARs on the old support library rewritten to androidx by jetifier
# (class path: $2), and Debian's aapt compiles src/main/res with every
# AAR's res/ into one resource package and R.java for the app and each AAR's package. Robolectric
# finds the manifest, the package and the assets through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
jetifier=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# An AAR built on the old support library (uCrop) is unpacked from its androidx rewrite by jetifier (build/Jetify.java).
stale=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && [ "$dir" -nt "$0" ] || stale+=("$aar")
done
if [ ${#stale[@]} -gt 0 ]; then
  rm -rf "$target/jetified"
  java -cp "$jetifier" "$base/build/Jetify.java" "$target/jetified" "${stale[@]}"
fi
for aar in "${stale[@]}"; do
  dir=${aar%.aar}
  from=$target/jetified/${aar##*/}
  [ -f "$from" ] || from=$aar
  rm -rf "$dir"; unzip -qo "$from" -d "$dir"
done

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # This aapt rejects <id name="…"/> in values; the same entries as <item type="id"> compile.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=$target/assets
rm -rf "$assets" && mkdir -p "$assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$assets/"; fi
for dir in "$aars"/*/; do
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$assets/"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=com.dalnerel.mob.app
PROPS
