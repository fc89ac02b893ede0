#!/bin/bash
# Build steps Maven has no plugin for: builds libnativekeys with gcc,
# unpacks the AARs and links the resources with Debian's aapt into R classes and resources.ap_.
# Arguments: build dir, base URL, API key, encryption key.
set -e
T=$1
JH=$(dirname $(dirname $(readlink -f $(which javac)))); mkdir -p $T/native
gcc -shared -fPIC -I$JH/include -I$JH/include/linux -DBASE_URL="\"$2\"" -DAPI_KEY="\"$3\"" -DENCRYPTION_KEY="\"$4\"" \
  -o $T/native/libnativekeys.so src/main/c/nativekeys.c
rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/generated-sources/r $T/classes
S=(-S src/main/res); P=()
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S+=(-S $d/res)
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P+=($pk)
done
find $T/aar-x -path "*/res/values*" -name "*.xml" -exec sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
find $T/aar-x -path "*/res/values*" -name "*.xml" -exec sed -i -E 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
find $T/aar-x -path "*/res/layout*" -name "*.xml" -exec sed -i 's|"@id/|"@+id/|g' {} +
X=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$X" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.beltaria.burmesetv
EOT
