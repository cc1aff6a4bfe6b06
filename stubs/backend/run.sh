#!/usr/bin/env bash
# Starts the stand-in backend on 127.0.0.1:PORT (default 8080); the app reaches it with
# -Dvaltetor.api.url=http://127.0.0.1:PORT/api/
set -euo pipefail
cd "$(dirname "$0")/../.."
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar
[ -f "$GSON" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.6
rm -rf target/stub-backend && mkdir -p target/stub-backend
javac --release 11 -cp "$GSON" -d target/stub-backend $(find stubs/backend/java -name '*.java')
exec java -cp "target/stub-backend:$GSON" stubbackend.StubBackend "${1:-8080}"
