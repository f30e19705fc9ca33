#!/usr/bin/env bash
# Development aid, not part of the build: compiles every Java and Kotlin file under src/main/java
# (in the build or not) with stubs/ against the project's classpath and target/classes, and writes
# all errors, so that a missing class's callers show the members they need.
# Run from the root after `mvn -q compile`. Usage: android-build/probe.sh [outdir] (default target/probe)
set -u
# One probe at a time on this machine (it takes 4 GB).
exec 9>/tmp/probe-run.lock; flock 9
out=${1:-target/probe}; mkdir -p "$out" target/kc
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
if [ ! -f target/kc/cp.txt ]; then
  printf '%s' '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>p</groupId><artifactId>kc</artifactId><version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>2.2.10</version></dependency></dependencies></project>' > target/kc/pom.xml
  (cd target/kc && mvn -q dependency:build-classpath -Dmdep.outputFile=cp.txt >/dev/null)
fi
CP="target/classes:$(cat target/cp.txt)"
find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/java-files.txt"
find src/main/java stubs -name '*.kt' > "$out/kt-files.txt"
java -Xmx4g -cp "$(cat target/kc/cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -cp "$CP" -d "$out/kt-classes" \
  $(cat "$out/kt-files.txt") src/main/java stubs target/generated-sources/r > "$out/kotlin.txt" 2>&1
javac -J-Xmx4g -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 --release 17 -cp "$CP:$out/kt-classes" \
  -d "$out/java-classes" @"$out/java-files.txt" > "$out/java.txt" 2>&1
echo "kotlin errors: $(grep -c ': error:' "$out/kotlin.txt")  java errors: $(grep -c ': error:' "$out/java.txt")  (in $out)"
