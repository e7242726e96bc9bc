#!/bin/sh
# Unpacks each AAR of target/aars.txt (Maven's order) into target/aars/NNN-<name>/ and puts
# its classes.jar and libs/*.jar into target/aar-classes, copied to target/classes; the
# test-only AARs of target/test-aars.txt go to target/test-classes.
set -e
cd target
rm -rf aars aar-classes && mkdir -p aars aar-classes classes test-classes
n=0
for aar in $(tr ':' ' ' < aars.txt); do
  n=$((n + 1))
  dir=aars/$(printf %03d $n)-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d aar-classes -x 'META-INF/*' || [ $? = 11 ]; fi
  done
done
cp -r aar-classes/. classes/
for aar in $(tr ':' ' ' < test-aars.txt); do
  unzip -qqo "$aar" classes.jar -d aars/test
  unzip -qqo aars/test/classes.jar -d test-classes -x 'META-INF/*' || [ $? = 11 ]
done
