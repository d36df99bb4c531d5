#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied the AARs
# to target/aar/main (compile/runtime scope) and target/aar/test (test scope).
#   build-res.sh <basedir> <builddir>
# 1. puts every AAR's classes.jar (+ libs/*.jar) into target/classes (compile + test class path),
#    and test-scope AARs (androidx.test:monitor ...) into target/test-classes;
# 2. runs aapt 1 (Debian package aapt) on src/main/res + every AAR's res/ as overlays:
#    R.java for the app package, com.branevan.trafficlibrary and every AAR package (same ids),
#    and the compiled resources apk that Robolectric loads;
# 3. writes com/android/tools/test_config.properties so Robolectric uses that apk;
# 4. makes com.branevan.trafficlibrary.R2 (ButterKnife's name for the library's R) as a copy of its R;
# 5. makes the self-signed TLS keystore/truststore for the tests (keytool), one SAN per host name
#    in src/test/resources/hosts.
set -euo pipefail
base=$1; out=$2
AAPT=${AAPT:-aapt}
JAVA_BIN=${JAVA_BIN:-$(dirname "$(readlink -f "$(command -v java)")")}   # jar, keytool of the JDK running Maven
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "build-res.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"

# --- AARs -----------------------------------------------------------------------
# unzip is much faster than one `jar xf` JVM per archive (31 AARs + their classes.jar: ~1 s vs ~10 s)
if command -v unzip >/dev/null; then unz() { unzip -qq -o "$1" -d "$2" -x 'META-INF/*'; }
else unz() { (cd "$2" && "$JAVA_BIN/jar" xf "$1" && rm -rf META-INF); }; fi

# each x.aar -> x/ ; its classes.jar and libs/*.jar -> <classes dir>; once per AAR (stamp in <classes dir>)
explode() { # explode <dir with .aar files> <classes dir>
  local a d j stamp
  mkdir -p "$2/META-INF/aar-stamps"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue            # no AAR at all: the glob stays unexpanded
    d=${a%.aar}; stamp=$2/META-INF/aar-stamps/$(basename "$d")
    [ "$stamp" -nt "$a" ] && [ -d "$d" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unz "$a" "$d"
    # aapt 1 doesn't know aapt2's short form <id name="x"/> (lifecycle, savedstate ...)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$2"; done
    touch "$stamp"
  done
}
explode "$out/aar/main" "$out/classes"        # compile + test class path
explode "$out/aar/test" "$out/test-classes"   # test class path only (androidx.test:monitor ...)

res_args=()
pkgs=(com.branevan.trafficlibrary com.jaeger.library)   # packages whose R the app code imports besides its own
for a in "$out"/aar/main/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done

# --- aapt ----------------------------------------------------------------------
# The first -S wins over later ones (aapt 1 makes the later dirs overlays); app res first.
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
set +x

# --- Robolectric: use the aapt-built apk --------------------------------------
# Robolectric 4.18.1 (DefaultManifestFactory) reads only these three keys; assets come from the apk (-A).
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.branevan.carapp
PROPS

# --- R2: ButterKnife's copy of the library's R ------------------------------------
sed -e 's/public final class R {/public final class R2 {/' \
  "$gen/com/branevan/trafficlibrary/R.java" > "$gen/com/branevan/trafficlibrary/R2.java"

# --- TLS material for the backend stand-in: one SAN per host name in the hosts file ---
tls=$out/tls
hosts=$base/src/test/resources/hosts
if [ ! -f "$tls/truststore.p12" ] || [ "$hosts" -nt "$tls/truststore.p12" ]; then
  rm -rf "$tls"; mkdir -p "$tls"
  san=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' "$hosts")
  "$JAVA_BIN/keytool" -genkeypair -alias ride -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=ride-service.example" -ext "SAN=$san,ip:127.0.0.1" \
    -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  "$JAVA_BIN/keytool" -exportcert -alias ride -keystore "$tls/server.p12" -storepass changeit -file "$tls/ride.cer"
  "$JAVA_BIN/keytool" -importcert -alias ride -file "$tls/ride.cer" -keystore "$tls/truststore.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
fi
