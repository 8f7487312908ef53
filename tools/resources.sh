#!/usr/bin/env bash
# Compiles src/main/res and the AARs' res with Debian's aapt into the resource APK that Robolectric loads,
# writes R.java for the manifest's package, for every package whose R the sources use and for each AAR's package,
# and the test_config.properties that points Robolectric at them.
# Usage: tools/resources.sh OUT_DIR   (run from the project root; android-libs must be built first)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/android-app/target}
framework=/usr/share/android-framework-res/framework-res.apk
cd "$root"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"

set +o pipefail
packages=$( {
  for m in android-libs/target/aars/*/AndroidManifest.xml; do
    grep -o 'package="[^"]*"' "$m" | head -1 | sed 's/package="\(.*\)"/\1/'
  done
  grep -rhoE --include='*.kt' --include='*.java' '(^import |[^a-zA-Z0-9_.])([a-z][a-z0-9_]*\.)+R\.[a-z]+' src/main/java src/pending/java stubs 2>/dev/null \
    | sed -E 's/^(import |[^a-z])//; s/\.R\.[a-z]+$//'
  grep -rhoE --include='*.kt' --include='*.java' '^import ([a-z][a-z0-9_]*\.)+R\b' src/main/java src/pending/java stubs 2>/dev/null \
    | sed -E 's/^import //; s/\.R$//'
  grep -rlE --include='*.kt' --include='*.java' '(^|[^a-zA-Z0-9_.])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|raw|mipmap|xml|font|integer|bool|menu|animator)\b' \
      src/main/java src/pending/java stubs 2>/dev/null \
    | xargs -r grep -LE '^import ([a-z][a-z0-9_]*\.)+R(\.[a-z]+)?$' \
    | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package ([a-zA-Z0-9_.]+).*/\1/'
} | grep -vxE 'android|me\.daltavia' | sort -u | paste -sd: -)
set -o pipefail

res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
for r in android-libs/target/aars/*/res; do
  [ -d "$r" ] && res_args+=(-S "$r")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$packages"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=me.daltavia
PROPS
