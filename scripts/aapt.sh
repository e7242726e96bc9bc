#!/bin/sh
# Makes R for the app, its modules ($1) and each AAR with resources, and packs the resources and the
# assets (src/main/assets and those that scripts/icd.py makes in target/assets).
set -e
gen=target/generated-sources/aapt
rm -rf $gen && mkdir -p $gen
res="-S src/main/res"
pkgs=$1
for dir in target/aars/*; do
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.core is there for flexbox's classes; its resources are support-compat's again.
    [ "$pkg" = androidx.core ] || res="$res -S $dir/res"
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs:$pkg" ;; esac
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  $res -A src/main/assets -A target/assets -J $gen -F target/resources.ap_ --extra-packages "$pkgs"
# The app's own Manifest class is in src/main/java; aapt's, made for the manifest's permissions, is dropped.
rm -f $gen/com/garronor/privatedoctor/Manifest.java
