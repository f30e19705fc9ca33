# Builds each C stand-in under stubs/native/<name>.c (or stubs/native/<name>/*.c) into
# target/native/lib<name>.so for the host JVM that Robolectric runs on.
set -e
mkdir -p target/native
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for src in stubs/native/*.c stubs/native/*/; do
  [ -e "$src" ] || continue
  name=$(basename "${src%.c}")
  files=$src; [ -d "$src" ] && files=$(ls "$src"*.c)
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "target/native/lib$name.so" $files
done
