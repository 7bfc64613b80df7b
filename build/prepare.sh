#!/usr/bin/env bash
# Unpacks the AAR libraries, makes R with Debian's aapt and points Robolectric at the
# manifest and packaged resources. Run by Maven in generate-sources.
set -euo pipefail
B=$(cd "$(dirname "$0")/.." && pwd)
T=$B/target
EX=$T/aar-x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$EX" "$T/generated-sources/r" "$T/ksrc"
mkdir -p "$EX" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

main_aars=" $(ls "$T/aars-main" | tr '\n' ' ') "
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    if [[ $name == refresh-* ]]; then
        java -cp "$T/jetifier/*" "$B/build/Jetify.java" "$aar" "$EX/$name-jetified.aar"
        aar=$EX/$name-jetified.aar
    fi
    mkdir -p "$EX/$name"
    unzip -qo "$aar" -d "$EX/$name"
    dest=$T/classes
    [[ $main_aars == *" $name.aar "* ]] || dest=$T/test-classes
    if [[ -f $EX/$name/classes.jar ]]; then
        unzip -qo "$EX/$name/classes.jar" -d "$dest"
    fi
    [[ $dest == "$T/classes" ]] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$EX/$name/AndroidManifest.xml" | head -1)
    [[ -n $pkg ]] && packages+=("$pkg")
    res=$EX/$name/res
    if [[ -d $res ]] && [[ -n $(ls -A "$res") ]]; then
        # aapt v1 rewrites
        find "$res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
        find "$res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
            -exec perl -pi -e 's/="\@id\//="\@+id\//g' {} +
        res_args+=(-S "$res")
    fi
done

printf "%s " "${res_args[@]}" > "$T/aar-res.txt"; echo >> "$T/aar-res.txt"; echo "--extra-packages $(IFS=:; echo "${packages[*]}")" >> "$T/aar-res.txt"
echo "$T/classes:$(cat "$T/jar-cp.txt")" > "$T/cp.txt"
if [[ -f $B/src/main/AndroidManifest.xml ]]; then
    assets=()
    [[ -d $B/src/main/assets ]] && assets=(-A "$B/src/main/assets")
    aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
        "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -J "$T/generated-sources/r" -F "$T/resources.ap_"
    # R holds constants only: compiled here, so Kotlin and javac read it from the class path.
    javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.calnovia.xsxparent
PROPS

# The build reads src/main/java through a linked copy without the hand-kept R classes.
cp -rs "$B/src/main/java" "$T/ksrc"
rm -f "$T/ksrc/com/calnovia/xsxparent/R.java" "$T/ksrc/com/dortadex/xzz/latexlibrary/R.java"
