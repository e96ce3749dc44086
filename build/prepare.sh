#!/usr/bin/env bash
# Takes the AARs apart (classes.jar onto the class path, res/ to aapt), makes R with Debian's aapt,
# and builds the native-lib stand-in for this machine. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-aars/classes $T/generated-sources/r $T/native

res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "../../aars/$name.aar")
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$T/classes/.$name" ]; then
    (cd $T/classes && unzip -qo "../aar/$name/classes.jar" -x 'META-INF/*' && touch ".$name")
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
done
for aar in $T/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  (cd $T/test-aars/classes && unzip -qo "../$(basename "$aar")" classes.jar && jar xf classes.jar && rm classes.jar)
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -F $T/resources.ap_

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
if [ -d stubs/native ]; then
  gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o $T/native/libnative-lib.so stubs/native/*.c
fi

# A key for 127.0.0.1, so that the content server stand-in can answer https too; surefire's
# javax.net.ssl settings make the tests and the start use it and trust it.
if [ ! -f $T/tls/local.p12 ]; then
  mkdir -p $T/tls
  keytool -genkeypair -keyalg RSA -alias local -keystore $T/tls/local.p12 -storetype PKCS12 \
    -storepass vido-local -keypass vido-local -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -validity 3650
fi
