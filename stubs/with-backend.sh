#!/usr/bin/env bash
# Stand-in of the app's web API for this machine: runs a command while stubs/backend.py
# serves the app's host names on https://127.0.0.1:443.
#   bash stubs/with-backend.sh <command...>
# Each start makes, in .backend/ (kept out of git): a fresh self-signed certificate for every
# host name the code calls (server.p12, server.pem), a trust store of it (trust.p12, password
# "changeit") and a hosts file pointing those names here. A JVM uses them with
#   -Djdk.net.hosts.file=.backend/hosts -Djavax.net.ssl.trustStore=.backend/trust.p12
#   -Djavax.net.ssl.trustStorePassword=changeit
# The server's output goes to .backend/server.log, the answers it receives to
# .backend/received.log (or $BACKEND_LOG). Exits with the command's status.
set -euo pipefail
[ $# -gt 0 ] || { echo "usage: bash stubs/with-backend.sh <command...>" >&2; exit 2; }
root=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
run="$root/.backend"
hosts="login.example app.example www.quiz-host.example www.lessons.example www.learning-app.example
 www.assets.example images.example media.example www.audio.example"

mkdir -p "$run"
rm -f "$run/server.p12" "$run/server.pem" "$run/server.crt" "$run/trust.p12" "$run/received.log"
san="dns:localhost,ip:127.0.0.1"
for h in $hosts; do san="$san,dns:$h"; done
make_certificate() {
  keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 30 -dname "CN=localhost" \
    -ext "SAN=$san" -keystore "$run/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null &&
  openssl pkcs12 -in "$run/server.p12" -passin pass:changeit -nodes -out "$run/server.pem" 2>/dev/null &&
  openssl pkcs12 -in "$run/server.p12" -passin pass:changeit -nokeys -out "$run/server.crt" 2>/dev/null &&
  keytool -importcert -noprompt -alias backend -file "$run/server.crt" -keystore "$run/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
}
make_certificate || { echo "with-backend: making the certificate in $run failed" >&2; exit 1; }
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$run/hosts"

BACKEND_CERT="$run/server.pem" BACKEND_LOG="${BACKEND_LOG:-$run/received.log}" \
  python3 "$root/stubs/backend.py" > "$run/server.log" 2>&1 &
pid=$!
stop() { kill "$pid" 2>/dev/null || true; wait "$pid" 2>/dev/null || true; }
trap stop EXIT
trap 'exit 130' INT TERM

# Ready once this server says it listens and port 443 accepts (20 s at most).
ready=no
for _ in $(seq 1 100); do
  if ! kill -0 "$pid" 2>/dev/null; then
    echo "with-backend: the backend stand-in stopped at start:" >&2; cat "$run/server.log" >&2; exit 1
  fi
  if grep -q '^listening' "$run/server.log" && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    ready=yes; break
  fi
  sleep 0.2
done
[ "$ready" = yes ] || { echo "with-backend: no answer on 127.0.0.1:443 after 20 s" >&2; exit 1; }

set +e
"$@"
status=$?
set -e
exit $status
