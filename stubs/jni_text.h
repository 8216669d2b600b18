/*
 * Part of the stand-ins for the platform's native libraries: the helpers both share.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

/* The directory that the environment variable name gives, else the current directory. */
static void envDir(const char *name, char *dir, size_t size)
{
	const char *env = getenv(name);
	if (env && *env)
		snprintf(dir, size, "%s", env);
	else if (!getcwd(dir, size))
		snprintf(dir, size, ".");
}

/* Java strings as C text, null as "". */

static const char *text(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}
