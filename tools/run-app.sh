#!/usr/bin/env bash
# Starts the server stand-in as its own process, then the app from its launcher under Robolectric
# (LauncherTour), which prints each screen it reaches. PORT picks the server's port (default 8777).
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8777}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubserver.StubServer "$port" stubs/server/data &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done
mvn -q -B surefire:test -Dtest=LauncherTour -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port"
