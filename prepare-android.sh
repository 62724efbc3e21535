#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R and the
# resource apk with aapt, writes Robolectric's test config and the stand-in server's keys.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOF
# keys for the stand-in server's https, trusted by the test JVM
if [ ! -f "$T/stub-truststore.p12" ]; then
  hosts=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -keystore "$T/stub-keystore.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -dname CN=stub -ext "SAN=$hosts" -validity 3650 >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stub-keystore.p12" -storepass changeit -alias stub -file "$T/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stub-truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -file "$T/stub.crt" >/dev/null 2>&1
fi
