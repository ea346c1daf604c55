#!/bin/sh
# Lays out the sources that the build compiles (src/main/java less the files named in
# excluded-sources.txt, plus stubs/java), unpacks the AARs that Maven copied, puts their classes
# into the output folder, and makes R.java and the resource package with Debian's aapt.
set -e
aar=target/aar; out=target/classes; gen=target/generated-sources/r; src=target/src-built
rm -rf "$src"; mkdir -p "$out" "$gen" "$src" src/main/res
cp -r src/main/java/. "$src"/
[ -d stubs/java ] && cp -r stubs/java/. "$src"/
# EXCLUDED_LIST=/dev/null compiles every file, to read all of the errors at once.
grep -v '^\s*\(#\|$\)' "${EXCLUDED_LIST:-excluded-sources.txt}" | while read -r f; do rm -f "$src/$f"; done
# The output folder starts empty each time, so no class of a file now left out stays behind.
rm -rf "$out"; mkdir -p "$out"
for a in "$aar"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
done
python3 - "$aar" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/*/res/values*/*.xml'):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<attr (format="[^"]*") (name="android:[^"]+")', r'<attr \2', t)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
PY
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"/*/AndroidManifest.xml | sort -u | grep -vx 'androidx.cardview' | paste -sd:)
res=$(for d in "$aar"/*/res; do [ -d "$d" ] && printf ' -S %s' "$d"; done)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$pkgs"
