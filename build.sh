#!/bin/sh -e
C=node_modules/@capacitor/android/capacitor/src/main B=build
npm ci -s
mkdir -p $B/gen
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.2.0 aar org.apache.cordova framework 10.1.1 aar org.robolectric robolectric 4.18.1 jar org.robolectric android-all 14-robolectric-10818077 jar junit junit 4.13.2 jar
echo '</dependencies></project>'; } >$B/pom.xml
mvn -q -f $B/pom.xml dependency:copy-dependencies -DoutputDirectory=.
R=
for a in $B/*.aar; do d=${a%.aar}; unzip -qo $a -d $d
[ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip"; done
aapt2 compile --dir $C/res -o $B/c.zip
aapt2 compile --dir src/main/res -o $B/app.zip
S=src/main/java/online/velvotro/app/R.java
awk '/class/{t=$5}/int/{n=$4;if(t=="style")gsub("_",".",n);printf "online.velvotro.app:%s/%s = 0x%x\n",t,n,$6}' $S >$B/ids
aapt2 link -o $B/app.apk -I $B/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $R -R $B/c.zip -R $B/app.zip --stable-ids $B/ids -A src/main/assets -A $C/assets --java $B/gen --custom-package com.getcapacitor.android --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $B/*/AndroidManifest.xml|paste -sd:)
P=$(echo $B/*.jar $B/*/classes.jar|tr ' ' :)
javac -nowarn -d $B/classes -cp $P $(find src $C/java $B/gen -name '*.java')
java -cp $B/classes:src/test/resources:$P org.junit.runner.JUnitCore online.velvotro.app.MainActivityTest
