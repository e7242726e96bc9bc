#!/bin/sh
# Fetches by name from npm what the React Native screens build on: react-native 0.55.4's AAR
# (its classes and resources join the AARs') and the Java of react-native-linear-gradient and
# react-native-image-picker (target/npm/java, with the picker's resources); the backend stand-in's
# provinces, cities and districts from china-area-data (target/classes/localbackend). Nothing is committed.
set -e
mkdir -p target/npm && cd target/npm
[ -f react-native-0.55.4.tgz ] || npm pack -q react-native@0.55.4 react-native-linear-gradient@2.4.0 react-native-image-picker@0.26.7 >/dev/null
[ -f china-area-data-5.0.1.tgz ] || npm pack -q china-area-data@5.0.1 >/dev/null
mkdir -p ../classes/localbackend && tar xzf china-area-data-5.0.1.tgz -O package/data.json > ../classes/localbackend/china-area-data.json
rm -rf x java && mkdir -p x java
for t in react-native*.tgz; do mkdir -p "x/${t%.tgz}" && tar xzf "$t" -C "x/${t%.tgz}" package/android; done
rn=../aars/900-react-native-0.55.4
ip=../aars/901-react-native-image-picker
unzip -qo x/react-native-0.55.4/package/android/com/facebook/react/react-native/0.55.4/react-native-0.55.4.aar -d $rn
for jar in $rn/classes.jar $rn/libs/*.jar; do
  if [ -f "$jar" ]; then unzip -qqo "$jar" -d ../aar-classes -x 'META-INF/*' || [ $? = 11 ]; fi
done
cp -r ../aar-classes/. ../classes/
for p in react-native-linear-gradient-2.4.0 react-native-image-picker-0.26.7; do
  cp -r x/$p/package/android/src/main/java/. java/
done
mkdir -p $ip && cp -r x/react-native-image-picker-0.26.7/package/android/src/main/res x/react-native-image-picker-0.26.7/package/android/src/main/AndroidManifest.xml $ip/
echo picker > $ip/R.txt
