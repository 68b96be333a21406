#!/bin/sh
# Builds the empty stand-ins of the Youtu engine's native libraries into $1 (default target/native)
# (libYTNextCV.so, libYTFaceReflect.so), for System.loadLibrary under java.library.path.
set -e
cd "$(dirname "$0")/../.."
out=${1:-target/native}
mkdir -p "$out"
for lib in YTNextCV YTFaceReflect; do
    gcc -shared -fPIC -o "$out/lib$lib.so" "stubs/native/$lib.c"
done
