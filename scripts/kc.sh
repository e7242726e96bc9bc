#!/bin/bash
# Quick Kotlin compile (as the kotlin-maven-plugin does) of the .kt files in the build plus the
# extra ones named, resolving against the Java sources; classes go to target/kotlin-classes,
# which scripts/jc.sh then puts on its class path. Usage: kc.sh [extra .kt or .java files...]
set -e
cd "${ROOT:-$(dirname "$0")/..}"
m=~/.m2/repository/org/jetbrains
k=$m/kotlin
kcp=$k/kotlin-compiler/1.3.72/kotlin-compiler-1.3.72.jar:$k/kotlin-stdlib/1.3.72/kotlin-stdlib-1.3.72.jar:$k/kotlin-script-runtime/1.3.72/kotlin-script-runtime-1.3.72.jar:$k/kotlin-reflect/1.3.72/kotlin-reflect-1.3.72.jar:$(ls $m/intellij/deps/trove4j/*/trove4j-*.jar | head -1):$(ls $m/annotations/13.0/annotations-13.0.jar)
excl=$(mktemp)
grep -v '^#' excluded-sources.txt | grep . | sed 's|^|src/main/java/|' | sort > "$excl"
list=$(mktemp)
{ find src/main/java -name '*.kt' -o -name '*.java' | sort | comm -23 - "$excl"; find stubs target/npm/java target/generated-sources/aapt -name '*.java'; for f in "$@"; do echo "$f"; done; } > "$list"
rm -rf target/kotlin-classes
java -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d target/kotlin-classes -no-stdlib -no-reflect \
  -jvm-target 1.8 -language-version 1.2 -api-version 1.2 -Xskip-metadata-version-check -Xcoroutines=enable -nowarn \
  -cp "$(tr : "\n" < target/cp.txt | grep -v -e test-parameter-injector -e "/robolectric/[a-z-]*/4" | tr "\n" :)target/aar-classes" $(cat "$list") 2>&1 | grep -v '^warning' || true
rm -f "$excl" "$list"
