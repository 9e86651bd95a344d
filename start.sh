#!/usr/bin/env bash
# Builds the app, then runs it on the Robolectric device with the stub server on this machine,
# playing the commands of the file given (or of standard input). See src/test/java/host/DeviceSession.java.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile
redis-cli ping >/dev/null 2>&1 && redis-cli config set requirepass REDIS_PASSWORD >/dev/null
# The app's location service (GDLocationService) logs in with YOUR_REDIS_PASSWORD: the default user takes both.
redis-cli -a REDIS_PASSWORD --no-auth-warning acl setuser default '>YOUR_REDIS_PASSWORD' >/dev/null 2>&1 \
    || redis-server --port 6379 --bind 127.0.0.1 --user default on '>REDIS_PASSWORD' '>YOUR_REDIS_PASSWORD' '~*' '&*' '+@all' --save '' --daemonize yes
cp="target/test-classes:target/classes:target/aar-test-classes:$(cat target/test.classpath)"
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED -Dstub.port="${STUB_PORT:-0}" -cp "$cp" host.DeviceHost "$@"
