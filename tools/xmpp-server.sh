#!/usr/bin/env bash
# The local XMPP server of this project's runs (tests and the start command; not part of the app):
# Debian's prosody, set up as manager/xmpp/XMPPManager connects (direct TLS on 5223 with the API
# stand-in's certificate, SASL PLAIN, multi-user chat) for the production flavor's domain "of";
# stubs/server/hosts points of.healthplus.tw at 127.0.0.1. Its state lives in build/xmpp.
#   bash tools/xmpp-server.sh                    installs prosody (as root, if missing) and starts it unless it runs
#   bash tools/xmpp-server.sh register USER PW   registers USER@of with password PW (or sets it anew); the API
#                                                stand-in runs this for each account it makes (-Dstub.xmppRegisterCmd)
#   bash tools/xmpp-server.sh stop
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=$PWD/build/xmpp
CFG=$DIR/prosody.cfg.lua
AS=(); [ "$(id -u)" = 0 ] && AS=(runuser -u prosody --)   # prosody refuses to run as root

case "${1:-start}" in
  register) exec prosodyctl --config "$CFG" register "$2" of "$3" >/dev/null ;;
  stop) [ -f "$DIR/prosody.pid" ] && kill "$(cat "$DIR/prosody.pid")" 2>/dev/null; rm -f "$DIR/prosody.pid"; exit 0 ;;
esac

if ! command -v prosody >/dev/null && [ "$(id -u)" = 0 ]; then
  apt-get update -q >/dev/null
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends prosody >/dev/null
fi
up() { (echo > /dev/tcp/127.0.0.1/5223) 2>/dev/null; }
if [ -f "$DIR/prosody.pid" ] && kill -0 "$(cat "$DIR/prosody.pid")" 2>/dev/null && up; then exit 0; fi

mkdir -p "$DIR/data"
cp stubs/server/stub-server.pem "$DIR/server.pem"
cp stubs/server/stub-server.key "$DIR/server.key"
cat > "$CFG" <<EOF
pidfile = "$DIR/prosody.pid"
data_path = "$DIR/data"
log = { info = "$DIR/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { }
c2s_direct_tls_ports = { 5223 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "posix" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
certificates = "$DIR"
ssl = { key = "$DIR/server.key"; certificate = "$DIR/server.pem" }
c2s_direct_tls_ssl = { key = "$DIR/server.key"; certificate = "$DIR/server.pem" }
VirtualHost "of"
Component "conference.of.healthplus.tw" "muc"
  restrict_room_creation = false
  muc_room_locking = false
  muc_room_default_public = true
-- the name the TLS handshake asks for
VirtualHost "of.healthplus.tw"
EOF
if [ "$(id -u)" = 0 ]; then chown -R prosody:prosody "$DIR"; chmod 640 "$DIR/server.key"; fi
setsid "${AS[@]}" prosody --config "$CFG" -F > "$DIR/prosody.out" 2>&1 < /dev/null &
for _ in $(seq 50); do
  up && exit 0
  sleep 0.2
done
echo "xmpp-server: prosody did not start, see $DIR/prosody.out and prosody.log" >&2
exit 1
