#!/bin/sh
# Builds the sample driver into target/example/bin/JpicDriver/Echo.jar and runs the example
# application there on the uris given. Run from the project's root after `mvn package`.
set -e
lib="$PWD/target/jpic-1.0.jar"
out=target/example
rm -rf $out
mkdir -p $out/bin/JpicDriver $out/driver $out/app
javac -cp "$lib" -d $out/driver example/JpicDriver/*.java
jar cf $out/bin/JpicDriver/Echo.jar -C $out/driver JpicDriver
javac -cp "$lib" -d $out/app example/JpicExample.java
cd $out
java -cp "$lib:app" JpicExample "$@"
