#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths,
# and runs Debian's aapt once to make R (for the app and each library) and the resource APK
# that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-test-config/com/android/tools"
res=() packages=()
for aar in "$t"/aars/*.aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  # androidx.test's monitor and espresso are test libraries; every other AAR is part of the app.
  case "$(basename "$aar")" in monitor-*|espresso-*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" -A src/main/assets --extra-packages "$extra"
cat > "$t/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fennolor.lifeHacks
PROPS
