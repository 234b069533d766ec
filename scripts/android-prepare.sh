#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in place of the Android Gradle plugin:
# unpacks every AAR that Maven resolved, puts its classes on the class path, runs aapt once for
# the app's and the libraries' resources (R classes and the resources apk), and writes the
# test_config.properties through which Robolectric finds them. Skips the work when the inputs
# are unchanged.
set -euo pipefail
base=$1
target=$2
out=$target/android
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install -y aapt android-framework-res" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main_aars < <(split "$out/aars-main.txt")
mapfile -t test_aars < <(split "$out/aars-test.txt")

stamp=$( { printf '%s\n' "${main_aars[@]}" "${test_aars[@]}";
           find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/scripts" \
             -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum | cut -d' ' -f1)
if [ -f "$out/stamp" ] && [ "$(cat "$out/stamp")" = "$stamp" ] \
   && [ -f "$target/classes/androidx/appcompat/app/AppCompatActivity.class" ] \
   && [ -d "$target/generated-sources/r" ]; then
  exit 0
fi

rm -rf "$out/aar" "$out/ids" "$out/assets" "$target/generated-sources/r"
mkdir -p "$out/aar" "$out/ids/values" "$out/assets" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

# unpack: <aar> <classes dir>; prints the AAR's res dir when it has one
res_dirs=()
packages=()
unpack() {
  local aar=$1 dest=$2 dir
  dir=$out/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  rm -f "$dest/module-info.class" "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=("$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "${main_aars[@]}"; do unpack "$aar" "$target/classes"; done
for aar in "${test_aars[@]}"; do
  case " ${main_aars[*]} " in *" $aar "*) ;; *) unpack "$aar" "$target/test-classes" ;; esac
done

# aapt v1 cannot resolve a forward @id that a layout declares later with @+id: declare them all.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "${res_dirs[@]}" ${base}/src/main/res 2>/dev/null | sort -u \
    | sed -E 's|@\+id/(.*)|<item type="id" name="\1"/>|'
  echo '</resources>'
} > "$out/ids/values/ids.xml"

[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
s_args=()
[ -d "$base/src/main/res" ] && s_args+=(-S "$base/src/main/res")
s_args+=(-S "$out/ids")
for d in "${res_dirs[@]}"; do s_args+=(-S "$d"); done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^jp.co.melvabex.glay$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${s_args[@]}" -A "$out/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$out/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=jp.co.melvabex.glay
EOF
echo "$stamp" > "$out/stamp"
