#!/usr/bin/env bash
# Run by mvn (exec-maven-plugin, generate-sources). usage: android-prep.sh <basedir> <buildDir>
# 1. unpack each AAR copied to target/aars/{main,test} and extract its classes.jar (+ libs/*.jar) into
#    target/classes; 2. aapt (Debian, v1) compiles src/main/res + every AAR's res/ into R.java (app package
#    + each AAR package with resources) and a resource APK; 3. write Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; BUILD=$2
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$BUILD/generated-sources/r"
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

unpack_aars() {   # $1 dir of *.aar, $2 class output dir, $3 optional dir whose AARs are skipped
  local aar dir jar
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ -n "${3:-}" ] && [ -e "$3/$(basename "$aar")" ]; then continue; fi
    dir="${aar%.aar}"; rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -d "$dir/res" ]; then   # aapt2-only <id name="x"/> -> aapt1 <item type="id" name="x"/>
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
unpack_aars "$BUILD/aars/main" "$BUILD/classes"
# test-only AARs also go to target/classes: kotlinc can't see nested classes in its own -d dir (test-classes)
unpack_aars "$BUILD/aars/test" "$BUILD/classes" "$BUILD/aars/main"

S_ARGS=(-S "$BASE/src/main/res")   # first -S wins on duplicates; AAR res dirs are overlays
# every package of this project whose code says R gets the same R class (../shared/DESIGN.md)
PKGS=(com.bralevex.library.appeal com.bralevex.library.baselibrary com.dorrenor.ordermodule
      com.torsavio.module.basecommon com.torsavio.module.business)
for d in "$BUILD"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${S_ARGS[@]}" -I "$FRAMEWORK" -A "$BASE/src/main/assets" \
  $([ -d "$BASE/src/test/assets" ] && echo -A "$BASE/src/test/assets") \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$BUILD/app-resources.apk"

mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/app-resources.apk
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
echo "android-prep: $(( ${#S_ARGS[@]} / 2 )) res dirs; R for $(pkg_of "$MANIFEST") + ${#PKGS[@]} AAR packages"
