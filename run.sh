#!/bin/bash
# ./run.sh test [mvn args]   builds R and the resource package, compiles, runs all tests under Robolectric
#                            with the local server (stubs/server) up, both in a private network namespace
# ./run.sh server            builds, then runs the local server alone in the foreground (ports 80, 443, ...)
# ./run.sh start             builds, then starts the app (StartRun) against the local server, printing its screens
# Robolectric 4.18.1 on SDK 35 needs Java 21 or newer: take Temurin 25 where the default is older.
set -e
cd "$(dirname "$0")"
if ! java -version 2>&1 | grep -qE 'version "(2[1-9]|[3-9][0-9])'; then
	JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-2[1-9]-jdk-* 2>/dev/null | tail -1)
	export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
fi
# Everything Maven needs is fetched here: the namespace has no network.
build() {
	mvn -B -q test -DskipTests dependency:build-classpath -Dmdep.outputFile=target/cp.txt \
		dependency:get -Dartifact=org.apache.maven.surefire:surefire-junit4:3.5.2 "$@"
}
case "${1:-test}" in
	test|start) [ "$1" = start ] && set -- "$1" -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
		shift; build "$@"
		ns="unshare -n"; [ "$(id -u)" = 0 ] || ns="unshare -rn"
		exec $ns bash -c '
			ip link set lo up
			java -cp "target/test-classes:$(cat target/cp.txt)" localserver.LocalServers >target/server.log 2>&1 &
			until grep -qs ready target/server.log; do
				kill -0 $! 2>/dev/null || { cat target/server.log; exit 1; }
				sleep 0.2
			done
			mvn -o -B -q surefire:test "$@"; rc=$?
			kill $!
			exit $rc' run.sh "$@" ;;
	server) build; exec java -cp "target/test-classes:$(cat target/cp.txt)" localserver.LocalServers ;;
	*) echo "usage: ./run.sh test [mvn args] | ./run.sh server | ./run.sh start" >&2; exit 2 ;;
esac
