#!/usr/bin/env bash
# Runs from Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin:copy-dependencies
# has copied every AAR (transitively) into target/aars/{main,all}/*.aar.
#  1. explodes each main AAR into target/aars/x/<name>/ and unzips its classes.jar + libs/*.jar
#     into target/aar-classes (given to kotlinc with -classpath) and copies them into target/classes
#     (seen by javac, Kotlin test-compile and surefire);
#     test-only AARs (e.g. androidx.test:monitor from Robolectric) go into target/aar-test-classes
#     (surefire additionalClasspathElements);
#  2. runs aapt (v1, Debian) over app res + all AAR res: R.java for the app package and for each
#     library package with a non-empty R.txt, plus target/resources.ap_ for Robolectric.
# usage: android-prep.sh <basedir> <builddir> <app-package>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$OUT/aars/x
GEN=$OUT/generated-sources/aapt
CLASSES=$OUT/classes; AARCLASSES=$OUT/aar-classes; TCLASSES=$OUT/aar-test-classes
mkdir -p "$X" "$CLASSES" "$AARCLASSES" "$TCLASSES"

explode() { # aar -> dir
  local aar=$1 dir=$2
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 does not know the <id name=".."/> shorthand (lifecycle/savedstate 2.3+) and refuses
    # a format on framework attrs inside declare-styleable (constraintlayout 2.x: android:alpha).
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  fi
}
for aar in "$OUT"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar); explode "$aar" "$X/$n"
  for j in "$X/$n/classes.jar" "$X/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$AARCLASSES"
  done
done
for aar in "$OUT"/aars/all/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar)
  [ -e "$OUT/aars/main/$n.aar" ] && continue
  explode "$aar" "$X/test-$n"
  for j in "$X/test-$n/classes.jar" "$X/test-$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$TCLASSES"
  done
done

# javac and surefire see AAR classes through target/classes; kotlinc gets target/aar-classes via
# -classpath (K1 cannot resolve nested library classes that sit in its own destination dir)
cp -r "$AARCLASSES/." "$CLASSES/"

rm -rf "$GEN"; mkdir -p "$GEN"
args=(package -f -m --auto-add-overlay --no-crunch
      -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK"
      -J "$GEN" -F "$OUT/resources.ap_" -S "$BASE/src/main/res")
extra=()
for aar in "$OUT"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  d=$X/$(basename "$aar" .aar)
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  if [ -f "$d/AndroidManifest.xml" ] && [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then extra+=("$p"); fi
  fi
done
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)")
fi
echo "aapt ${args[*]}" > "$OUT/aapt-command.txt"
aapt "${args[@]}"
