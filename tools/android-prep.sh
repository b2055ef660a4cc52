#!/usr/bin/env bash
# Prepares an Android (AAR-using) Maven project for compiling and Robolectric testing without
# Gradle or the Android SDK. Run it before mvn, and again after changing dependencies,
# src/main/res or the manifest:
#
#   tools/android-prep.sh [mvn options, e.g. -Dmaven.repo.local=/path]  &&  mvn test
#
#  1. resolves the pom with -Daar.prep (the aar-classes profile off) and lists every dependency;
#     an AAR that some POM names without <type>aar</type> (Maven then wants a .jar Central lacks)
#     gets its classes.jar installed as that .jar, and the resolution is retried;
#  2. unpacks each AAR under build/android/aar/ (classes.jar, libs/, res/, R.txt, manifest);
#     expands <macro>s and, for aapt v1 only, rewrites three aapt2-only constructs;
#  3. builds build/android/android-supplement.apk: the public framework resources newer than
#     API 29 (android:attr/lStar, ...) at android.R's ids, read from the android-all jar;
#  4. links src/main/res + all AAR res/ with Debian's aapt2 (or aapt) against API 29
#     framework-res.apk + the supplement into build/android/resources.ap_ and R.txt;
#  5. writes the app's R and every AAR package's R from R.txt (one set of ids) and compiles them
#     into build/android/r-classes.jar;
#  6. installs, in one mvn run, each AAR's classes.jar as G:A:V:jar:classes and the aggregator POMs
#     local.android:<artifactId>-aar-classes and -aar-test-classes that the pom's aar-classes
#     profile depends on (r-classes.jar stays in build/android: the pom names it by path, so
#     that work trees sharing one local repository keep their own R);
#  7. writes build/android/test-config/com/android/tools/test_config.properties for Robolectric.
#
# Env: AAPT=aapt2 (default) or AAPT=aapt (v1: no res/navigation, forward @id refs need @+id).
#      R_MODE=rtxt (default: each library R holds its R.txt symbols) or R_MODE=extra-packages
#      (aapt --extra-packages: every R holds every symbol, same ids; slower and 30x bigger).
#      SUPPLEMENT_OFF=1 links against framework-res.apk alone.  VERBOSE=1 lists R symbols of
#      other library versions than the ones linked.
set -euo pipefail

cd "$(dirname "$0")/.."
ROOT=$PWD
OUT=$ROOT/build/android
MANIFEST=$ROOT/src/main/AndroidManifest.xml
RES=$ROOT/src/main/res
ASSETS=$ROOT/src/main/assets
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt2}
R_MODE=${R_MODE:-rtxt}
MVN=(mvn -q -B -Dstyle.color=never "$@")

# --- 0. tools (Debian packages: aapt ships aapt and aapt2; framework-res.apk is API 29) ---
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null 2>&1; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -q >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip >/dev/null
  else
    echo "android-prep: need Debian packages aapt, android-framework-res and unzip" >&2
    exit 1
  fi
fi

rm -rf "$OUT"
mkdir -p "$OUT/aar" "$OUT/r-src" "$OUT/r-classes" "$OUT/test-config/com/android/tools"

# --- 1. resolve and list the dependencies (the aar-classes profile is off under -Daar.prep) ---
# Newer AndroidX POMs (Kotlin-multiplatform era, and material's) name AARs without <type>aar</type>,
# so Maven asks for a .jar that Central does not have. For each such G:A:jar:V the loop fetches
# G:A:V:aar and installs its classes.jar as G:A:V:jar (next to the AAR's own POM), then retries.
install_pom() {  # file with lines "file|g|a|v|classifier|packaging|pomFile" -> an installer POM on stdout
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '  <groupId>local.android</groupId><artifactId>installer</artifactId><version>1.0</version><packaging>pom</packaging>'
  echo '  <build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-install-plugin</artifactId><version>3.1.4</version><executions>'
  local n=0 f g a v c pk pf
  while IFS='|' read -r f g a v c pk pf; do
    n=$((n+1))
    printf '    <execution><id>i%d</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration>' "$n"
    printf '<file>%s</file><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><packaging>%s</packaging>' "$f" "$g" "$a" "$v" "$pk"
    [ -n "$c" ] && printf '<classifier>%s</classifier>' "$c"
    [ -n "$pf" ] && printf '<pomFile>%s</pomFile>' "$pf"
    printf '</configuration></execution>\n'
  done < "$1"
  echo '  </executions></plugin></plugins></build>'
  echo '</project>'
}
mkdir -p "$OUT/jarfix"
for attempt in 1 2 3 4 5 6; do
  if PROJECT=$("${MVN[@]}" -Daar.prep dependency:list \
      -DoutputAbsoluteArtifactFilename=true -DoutputFile="$OUT/deps.txt" \
      help:evaluate -Dexpression=project.artifactId -DforceStdout 2>"$OUT/resolve.err"); then break; fi
  # "[ERROR] Failed ...: Could not resolve dependencies for project g:a:jar:v: The following artifacts
  #  could not be resolved: g:a:jar:v, ...: Could not find ..."  or  "...: g:a:jar:v was not found in ..."
  missing=$({ cat "$OUT/resolve.err"; printf '%s\n' "$PROJECT"; } | sed 's/\x1b\[[0-9;]*m//g' \
    | grep 'Could not resolve dependencies' | sed 's/for project [^ ]*//' \
    | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' | sort -u || true)
  if [ -z "$missing" ] || [ "$attempt" = 6 ]; then
    printf '%s\n' "$PROJECT" >&2; cat "$OUT/resolve.err" >&2; exit 1
  fi
  echo "android-prep: AARs named as jars, installing their classes.jar as the jar: $(echo $missing)" >&2
  fix=$OUT/jarfix/$attempt; mkdir -p "$fix"
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '  <groupId>local.android</groupId><artifactId>jarfix</artifactId><version>1.0</version><packaging>pom</packaging><dependencies>'
    for m in $missing; do IFS=: read -r g a t v <<<"$m"
      echo "    <dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '  </dependencies></project>'
  } > "$fix/pom.xml"
  "${MVN[@]}" -f "$fix/pom.xml" dependency:list -DoutputAbsoluteArtifactFilename=true -DoutputFile="$fix/list.txt"
  : > "$fix/install.txt"
  grep ':aar:' "$fix/list.txt" | while read -r line; do
    line=${line%% *}; IFS=: read -r g a t v scope file <<<"$line"
    mkdir -p "$fix/$g.$a/empty"; unzip -q -o "$file" classes.jar -d "$fix/$g.$a" 2>/dev/null \
      || jar cf "$fix/$g.$a/classes.jar" -C "$fix/$g.$a/empty" .
    echo "$fix/$g.$a/classes.jar|$g|$a|$v||jar|" >> "$fix/install.txt"
  done
  install_pom "$fix/install.txt" > "$fix/install-pom.xml"
  "${MVN[@]}" -f "$fix/install-pom.xml" validate
done
PROJECT=$(printf '%s' "$PROJECT" | sed 's/\x1b\[[0-9;]*m//g' | tr -d '[:space:]')  # names this project's artifacts
# one library at two versions (named as jar in one POM and as aar in another): say so, since the
# fix is a dependencyManagement entry of each type in the pom
awk '{ split($1, f, ":"); k = f[1] ":" f[2]; if (k in v && v[k] != f[4]) print "android-prep: WARNING " k " resolves to " v[k] " and " f[4] ": manage it as type jar and type aar"; v[k] = f[4] }' \
  <(grep -E ':(aar|jar):' "$OUT/deps.txt" | sed 's/^ *//') >&2

# --- 2. unpack ---
# lines look like "   androidx.core:core:aar:1.6.0:compile:/path/core-1.6.0.aar" (dependency order)
RES_DIRS=()      # aapt -S order: app first, then AARs in dependency order (first one wins in aapt)
LIB_RTXT=()      # "package|R.txt" of AARs with resources symbols
MAIN_JARS=()     # "g|a|v|classifier|file"
TEST_JARS=()
while read -r line; do
  line=${line%% *}                       # drop a trailing " -- module ..." if any
  IFS=: read -r g a type v scope file <<<"$line"
  aarfile=$file
  if [ "$type" = jar ]; then
    # a jar with an AAR beside it (a KMP root, or one the loop above installed): its classes are
    # on the class path already; its resources still have to be linked
    aarfile=${file%.jar}.aar
    [ -f "$aarfile" ] || continue
  elif [ "$type" != aar ]; then continue; fi
  dir="$OUT/aar/$g.$a"
  [ -d "$dir" ] && continue              # one AAR named twice (as jar and as aar)
  mkdir -p "$dir"
  unzip -q -o "$aarfile" -d "$dir"
  entries=()
  [ "$type" = aar ] && [ -f "$dir/classes.jar" ] && entries+=("$g|$a|$v|classes|$dir/classes.jar")
  if [ "$type" = aar ] && [ -d "$dir/libs" ]; then
    for j in "$dir"/libs/*.jar; do
      [ -f "$j" ] && entries+=("$g|$a|$v|libs-$(basename "$j" .jar)|$j")
    done
  fi
  for e in "${entries[@]}"; do
    if [ "$scope" = test ]; then TEST_JARS+=("$e"); else MAIN_JARS+=("$e"); fi
  done
  [ "$scope" = test ] && continue        # test-only AARs (androidx.test:monitor) need no resources
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_DIRS+=("$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    LIB_RTXT+=("$pkg|$dir/R.txt")
  fi
  if [ -d "$dir/assets" ]; then mkdir -p "$OUT/assets"; cp -rn "$dir/assets/." "$OUT/assets/"; fi
done < <(grep -E ':(aar|jar):' "$OUT/deps.txt")

# aapt (v1, Android 10) cannot read some things aapt2-built AARs contain; rewrite them:
#  - <id name="x"/> in values            -> <item type="id" name="x"/>   (lifecycle 2.6, savedstate 1.2)
#  - <attr format=".." name="android:x"/> -> <attr name="android:x"/>      (constraintlayout 2.1)
#  - "@id/x" forward references in layouts -> "@+id/x"                     (material 1.4)
if [ "$(basename "$AAPT")" = aapt ]; then
  for d in "${RES_DIRS[@]}"; do
    find "$d" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  done
fi
if [ -d "$ASSETS" ]; then mkdir -p "$OUT/assets"; cp -r "$ASSETS/." "$OUT/assets/"; fi

# A library published against the support library (android.support.*) gets the AndroidX names of the
# classes it uses, as Gradle's Jetifier does: SmartRefreshLayout (io.github.scwang90) and the
# image viewer of ui/custom/FileViewer (com.davemorrissey.labs, its ExifInterface).
for d in "$OUT"/aar/io.github.scwang90.* "$OUT"/aar/com.davemorrissey.labs.*; do
  [ -f "$d/classes.jar" ] || continue
  python3 "$ROOT/tools/jetify-jar.py" "$d/classes.jar" "$d/classes.jetified.jar" && mv "$d/classes.jetified.jar" "$d/classes.jar"
done

# <macro> (AGP 7+, e.g. material 1.6+) is unknown to Debian's aapt/aapt2 (Android 10): a macro is
# a compile-time alias, so substitute every @macro/NAME by its value and drop the definitions.
for d in "${RES_DIRS[@]}"; do
  grep -rqs '<macro ' "$d" || continue
  grep -rhs '<macro ' "$d" --include='*.xml' \
    | sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#\1\t\2#p' > "$OUT/macros.tsv"
  grep -rlZ '@macro/\|<macro ' "$d" --include='*.xml' | while IFS= read -r -d '' f; do
    awk -F'\t' 'NR == FNR { m[$1] = $2; next }
      /<macro / { next }
      { out = ""; line = $0
        while (match(line, /@macro\/[A-Za-z0-9_.]+/)) {
          name = substr(line, RSTART + 7, RLENGTH - 7)
          out = out substr(line, 1, RSTART - 1) ((name in m) ? m[name] : substr(line, RSTART, RLENGTH))
          line = substr(line, RSTART + RLENGTH) }
        print out line }' "$OUT/macros.tsv" "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
done

# --- 3. framework supplement ---
# API 29's framework-res.apk lacks what API 30+ added (android:attr/lStar,
# which androidx.core 1.7+ needs; @android:color/system_* of material 1.5+). Build a tiny extra
# "android" package holding every public resource that android-all's android.R has and API 29
# lacks, at android.R's ids (stable public ids), and give it to the linker as a second -I.
# At test time Robolectric uses the real SDK framework, so only the ids matter.
SUPPLEMENT=$OUT/android-supplement.apk
ANDROID_ALL=$(sed -n 's/^ *org\.robolectric:android-all:jar:[^:]*:[a-z]*:\(.*\.jar\).*/\1/p' "$OUT/deps.txt" | head -1)
if [ -n "$ANDROID_ALL" ] && [ "${SUPPLEMENT_OFF:-}" != 1 ]; then
  mkdir -p "$OUT/supplement/res/values"
  aapt2 dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -n 's#^ *resource 0x01[0-9a-f]* \([a-z]*\)/\([^ ]*\).*#\1 \2#p' | sort -u > "$OUT/supplement/api29.txt"
  TYPES="attr bool color dimen drawable id integer string"
  javap -constants -cp "$ANDROID_ALL" $(for t in $TYPES; do printf 'android.R$%s ' "$t"; done) \
    | awk '/^public final class android.R\$/ { t = $4; sub(/.*\$/, "", t); sub(/ *\{.*/, "", t); next }
           /public static final int [A-Za-z0-9_]+ = / { n = $5; v = $7; sub(/;/, "", v); print t, n, v }' > "$OUT/supplement/api-all.txt"
  awk 'NR == FNR { have[$1 " " $2] = 1; next }
       BEGIN { print "<resources>" }
       !(($1 " " $2) in have) {
         t = $1; n = $2; id = sprintf("0x%08x", $3); found++
         if (t == "attr") print "  <attr name=\"" n "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
         else if (t == "color") print "  <color name=\"" n "\">#ff000000</color>"
         else if (t == "dimen") print "  <dimen name=\"" n "\">0dp</dimen>"
         else if (t == "string") print "  <string name=\"" n "\">" n "</string>"
         else if (t == "bool") print "  <bool name=\"" n "\">false</bool>"
         else if (t == "integer") print "  <integer name=\"" n "\">0</integer>"
         else if (t == "id") print "  <item type=\"id\" name=\"" n "\"/>"
         else if (t == "drawable") print "  <drawable name=\"" n "\">#00000000</drawable>"
         print "  <public type=\"" t "\" name=\"" n "\" id=\"" id "\"/>" }
       END { print "</resources>" }' "$OUT/supplement/api29.txt" "$OUT/supplement/api-all.txt" \
    > "$OUT/supplement/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$OUT/supplement/AndroidManifest.xml"
  aapt2 compile --dir "$OUT/supplement/res" -o "$OUT/supplement/res.zip"
  aapt2 link -x --manifest "$OUT/supplement/AndroidManifest.xml" -o "$SUPPLEMENT" "$OUT/supplement/res.zip"
fi
I_ARGS=(-I "$FRAMEWORK"); [ -f "$SUPPLEMENT" ] && I_ARGS+=(-I "$SUPPLEMENT")

# --- 4. link resources ---
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EXTRA_PKGS=$(for e in "${LIB_RTXT[@]}"; do echo "${e%%|*}"; done | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
ASSET_ARGS=(); [ -d "$OUT/assets" ] && ASSET_ARGS=(-A "$OUT/assets")
if [ "$(basename "$AAPT")" = aapt ]; then
  S_ARGS=(-S "$RES"); for d in "${RES_DIRS[@]}"; do S_ARGS+=(-S "$d"); done
  # aapt writes R.txt only together with R.java (-J)
  mkdir -p "$OUT/aapt-java"; J_ARGS=(-m -J "$OUT/aapt-java"); [ "$R_MODE" = extra-packages ] && J_ARGS=(-m -J "$OUT/r-src" --extra-packages "$EXTRA_PKGS")
  CMD=("$AAPT" package -f --auto-add-overlay --no-version-vectors
       -M "$MANIFEST" "${S_ARGS[@]}" "${ASSET_ARGS[@]}" "${I_ARGS[@]}"
       -F "$OUT/resources.ap_" --output-text-symbols "$OUT" "${J_ARGS[@]}")
else
  # aapt2: compile every res dir, then link; with -R the later overlay wins, so the app goes last
  mkdir -p "$OUT/flat"; R_ARGS=()
  for ((i=${#RES_DIRS[@]}-1; i>=0; i--)); do
    "$AAPT" compile --dir "${RES_DIRS[$i]}" -o "$OUT/flat/$i.zip"; R_ARGS+=(-R "$OUT/flat/$i.zip")
  done
  "$AAPT" compile --dir "$RES" -o "$OUT/flat/app.zip"; R_ARGS+=(-R "$OUT/flat/app.zip")
  J_ARGS=(); [ "$R_MODE" = extra-packages ] && J_ARGS=(--java "$OUT/r-src" --extra-packages "$EXTRA_PKGS")
  CMD=("$AAPT" link --auto-add-overlay --no-version-vectors "${I_ARGS[@]}" --manifest "$MANIFEST"
       "${R_ARGS[@]}" "${ASSET_ARGS[@]}" -o "$OUT/resources.ap_" --output-text-symbols "$OUT/R.txt" "${J_ARGS[@]}")
fi
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${CMD[@]}"

# --- 5. R classes ---
# gen_r PACKAGE SYMBOLS_FILE: R.java for PACKAGE holding the symbols named in SYMBOLS_FILE,
# with the values the app's R.txt gives them (so every R agrees on every id).
gen_r() {
  local pkg=$1 syms=$2 dest="$OUT/r-src/${1//.//}"
  mkdir -p "$dest"
  awk -v pkg="$pkg" -v verbose="${VERBOSE:-}" '
    FNR == NR { k = $2 " " $3; val[k] = $0; next }          # app R.txt: "int attr foo 0x7f01..."
    { k = $2 " " $3
      if (!(k in val)) { missing++; next }
      if (seen[k]++) next
      t = $2; line = val[k]
      if (!(t in types)) { types[t] = 1; order[++n] = t }
      sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line)
      if ($1 == "int[]") body[t] = body[t] "    public static final int[] " $3 " = " line ";\n"
      else               body[t] = body[t] "    public static final int " $3 " = " line ";\n"
    }
    END {
      print "package " pkg ";\n\n/** Generated by tools/android-prep.sh from build/android/R.txt. */\npublic final class R {\n  private R() {}"
      for (i = 1; i <= n; i++) { t = order[i]; print "  public static final class " t " {\n    private " t "() {}\n" body[t] "  }" }
      print "}"
      # symbols of other library versions than the ones linked (harmless unless the code uses them)
      if (missing && verbose) printf "android-prep: %s: %d symbols not in the linked R.txt\n", pkg, missing > "/dev/stderr"
    }' "$OUT/R.txt" "$syms" > "$dest/R.java"
}
if [ "$R_MODE" = rtxt ]; then
  gen_r "$APP_PKG" "$OUT/R.txt"
  mkdir -p "$OUT/syms"
  for e in "${LIB_RTXT[@]}"; do           # two AARs may share a package: pool their symbols
    pkg=${e%%|*}; [ "$pkg" = "$APP_PKG" ] || cat "${e#*|}" >> "$OUT/syms/$pkg"
  done
  for f in "$OUT"/syms/*; do gen_r "$(basename "$f")" "$f"; done
fi
find "$OUT/r-src" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$OUT/r-classes" @"$OUT/r-sources.txt" 2>&1 | grep -v '^warning: \[options\]\|^1 warning' || true
jar cf "$OUT/r-classes.jar" -C "$OUT/r-classes" .

# --- 6. install the jars and the two aggregator POMs, in one mvn run ---
dep() {  # g a v classifier
  printf '    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>' "$1" "$2" "$3"
  [ -n "$4" ] && printf '<classifier>%s</classifier>' "$4"
  printf '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n'
}
aggregator() {  # artifactId, then "g|a|v|classifier|file" entries
  local id=$1; shift
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo "  <groupId>local.android</groupId><artifactId>$id</artifactId><version>1.0</version><packaging>pom</packaging>"
  echo '  <dependencies>'
  for e in "$@"; do IFS='|' read -r g a v c f <<<"$e"; dep "$g" "$a" "$v" "$c"; done
  echo '  </dependencies>'
  echo '</project>'
}
aggregator "$PROJECT-aar-classes" "${MAIN_JARS[@]}" > "$OUT/aar-classes.pom"
aggregator "$PROJECT-aar-test-classes" "${TEST_JARS[@]}" > "$OUT/aar-test-classes.pom"
{
  for e in "${MAIN_JARS[@]}" "${TEST_JARS[@]}"; do IFS='|' read -r g a v c f <<<"$e"; echo "$f|$g|$a|$v|$c|jar|"; done
  echo "$OUT/aar-classes.pom|local.android|$PROJECT-aar-classes|1.0||pom|$OUT/aar-classes.pom"
  echo "$OUT/aar-test-classes.pom|local.android|$PROJECT-aar-test-classes|1.0||pom|$OUT/aar-test-classes.pom"
} > "$OUT/install.txt"
install_pom "$OUT/install.txt" > "$OUT/install-pom.xml"
"${MVN[@]}" -f "$OUT/install-pom.xml" validate

# --- 7. Robolectric's build-system file (binary resources from the linked apk) ---
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
EOF

echo "android-prep: ${#MAIN_JARS[@]} main + ${#TEST_JARS[@]} test AAR jars, ${#RES_DIRS[@]} AAR res dirs, $(grep -c '' "$OUT/r-sources.txt") R classes ($R_MODE, $AAPT)"
