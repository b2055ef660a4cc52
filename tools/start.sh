#!/usr/bin/env bash
# Starts the program: the API stand-in (stubs/server), then the manifest's launcher activity under
# Robolectric, following the screens it opens; prints what each screen shows. The local XMPP server
# (tools/xmpp-server.sh) is started first.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/android-prep.sh
bash tools/xmpp-server.sh
mvn -B -q test-compile exec:exec@start
