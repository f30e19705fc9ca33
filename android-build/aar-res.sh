set -e
S=""; PK=""
for f in target/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  unzip -q -o $d/classes.jar -d target/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values/values.xml 2>/dev/null || true
    S="$S -S $d/res"; PK="$PK:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
PK=${PK#:}
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $( [ -d src/main/assets ] && echo -A src/main/assets ) -A target/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$PK"
for f in target/aar-test/*.aar; do unzip -q -o -p $f classes.jar > target/t.jar; mkdir -p target/test-classes; unzip -q -o target/t.jar -d target/test-classes; done
