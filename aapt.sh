#!/bin/bash
# Unpacks the AAR libraries into the class output and links their resources with the app's (Debian's aapt2).
# Argument: the build folder (target by default).
set -e
cd "$(dirname "$0")"
T=${1:-target}
rm -rf $T/aar; mkdir -p $T/aar $T/classes
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -q -o $f)
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -q -o $T/aar/$n/classes.jar -x "META-INF/*")
done
rm -rf $T/res-flat $T/generated-sources/r; mkdir -p $T/res-flat $T/generated-sources/r
args=(); pk=()
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -d $d/res ] || continue
  aapt2 compile --dir $d/res -o $T/res-flat/$n.zip
  args+=(-R $T/res-flat/$n.zip)
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --extra-packages "$(IFS=:; echo "${pk[*]}")" "${args[@]}" -R $T/res-flat/app.zip
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.lorrelin.zb.example.jz.zbw > $T/test-classes/com/android/tools/test_config.properties
