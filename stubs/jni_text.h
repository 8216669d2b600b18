/*
 * Part of the stand-ins for the platform's native libraries: Java strings as C text, null as "".
 */
#include <jni.h>

static const char *text(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}
