#!/usr/bin/env bash
# Unpacks each AAR that android-libs copied into target/aar-files: its classes.jar (and libs/*.jar) into
# target/classes, for the repacked jar; its res/ and manifest under target/aars/NAME for aapt.
# aapt (v1) reads neither <id name=".."/> in values, nor a format given again to an android: attribute,
# nor an attribute named twice in one declare-styleable, nor a layout's @id/ that is declared further down;
# aapt2 accepts them all, so the res is rewritten into the form that aapt reads.
# Usage: tools/unpack-aars.sh TARGET_DIR
set -euo pipefail
shopt -s nullglob
cd "$1"
mkdir -p aars classes
for f in aar-files/*.aar; do
  d=aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -x 'META-INF/*' -d classes
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d classes 2>/dev/null || true
  done
  for v in "$d"/res/values*/*.xml; do
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
    sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$v"
    awk '/<declare-styleable/ { delete seen }
         /^[[:space:]]*<attr [^>]*name="[^"]*"[^>]*\/>/ {
           n = $0; sub(/^.*name="/, "", n); sub(/".*/, "", n)
           if (n in seen) next; seen[n] = 1 }
         { print }' "$v" > "$v.tmp" && mv "$v.tmp" "$v"
  done
  for l in "$d"/res/layout*/*.xml; do
    sed -i 's#"@id/#"@+id/#g' "$l"
  done
done
