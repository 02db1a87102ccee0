#!/bin/bash
# Run by pom.xml before javac: unpacks the AARs that Maven copied to target/aar, puts their classes
# in target/classes, compiles the app's res/ with theirs into target/res.apk (read by Robolectric)
# and compiles their R classes. The app's own R.java and Manifest.java are the committed ones.
set -e
cd "$(dirname "$0")/target"
rm -rf aars gen && mkdir -p aars gen classes
packages=
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  [ -d "$dir/res" ] && res="$res -S $dir/res"
done
# aapt1 wants <item type="id" name="x"/> for the <id name="x"/> shorthand.
sed -i 's/<id name=/<item type="id" name=/' aars/*/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J gen -F res.apk \
  -I /usr/share/android-framework-res/framework-res.apk
rm gen/com/galvovel/aksimobile/{R,Manifest}.java
javac -nowarn -d classes $(find gen -name '*.java')
