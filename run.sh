#!/bin/bash
# ./run.sh test   builds R and the resource package, compiles, runs all tests under Robolectric
# Robolectric 4.18.1 on SDK 35 needs Java 21 or newer: take Temurin 25 where the default is older.
set -e
cd "$(dirname "$0")"
if ! java -version 2>&1 | grep -qE 'version "(2[1-9]|[3-9][0-9])'; then
	JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-2[1-9]-jdk-* 2>/dev/null | tail -1)
	export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
fi
case "${1:-test}" in
	test) shift; exec mvn -B -q test "$@" ;;
	*) echo "usage: ./run.sh test" >&2; exit 2 ;;
esac
