#!/bin/sh
# Builds the resource table from src/main/res with the ids of the given R.java (aapt2 --stable-ids).
set -e
mkdir -p target
awk '/static final class/{t=$5} /static final int [A-Za-z0-9_]+ = /{ if (t!="styleable") { v=$7; sub(";","",v); printf "com.example.quanguodaozhen:%s/%s = 0x%08x\n", t, $5, v } }' \
  src/main/java/com/example/quanguodaozhen/R.java > target/stable-ids.txt
rm -f target/res.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt target/res.zip
