/*
 * Stand-in for the test platform's native log client, libLogClientApi, which can't be had here.
 * Each LogReport appends one record to aw.log in the log directory (AW_LOG_DIR, else the current
 * directory): level, module, log id, message, log type and extra info, separated by tabs.
 */
#include <limits.h>
#include <sys/stat.h>
#include "jni_text.h"

static char logDir[PATH_MAX] = ".";

JNIEXPORT void JNICALL Java_autospace_log_LogClientApi_InitLogClient(JNIEnv *env, jclass cls)
{
	envDir("AW_LOG_DIR", logDir, sizeof logDir);
	mkdir(logDir, 0777);
}

JNIEXPORT void JNICALL Java_autospace_log_LogClientApi_LogReport(JNIEnv *env, jclass cls, jstring logId,
	jint level, jstring message, jstring moduleId, jstring logType, jstring extraInfo,
	jstring alreadyCoded, jint messageLength)
{
	char path[PATH_MAX + 8];
	snprintf(path, sizeof path, "%s/aw.log", logDir);
	FILE *f = fopen(path, "a");
	if (!f) return;
	const char *id = text(env, logId), *msg = text(env, message), *module = text(env, moduleId);
	const char *type = text(env, logType), *extra = text(env, extraInfo);
	fprintf(f, "%d\t%s\t%s\t%s\t%s\t%s\n", (int) level, module, id, msg, type, extra);
	fclose(f);
	release(env, logId, id);
	release(env, message, msg);
	release(env, moduleId, module);
	release(env, logType, type);
	release(env, extraInfo, extra);
}

JNIEXPORT jstring JNICALL Java_autospace_log_LogClientApi_GetCurLogDir(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, logDir);
}
