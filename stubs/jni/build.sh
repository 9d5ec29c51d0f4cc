#!/bin/sh
# Builds the stand-in native player libraries (libnativeplayer, libplayer, libLingMediaPlayer) into target/jni.
set -e
mkdir -p target/jni
JH=$(dirname $(dirname $(readlink -f $(which javac))))
for c in stubs/jni/*.c; do
  [ -e "$c" ] || exit 0
  n=$(basename "$c" .c)
  gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "target/jni/lib$n.so" "$c"
done
