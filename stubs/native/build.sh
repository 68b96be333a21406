#!/bin/sh
# Builds the empty stand-ins of the Youtu engine's native libraries into target/native/
# (libYTNextCV.so, libYTFaceReflect.so), for System.loadLibrary under java.library.path.
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/native
for lib in YTNextCV YTFaceReflect; do
    gcc -shared -fPIC -o "target/native/lib$lib.so" "stubs/native/$lib.c"
done
