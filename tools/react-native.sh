#!/usr/bin/env bash
# React Native 0.49.5 is not on Maven Central: its npm package ships the AAR and POM in android/ as a
# Maven repository. This puts them into the local Maven repository (once), so pom.xml can name them.
set -euo pipefail
shopt -s nullglob
repo=${MAVEN_REPO:-$HOME/.m2/repository}
dest=$repo/com/facebook/react/react-native/0.49.5
if [ ! -f "$dest/react-native-0.49.5.aar" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent react-native@0.49.5 >/dev/null && tar xzf react-native-0.49.5.tgz package/android)
  mkdir -p "$dest"
  cp "$tmp"/package/android/com/facebook/react/react-native/0.49.5/react-native-0.49.5.{aar,pom} "$dest/"
  rm -rf "$tmp"
fi

# react-native-svg 5.4.2 (the last release for React Native < 0.50) ships only Java sources: compile
# them against React Native, Fresco and the Android classes into a jar in the local Maven repository.
svg=$repo/com/horcrux/react-native-svg/5.4.2
if [ ! -f "$svg/react-native-svg-5.4.2.jar" ]; then
  for a in com.facebook.fresco:{fbcore,drawee,fresco,imagepipeline,imagepipeline-base}:1.3.0:aar \
           com.google.code.findbugs:jsr305:3.0.2 org.robolectric:android-all:15-robolectric-14663667-2; do
    mvn -B -q dependency:get -Dmaven.repo.local="$repo" -Dtransitive=false -Dartifact="$a" >/dev/null
  done
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent react-native-svg@5.4.2 >/dev/null && tar xzf react-native-svg-5.4.2.tgz package/android/src)
  cp_dirs=()
  for aar in "$dest/react-native-0.49.5.aar" "$repo"/com/facebook/fresco/{fbcore,drawee,fresco,imagepipeline,imagepipeline-base}/1.3.0/*.aar; do
    d=$tmp/cp/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" classes.jar 'libs/*' -d "$d" || [ $? -eq 11 ]
    cp_dirs+=("$d/classes.jar" "$d"/libs/*.jar)
  done
  cp_dirs+=("$repo/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
            "$repo/com/google/code/findbugs/jsr305/3.0.2/jsr305-3.0.2.jar")
  mkdir -p "$tmp/classes" "$svg"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$tmp/classes" -cp "$(IFS=:; echo "${cp_dirs[*]}")" \
    $(find "$tmp/package/android/src/main/java" -name '*.java') 2>"$tmp/javac.log" || { cat "$tmp/javac.log"; exit 1; }
  (cd "$tmp/classes" && jar cf "$svg/react-native-svg-5.4.2.jar" .)
  cat > "$svg/react-native-svg-5.4.2.pom" <<POM
<?xml version="1.0" encoding="UTF-8"?>
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.horcrux</groupId>
  <artifactId>react-native-svg</artifactId>
  <version>5.4.2</version>
</project>
POM
  rm -rf "$tmp"
fi
