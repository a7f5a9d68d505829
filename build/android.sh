#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path
# (target/classes) and links the app's resources with theirs through Debian's aapt2, writing
# target/resources.ap_ (read by Robolectric) and R for each package that imports one.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/res-build" "$out/generated-sources/r" "$out/aar-unpacked"
mkdir -p "$out/res-build" "$out/generated-sources/r" "$out/classes" "$out/assets"
packages=(com.obdatix.customer.jobs com.obdatix.customer.login com.obdatix.customer.me
          com.obdatix.common com.obdatix.component com.galrarel.customer.featured)
libraries=()
for file in "$out"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar=$out/aar-unpacked/$name/
    mkdir -p "$aar"
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [[ -f $jar ]]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || [[ $? == 11 ]]; fi
    done
    # the support libraries are here for their classes alone (arouter-api calls them)
    [[ $name == support-* ]] && continue
    if [[ -d ${aar}res ]] && [[ -n $(ls -A "${aar}res") ]]; then
        aapt2 compile --dir "${aar}res" -o "$out/res-build/$name.zip"
        libraries+=(-R "$out/res-build/$name.zip")
    fi
    if [[ -s ${aar}R.txt ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
    fi
done
aapt2 compile --dir src/main/res -o "$out/res-build/app.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${libraries[@]}" -R "$out/res-build/app.zip" \
    --java "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$out/resources.ap_"
