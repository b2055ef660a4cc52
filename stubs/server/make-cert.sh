#!/bin/sh
# Stand-in for the app's API servers: makes the TLS material this project's runs use (not the app's).
# A CA made for this project signs one server certificate whose SANs cover the API host names of
# manager/EnvironmentManager (tele, PHR, chat), the old layer's API hosts and the XMPP host names.
#   stub-ca.pem        the CA certificate (what a run trusts)
#   truststore.p12     PKCS12 trust store holding the CA   (password: changeit)
#   stub-server.p12    PKCS12 key store: server key + chain (password: changeit), read by StubServer
#   stub-server.pem / stub-server.key  the same server cert/key as PEM (e.g. for the local XMPP server)
set -e
cd "$(dirname "$0")"
T=$(mktemp -d)
SAN="DNS:localhost,IP:127.0.0.1"
for e in dev test ""; do
  SAN="$SAN,DNS:teleapi$e.service.example,DNS:phrbackend$e.service.example,DNS:telechat$e.service.example"
  SAN="$SAN,DNS:of$e.service.example,DNS:of$e.healthplus.tw,DNS:of$e,DNS:conference.of$e.healthplus.tw"
done
for e in -dev -test ""; do SAN="$SAN,DNS:api$e.telehealth.example"; done
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Telemedicine project stand-in CA" \
  -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
  -keyout "$T/ca.key" -out stub-ca.pem
openssl req -newkey rsa:2048 -nodes -subj "/CN=teleapi.service.example" -keyout stub-server.key -out "$T/srv.csr"
printf "subjectAltName=%s\nbasicConstraints=CA:FALSE\nkeyUsage=digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\n" "$SAN" > "$T/ext"
openssl x509 -req -in "$T/srv.csr" -CA stub-ca.pem -CAkey "$T/ca.key" -set_serial 0x$(openssl rand -hex 8) -days 3650 \
  -extfile "$T/ext" -out stub-server.pem
rm -f stub-server.p12 truststore.p12
openssl pkcs12 -export -name stub-server -inkey stub-server.key -in stub-server.pem -certfile stub-ca.pem \
  -passout pass:changeit -out stub-server.p12
keytool -importcert -noprompt -alias stub-ca -file stub-ca.pem -storetype PKCS12 \
  -keystore truststore.p12 -storepass changeit
rm -rf "$T"
