#!/usr/bin/env bash
# Starts the app as a user would: the shop's server stand-in on port 80 (root, or a user allowed
# to bind it), then the Android launcher's part under Robolectric (src/example/java).
set -e
cd "$(dirname "$0")"
python3 stubs/server.py 80 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q -Pstart test 2>/dev/null
