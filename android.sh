#!/usr/bin/env bash
# Fetches the AARs of the libraries' closure, unpacks their classes into target/classes, and compiles
# all resources with Debian's aapt into target/resources.ap_ and the libraries' R classes.
set -e
cd "$(dirname "$0")"
t=target/aar
LIBS=$(echo androidx.{activity:activity:1.2.4,annotation:annotation:1.5.0:jar,annotation:annotation-experimental:1.4.0,\
appcompat:appcompat{,-resources}:1.3.1,arch.core:core-common:2.1.0:jar,arch.core:core-runtime:2.1.0,browser:browser:1.8.0,\
cardview:cardview:1.0.0,collection:collection:1.1.0:jar,concurrent:concurrent-futures:1.0.0:jar,\
coordinatorlayout:coordinatorlayout:1.1.0,core:core:1.5.0,core:core-splashscreen:1.0.1,credentials:credentials:1.3.0,\
cursoradapter:cursoradapter:1.0.0,customview:customview:1.0.0,drawerlayout:drawerlayout:1.0.0,fragment:fragment:1.3.6,\
interpolator:interpolator:1.0.0,loader:loader:1.0.0,recyclerview:recyclerview:1.1.0,savedstate:savedstate:1.1.0,\
swiperefreshlayout:swiperefreshlayout:1.1.0,tracing:tracing:1.0.0,transition:transition:1.2.0,\
vectordrawable:vectordrawable{,-animated}:1.1.0,versionedparcelable:versionedparcelable:1.1.1,viewpager:viewpager:1.0.0,\
viewpager2:viewpager2:1.0.0,test:monitor:1.8.0,test.espresso:espresso-idling-resource:3.7.0} \
  androidx.lifecycle:lifecycle-{common:2.3.1:jar,livedata:2.0.0,livedata-core:2.3.1,runtime:2.3.1,viewmodel{,-savedstate}:2.3.1} \
  com.google.android.{gms:play-services-{basement:18.1.0,tasks:18.0.2},libraries.identity.googleid:googleid:1.1.1,\
material:material:1.2.1} com.google.guava:listenablefuture:1.0:jar)
if [ ! -f $t/fetched ]; then
  rm -rf $t && mkdir -p $t target/classes
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    for c in $LIBS; do IFS=: read g a v p <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${p:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done; echo '</dependencies></project>'; } > $t/pom.xml
  mvn -q -B -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=.
  for f in $t/*.jar; do unzip -qo $f -x 'META-INF/*' -d target/classes; done
  for f in $t/*.aar; do d=${f%.aar}; unzip -qo $f -d $d
    unzip -qo $d/classes.jar -x 'META-INF/*' -d target/classes; done
  # Debian's framework-res is Android 10's: leave out res for 31 and up.
  rm -rf $t/*/res/*-v3[1-9]*
  sed -i 's/<id name=/<item type="id" name=/' $t/*/res/values/values.xml
  touch $t/fetched
fi
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/*/AndroidManifest.xml | sort -u | paste -sd:)
rm -rf target/r && mkdir -p target/r
aapt package -f -m --auto-add-overlay --extra-packages $pkgs -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in $t/*/res; do echo -S $d; done) -I /usr/share/android-framework-res/framework-res.apk \
  -J target/r -F target/resources.ap_
# The checked-in cc.evvibex.app.R is the app's R; aapt's copy of it, with the same ids, is dropped.
rm target/r/cc/evvibex/app/R.java
javac -nowarn -d target/classes $(find target/r -name R.java)
mkdir -p target/classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cc.evvibex.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
