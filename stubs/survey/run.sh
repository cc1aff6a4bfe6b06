#!/usr/bin/env bash
# Stand-in for the survey SDK's server (sdk.wbck.me), for tests and the start command.
# Starts it on https://127.0.0.1:PORT (default 8443) and prints the host to pass to WiseEvent.initialize.
# Compiles into ${TMPDIR:-/tmp}/survey-stand-in-classes, so nothing is written in the repository.
set -euo pipefail
cd "$(dirname "$0")"
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar
[ -f "$GSON" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.6
OUT="${TMPDIR:-/tmp}/survey-stand-in-classes"
rm -rf "$OUT" && mkdir -p "$OUT"
javac --release 11 -cp "$GSON" -d "$OUT" $(find java -name '*.java')
exec java -cp "$OUT:$GSON" stubsurvey.SurveyStandIn "${1:-8443}"
