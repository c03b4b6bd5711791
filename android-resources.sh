#!/bin/bash
# Unpacks the AARs (target/aar) onto the class path and lets Debian's aapt make R and target/resources.ap_.
set -e
T=target; rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
for f in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $f .aar); unzip -q -o $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -q -o $j -d $T/classes; fi; done
done
res=; pkgs=
for d in $T/aar-x/*; do
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    if [ "$p" != androidx.cardview ]; then pkgs="$pkgs:$p"; fi
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${pkgs#:}
