#!/bin/bash
# Starts the backend stand-in (BackendStandIn.java) on ports 80 and 443, runs the given command
# while it is up, stops it again and exits with the command's status.
set -u
cd "$(dirname "$0")/../.."
KEYS=stubs/server/.keys
HOSTS="app.example app-server.example portal.example passport-server.example wordapp.example studyapp.example
  m.exam-prep.example mobile.portal.example"
if [ ! -f $KEYS/standin.jks ]; then
  mkdir -p $KEYS
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' $h; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-server.example \
    -ext "SAN=${SAN%,}" -keystore $KEYS/standin.p12 -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -alias standin -keystore $KEYS/standin.p12 -storepass standin -file $KEYS/standin.cer
  keytool -importcert -noprompt -alias standin -file $KEYS/standin.cer -keystore $KEYS/standin.jks -storepass standin
fi
mkdir -p target
java stubs/server/BackendStandIn.java stubs/server/data $KEYS/standin.p12 standin > target/standin.log 2>&1 &
PID=$!
trap 'kill $PID 2>/dev/null' EXIT
for i in $(seq 1 60); do
  grep -q "stand-in ready" target/standin.log && break
  if ! kill -0 $PID 2>/dev/null; then cat target/standin.log; exit 1; fi
  sleep 1
done
"$@"
