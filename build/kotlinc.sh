#!/usr/bin/env bash
# Compiles the Kotlin files into target/classes before javac runs (they and the Java sources
# call each other; kotlinc reads the Java sources as they are). Run by Maven in process-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
# android-all keeps the framework's @Nullable marks, which the SDK's android.jar hides.
java -Xmx3g -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore -no-stdlib -no-reflect \
    -cp "$(cat target/cp.txt)" -d target/classes \
    $(find target/ksrc -name '*.kt') target/ksrc stubs
