#!/usr/bin/env bash
# Builds the stand-in libviwave-key.so (see viwave-key.c) into the directory given (default build/native).
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=${1:-build/native}
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/libviwave-key.so" stubs/native/viwave-key.c
