#!/bin/bash
# Android part of the Maven build (runs at generate-sources):
#  1. the classes of each AAR (target/aar-files, from maven-dependency-plugin) go onto the class path (target/classes);
#  2. Debian's aapt compiles src/main/res + the AARs' res into target/app.ap_ and writes R for the app and the AARs;
#  3. src/main/java, less the files in build/excluded.txt, is copied to target/filtered-src (the compiled sources);
#  4. Robolectric finds the resources through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res" "$t/aars"

for f in "$t"/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aars/*/; do
  name=$(basename "$aar")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt knows API 29: drop newer attributes and use the older form of id items.
    rm -rf "$t/aar-res/$name" && cp -r "$aar/res" "$t/aar-res/$name"
    find "$t/aar-res/$name" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$t/aar-res/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/app.ap_" ${extra:+--extra-packages "$extra"}

rm -rf "$t/filtered-src" && cp -r "$base/src/main/java" "$t/filtered-src"
grep -v '^\s*\(#\|$\)' "$base/build/excluded.txt" | while read -r p; do rm -rf "$t/filtered-src/$p"; done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.valnovia.android.ldoce5
PROPS
