#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aar dependencies' classes, moves the androidx
# lifecycle classes back to android.arch (support 28 links against those names), makes R and the
# resources apk with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
rm -rf "$aars" && mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

extract() {  # jar file, into folder
  (cd "$2" && jar xf "$1")
}

res_args=(-S "$base/src/main/res")
packages=()
printf 'rule androidx.lifecycle.** android.arch.lifecycle.@1\nrule androidx.arch.core.** android.arch.core.@1\n' > "$aars/rules.txt"
for file in "$target"/deps/*; do
  name=$(basename "$file")
  case "$name" in
    *.aar)
      dir=$aars/${name%.aar}
      mkdir -p "$dir" && extract "$file" "$dir"
      jars=("$dir/classes.jar")
      [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar) ;;
    androidx.lifecycle.*|androidx.arch.core.*) jars=("$file") ;;
    *) continue ;;
  esac
  for jar in "${jars[@]}"; do
    [ -f "$jar" ] || continue
    case "$name" in
      androidx.*)
        java -jar "$target/tools/jarjar.jar" process "$aars/rules.txt" "$jar" "$aars/moved.jar"
        extract "$aars/moved.jar" "$target/classes" ;;
      *) extract "$jar" "$target/classes" ;;
    esac
  done
  case "$name" in
    androidx.*|*.jar) ;;
    *)
      if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi ;;
  esac
done
rm -rf "$target/classes/META-INF"

# Robolectric's own aar dependencies belong on the test classpath only.
for file in "$target"/test-deps/*.aar; do
  name=$(basename "$file")
  [ -e "$target/deps/$name" ] && continue
  dir=$aars/test-${name%.aar}
  mkdir -p "$dir" && extract "$file" "$dir" && extract "$dir/classes.jar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telvirel.newringtones.englishsong
EOF
