#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project dir, after dependency:build-classpath
# wrote target/aars-main.txt and target/aars-test.txt (':'-separated .aar files, dependency order).
#  1. unzips every AAR; its classes.jar and libs/*.jar go to target/classes (test AARs: test-classes)
#  2. aapt: app res + each AAR's res -> target/resources.ap_ (the apk Robolectric loads) and R.java
#     for the app package, apputils.library and each library package whose R the AAR classes use
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
MANIFEST=src/main/AndroidManifest.xml; RES=src/main/res; SRC=src/main/java
FW=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res
T=target
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
i=0; S=(); LIBS=" "; USED=""
unpack() {  # $1 = .aar, $2 = class output dir; leaves the unzipped AAR in $D
  i=$((i + 1)); D="$T/aar/$i-$(basename "$1" .aar)"   # numbered: 3 different runtime-1.1.1.aar
  unzip -qo "$1" -d "$D"
  for j in "$D/classes.jar" "$D"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
}
IFS=: read -r -a MAIN < "$T/aars-main.txt" || true
IFS=: read -r -a TEST < "$T/aars-test.txt" || true
for aar in "${MAIN[@]}"; do
  unpack "$aar" "$T/classes"
  if [ -d "$D/res" ]; then S+=(-S "$D/res"); fi
  LIBS+="$(pkg_of "$D/AndroidManifest.xml") "
  # R classes the library code uses: its own, sometimes another's (design uses appcompat's)
  USED+=" $(unzip -p "$D/classes.jar" | grep -aoE '[a-z][a-zA-Z0-9_/]*/R\$[a-z]+' | sed 's|/R\$.*||; s|/|.|g' || true)"
done
for aar in "${TEST[@]}"; do unpack "$aar" "$T/test-classes"; done
EXTRA=(apputils.library)
for p in $(echo $USED | tr ' ' '\n' | sort -u); do
  # only AAR packages, and none the app ships an R.java for itself
  if [[ "$LIBS" == *" $p "* && "$p" != "$APP_PKG" && ! -f "$SRC/${p//.//}/R.java" ]]; then EXTRA+=("$p"); fi
done
# -m: one folder per package. The first -S wins over later ones (the app's res over the AARs');
# --auto-add-overlay adds what only the later ones define.
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${S[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${EXTRA[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
