#!/bin/bash
# Quick javac of the whole build (src/main/java less excluded-sources.txt, stubs/, generated R)
# into a private output dir. Usage: jc OUTDIR [extra source files...]   Errors go to stdout.
# Needs `mvn -B -q generate-sources` run once (aars, R, target/cp.txt).
set -e
cd "${ROOT:-$(dirname "$0")/..}"
out=${1:-/tmp/jc-$$}; shift || true
rm -rf "$out" && mkdir -p "$out"
excl=$(mktemp)
grep -v '^#' excluded-sources.txt | grep . | sed 's|^|src/main/java/|' | sort > "$excl"
list=$(mktemp)
{ find src/main/java -name '*.java' | sort | comm -23 - "$excl"; [ -d stubs ] && find stubs -name '*.java'; [ -d target/npm/java ] && find target/npm/java -name '*.java'; find target/generated-sources/aapt -name '*.java'; for f in "$@"; do echo "$f"; done; } > "$list"
cp=$(cat target/cp.txt):target/aar-classes
[ -d target/kotlin-classes ] && cp=$cp:target/kotlin-classes
javac -nowarn -XDshould-stop.ifError=FLOW -processorpath "$(tr : "\n" < target/cp.txt | grep lombok)" -encoding UTF-8 --release 8 -Xmaxerrs 100000 -d "$out" -cp "$cp" @"$list" 2>&1 | grep -v '^Note:' || true
rm -f "$excl" "$list"
