#!/usr/bin/env bash
# Starts the app as its host here does (Robolectric) against the API stand-in, prints the top
# screen's texts and writes target/start-screenshot.png. Builds first when needed.
set -euo pipefail
exec bash "$(dirname "$0")/test.sh" -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
