#!/usr/bin/env bash
# Prepares what Gradle's Android plugin would: the included app sources, the AAR classes on the
# class path, the resources compiled by aapt into R classes and the resource APK Robolectric reads,
# and the Kotlin Android Extensions plugin relocated for the unshaded compiler.
# usage: android-prep.sh BASEDIR APP_PACKAGE KAE_JAR "INCLUDED SOURCES (paths under src/main/java)"
set -euo pipefail
BASE=$1; PKG=$2; KAE=$3; INCLUDES=$4
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do command -v $tool >/dev/null || { echo "android-prep: $tool is missing (apt-get install aapt unzip)"; exit 1; }; done
[ -f $FRAMEWORK ] || { echo "android-prep: $FRAMEWORK is missing (apt-get install android-framework-res)"; exit 1; }

# 1. The app sources that are in the build so far.
rm -rf $T/app-src && mkdir -p $T/app-src
(cd $BASE/src/main/java && for p in $INCLUDES; do cp -r --parents "$p" $T/app-src/; done)

# 2. AAR classes: main ones into target/classes, test-only ones into target/test-aar-classes.
mkdir -p $T/classes $T/test-aar-classes $T/aar/main
unpack() { # aar-file dest-classes
  local name; name=$(basename "$1" .aar); local d=$T/aar/main/$name
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"; chmod -R u+rwX "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  chmod -R u+rwX "$2"; rm -f "$2"/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA}
}
for f in $T/aar-files/main/*.aar; do unpack "$f" $T/classes; done
for f in $T/aar-files/test/*.aar; do
  [ -e "$T/aar-files/main/$(basename "$f")" ] || unpack "$f" $T/test-aar-classes
done

# 3. Resources. aapt1 rejects a format on a redeclared android: attribute inside declare-styleable,
# and knows ids only in the <item type="id"> form.
find $T/aar/main -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
  -e 's/<id (name="[^"]*")\/>/<item type="id" \1\/>/g' \
  -e 's/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' {} +
RES=(-S $BASE/src/main/res)
LIBPKGS=()
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && LIBPKGS+=("$p")
  fi
done
# The bundled survey SDK keeps its resources in the app's res and reads them through its own R.
LIBPKGS+=(com.zendatec.wisebacksdk)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $BASE/src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${RES[@]}" -J $T/generated-sources/r -F $T/resources.ap_
# One R for the app; each library's R extends its nested classes, so library code resolves its ids.
APPR=$T/generated-sources/r/${PKG//.//}/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' $APPR
TYPES=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' $APPR)
for p in $(printf '%s\n' "${LIBPKGS[@]}" | sort -u); do
  [ "$p" = "$PKG" ] && continue
  [ -f "$BASE/src/main/java/${p//.//}/R.java" ] && continue   # a hand-kept R stays
  mkdir -p $T/generated-sources/r/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } > $T/generated-sources/r/${p//.//}/R.java
done

# 4. Robolectric reads the resource APK (its manifest names the Application).
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties

# 5. kotlin-android-extensions, relocated from the embeddable compiler's packages.
java $BASE/tools/Relocate.java "$KAE" "${KAE%-shaded.jar}-unshaded.jar"
