#!/usr/bin/env bash
# Takes what Maven does not serve from npm packages (npm pack, npm's own cache): React Native's AAR,
# which react-native@0.59.10 ships, goes into <target dir>/aar-files beside the others (aapt-res.sh
# unpacks it); the Java sources of the RN plugin packages that build against RN 0.59 with served
# dependencies go into <target dir>/npm-src, which `compile` below builds into <target dir>/classes.
# Run by the build (exec-maven-plugin): `fetch` at initialize, `compile` at generate-sources after aapt.
# Usage: scripts/npm-aars.sh fetch <target dir> | scripts/npm-aars.sh compile <target dir> <class path>
set -euo pipefail
step=$1; target=$2
npm="$target/npm"; src="$target/npm-src"
if [ "$step" = fetch ]; then
  mkdir -p "$npm" "$target/aar-files"
  rn=react-native-0.59.10
  if [ ! -f "$target/aar-files/com.facebook.react.$rn.aar" ]; then
    (cd "$npm" && npm pack -q react-native@0.59.10 >/dev/null)
    tar -xzf "$npm/$rn.tgz" -C "$npm" "package/android/com/facebook/react/react-native/0.59.10/$rn.aar"
    mv "$npm/package/android/com/facebook/react/react-native/0.59.10/$rn.aar" "$target/aar-files/com.facebook.react.$rn.aar"
    rm -rf "$npm/$rn.tgz" "$npm/package"
  fi
  # package@version and the folder of its Java sources inside the tarball
  for p in react-native-sound@0.11.0:android/src/main/java \
           react-native-code-push@5.7.0:android/app/src/main/java \
           lottie-react-native@2.6.1:src/android/src/main/java \
           react-native-fast-image@6.1.1:android/src/main/java \
           react-native-view-shot@2.6.0:android/src/main/java; do
    name=${p%%:*}; dir=${p#*:}
    if [ ! -f "$npm/$name.done" ]; then
      tgz=$(cd "$npm" && npm pack -q "$name" | tail -1)
      mkdir -p "$src"
      tar -xzf "$npm/$tgz" -C "$npm" "package/$dir"
      cp -r "$npm/package/$dir/." "$src/"
      rm -rf "$npm/$tgz" "$npm/package"
      touch "$npm/$name.done"
    fi
  done
elif [ "$step" = compile ]; then
  cp=$3
  stamp="$target/npm/compiled"
  if [ ! -f "$stamp" ] || [ -n "$(find "$src" -newer "$stamp" -name '*.java')" ]; then
    find "$src" -name '*.java' > "$target/npm/sources.txt"
    javac -proc:none -nowarn --release 8 -encoding UTF-8 -cp "$cp:$target/classes" -d "$target/classes" @"$target/npm/sources.txt"
    touch "$stamp"
  fi
fi
