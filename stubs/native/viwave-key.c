/*
 * Stand-in for the VUIoHT SDK's native library "viwave-key" (libviwave-key.so, not served anywhere we can reach),
 * which com.lormetro.vuioht.VUBleManager loads in its static initializer. It exists only so that the class can load
 * on the JVM. It holds no key: getIv() and getKey() hand back empty arrays, and the SDK's licence check
 * (VUSerialValidator stand-in) refuses regardless.
 *
 * Built by stubs/native/build.sh <out-dir> (gcc, JDK headers) -> <out-dir>/libviwave-key.so; the pom runs it into
 * target/native at generate-resources, and every run has -Djava.library.path=target/native.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_lormetro_vuioht_VUBleManager_getIv(JNIEnv *env, jclass cls) {
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_lormetro_vuioht_VUBleManager_getKey(JNIEnv *env, jclass cls) {
    return (*env)->NewByteArray(env, 0);
}
