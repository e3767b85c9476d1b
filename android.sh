#!/usr/bin/env bash
# The build's Android step (Maven runs it in generate-sources): what the Android Gradle plugin does.
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar, puts their classes into
# TARGET/classes (Maven puts no AAR on a class path), compiles the app's and the AARs' resources
# with Debian's aapt into TARGET/app.ap_, writes the libraries' R classes, and tells Robolectric
# where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
gen=$target/generated-sources/aapt
rm -rf "$gen" "$target/aar/unpacked"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar/unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res/values" ]; then
    # aapt v1 reads neither <id name="x"/> nor a format on an android: attribute
    sed -i -E -e 's#<id name=("[^"]*")/>#<item type="id" name=\1/>#' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#' "$dir"/res/values/*.xml
  fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the app's R is the first commit's src/main/java/kr/ixberen/tdmarket/R.java
rm "$gen/kr/ixberen/tdmarket/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=kr.ixberen.tdmarket
EOF
