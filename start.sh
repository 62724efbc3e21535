#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in server:
#   ./start.sh [ActivityClass] [key=value ...]
# ActivityClass defaults to activity.MainActivity (relative to com.zalnovio.tyx); the pairs become
# String extras. Prints the screen's visible texts and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
activity=${1:-activity.MainActivity}
shift || true
extras=$(IFS=,; echo "$*")
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.extras="$extras"
