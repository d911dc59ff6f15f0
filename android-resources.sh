#!/usr/bin/env bash
# Unpacks the AARs in target/aar and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x gen
mkdir -p aar-x gen
res=() pkgs=()
for aar in aar/*/*.aar; do
  d=aar-x/$(basename $aar .aar)
  unzip -qo $aar -d $d
  out=classes; [[ $aar == aar/test/* ]] && out=test-classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  if [ -d $d/res ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S $d/res)
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${pkgs[*]}") -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
