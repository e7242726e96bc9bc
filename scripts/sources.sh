#!/bin/sh
# Lays target/sources out as links to src/main/java, less the files that excluded-sources.txt
# lists (the sources not yet in the build).
set -e
rm -rf target/sources && mkdir -p target
cp -rs "$(pwd)/src/main/java" target/sources
grep -v '^#' excluded-sources.txt | grep . | while read -r f; do rm -f "target/sources/$f"; done
