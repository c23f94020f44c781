#!/usr/bin/env bash
# React Native 0.49.5 is not on Maven Central: its npm package ships the AAR and POM in android/ as a
# Maven repository. This puts them into the local Maven repository (once), so pom.xml can name them.
set -euo pipefail
repo=${MAVEN_REPO:-$HOME/.m2/repository}
dest=$repo/com/facebook/react/react-native/0.49.5
[ -f "$dest/react-native-0.49.5.aar" ] && exit 0
tmp=$(mktemp -d)
(cd "$tmp" && npm pack --silent react-native@0.49.5 >/dev/null && tar xzf react-native-0.49.5.tgz package/android)
mkdir -p "$dest"
cp "$tmp"/package/android/com/facebook/react/react-native/0.49.5/react-native-0.49.5.{aar,pom} "$dest/"
rm -rf "$tmp"
