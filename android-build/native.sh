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
# The engine the app ships, in the layout ZAssetsExportor and EngineManager.updateFromAssets read:
# assets/libuusafe.zip (uu.ver, lib/libuusafe.ver, the library under each CPU's name) and
# assets/libuusafe/libuusafe.u.zip (the self-control assets: the stand-in ships none). aapt takes
# target/assets with -A.
rm -rf target/assets; mkdir -p target/assets/libuusafe
python3 - <<'PY'
import zipfile
with zipfile.ZipFile('target/assets/libuusafe.zip', 'w') as z:
    z.writestr('uu.ver', '20250101000000')
    z.writestr('lib/libuusafe.ver', '3.0.0.1')
    for n in ('libuusafe', 'libuusafe-64', 'libuusafe-64b'):
        z.write('target/native/libuusafe.so', 'lib/%s.so' % n)
zipfile.ZipFile('target/assets/libuusafe/libuusafe.u.zip', 'w').close()
PY
