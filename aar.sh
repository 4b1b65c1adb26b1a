#!/usr/bin/env bash
# Unpacks the AARs given (classes into target/classes) and links src/main/res with their res/ in
# one aapt run: R.java for the app and each library, and the resource apk that Robolectric reads.
set -e
mkdir -p target/aar target/generated-sources/r
res="-S src/main/res" packages="" i=0
for aar in "$@"; do
  i=$((i + 1)) dir=target/aar/$i
  unzip -qo "$aar" -d $dir
  [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d target/classes
  [ -d $dir/res ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -J target/generated-sources/r \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -F target/resources.ap_
