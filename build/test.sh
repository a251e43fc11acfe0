#!/usr/bin/env bash
# Builds the app and runs every test: installs Maven, aapt, Android's framework resources and
# unzip with apt-get when they are missing, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
missing=()
command -v mvn >/dev/null || missing+=(maven)
command -v aapt >/dev/null || missing+=(aapt)
command -v unzip >/dev/null || missing+=(unzip)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi
exec mvn -B test "$@"
