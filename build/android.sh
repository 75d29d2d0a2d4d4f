#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources, called by maven-antrun-plugin):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# makes R and the resource package with Debian's aapt and RemoteServiceTimeAtWork with aidl.
# Argument: the framework-res.apk that aapt compiles against.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/generated-sources/aidl

unpack() { # unpack AAR into folder $2 and its jars into class folder $3
  rm -rf "$2"; mkdir -p "$2"
  (cd "$2" && jar xf "$OLDPWD/$1")
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$j" ] && (cd "$3" && jar xf "$OLDPWD/$j")
  done
  rm -rf "$3/META-INF"
}

res=() packages=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  unpack "$a" $t/aar/$n $t/classes
  [ -d $t/aar/$n/res ] && res+=(-S $t/aar/$n/res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml | head -1)")
done
for a in $t/test-aars/*.aar; do
  [ -f "$a" ] && unpack "$a" $t/aar/test-$(basename "$a" .aar) $t/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

aidl --lang=java -Isrc/main/aidl -o $t/generated-sources/aidl src/main/aidl/it/aldo/RemoteServiceTimeAtWork.aidl
