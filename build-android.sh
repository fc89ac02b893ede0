#!/bin/bash
# Build steps Maven has no plugin for: builds libnativekeys with gcc,
# unpacks the AARs and links the resources with Debian's aapt into R classes and resources.ap_.
# Arguments: build dir, base URL, API key, encryption key.
set -e
BUILD_DIR=$1
JDK_HOME=$(dirname $(dirname $(readlink -f $(which javac)))); mkdir -p $BUILD_DIR/native
gcc -shared -fPIC -I$JDK_HOME/include -I$JDK_HOME/include/linux -DBASE_URL="\"$2\"" -DAPI_KEY="\"$3\"" -DENCRYPTION_KEY="\"$4\"" \
  -o $BUILD_DIR/native/libnativekeys.so src/main/c/nativekeys.c
rm -rf $BUILD_DIR/aar-x $BUILD_DIR/generated-sources/r; mkdir -p $BUILD_DIR/aar-x $BUILD_DIR/generated-sources/r $BUILD_DIR/classes
RES_DIRS=(-S src/main/res); AAR_PACKAGES=()
for aar in $BUILD_DIR/aars/*.aar; do
  aar_name=$(basename $aar .aar); aar_dir=$BUILD_DIR/aar-x/$aar_name; mkdir -p $aar_dir; unzip -qo $aar -d $aar_dir
  [ -f $aar_dir/classes.jar ] && unzip -qo $aar_dir/classes.jar -d $BUILD_DIR/classes
  [ -d $aar_dir/res ] && [ -n "$(ls $aar_dir/res)" ] && RES_DIRS+=(-S $aar_dir/res)
  aar_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar_dir/AndroidManifest.xml | head -1); AAR_PACKAGES+=($aar_package)
done
find $BUILD_DIR/aar-x -path "*/res/values*" -name "*.xml" -exec sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
find $BUILD_DIR/aar-x -path "*/res/values*" -name "*.xml" -exec sed -i -E 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
find $BUILD_DIR/aar-x -path "*/res/layout*" -name "*.xml" -exec sed -i 's|"@id/|"@+id/|g' {} +
EXTRA_PACKAGES=$(IFS=:; echo "${AAR_PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES_DIRS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $BUILD_DIR/generated-sources/r --extra-packages "$EXTRA_PACKAGES" -F $BUILD_DIR/resources.ap_
mkdir -p $BUILD_DIR/test-classes/com/android/tools
cat > $BUILD_DIR/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$BUILD_DIR/resources.ap_
android_custom_package=com.beltaria.burmesetv
EOT
