#!/bin/sh
# Unpacks the AARs onto the class path and makes R (com.pridato.yuns.R and, with the same ids,
# the R of com.zenlebex.youjia and of each AAR) from src/main/res with Debian's aapt.
set -e
T=$(cd ${1:-target} && pwd)
root=$PWD
cd $T/aar
for f in *.aar; do
  d=${f%.aar}
  mkdir -p $d && unzip -qo $f -d $d && unzip -qo $d/classes.jar -d ../classes
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d ../classes; done
done
cd $root
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  --extra-packages com.zenlebex.youjia:android.support.v7.appcompat:android.support.v7.recyclerview:de.hdodenhof.circleimageview:com.getbase.floatingactionbutton \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/aar/appcompat-v7/res -S $T/aar/recyclerview-v7/res \
  -S $T/aar/circleimageview/res -S $T/aar/floatingactionbutton/res \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf "android_merged_manifest=$PWD/src/main/AndroidManifest.xml\nandroid_resource_apk=$T/resources.ap_\nandroid_custom_package=com.pridato.yuns\n" \
  > $T/test-classes/com/android/tools/test_config.properties
