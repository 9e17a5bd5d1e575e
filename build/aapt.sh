#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts
# their classes on the class paths, and links the app's and the AARs' resources with Debian's aapt
# into R sources and target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
A=target/aar
rm -rf $A target/aar-test target/generated-sources/r
mkdir -p $A/ids/values target/aar-test target/classes target/test-classes target/generated-sources/r

for kind in main test; do
  out=target/classes; [ $kind = test ] && out=target/test-classes
  for f in target/aars/$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$A/$(basename "$f" .aar); [ $kind = test ] && d=target/aar-test/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
  done
done

# aapt v1 reads neither <id name=""/> nor a format on a redefined android: attribute.
sed -i -e 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' \
  -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' $A/*/res/values*/*.xml

# Every @+id in one values file, since some layouts use @id/x before the layout that defines it.
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $A/*/res | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'
} > $A/ids/values/ids.xml

res=(-S src/main/res)
extra=()
for d in $A/material-* $A/appcompat-1* $A/appcompat-resources-* \
    $(ls -d $A/*/ | sed 's|/$||' | grep -vE '/(ids|material-|appcompat-1|appcompat-resources-)'); do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then extra+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)); fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S $A/ids \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${extra[*]}")" -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.vallario.muslimazkar
PROPS
