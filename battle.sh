#!/usr/bin/env bash
# Builds the robot jar and runs a battle in Robocode, headless, in a fresh home under target/.
# Usage: ./battle.sh battles/tortafen.battle
set -e
cd "$(dirname "$0")"
battle="$(cd "$(dirname "$1")" && pwd)/$(basename "$1")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
home=target/robocode-home
rm -rf "$home" && mkdir -p "$home/robots"
cp target/pioneer-*.jar "$home/robots/"
tr ':' '\n' < target/classpath.txt | grep 'robocode.samples' | xargs -I{} cp {} "$home/robots/"
java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-exports=java.desktop/sun.awt=ALL-UNNAMED \
  $BATTLE_JVM_FLAGS -cp "$(cat target/classpath.txt)" robocode.Robocode \
  -cwd "$home" -battle "$battle" -nodisplay -results "$PWD/target/results.txt" > target/battle.log 2>&1
cat target/results.txt
