/*
 * Stand-in for the test platform's native library libAWCommonFunc, which can't be had here.
 * Shared data lives in this process; the work directory is AW_WORK_PATH, else the current one.
 * Each function does what its comment in AWCommonFunc.java says; 0 means success.
 */
#include <ctype.h>
#include <limits.h>
#include <string.h>
#include "jni_text.h"

#define FUNC(name) JNICALL Java_com_huawei_autospace_util_AWCommonFunc_##name

typedef struct { char *s; size_t len, cap; } Buf;

static void add(Buf *b, const char *s, size_t n)
{
	if (b->len + n + 1 > b->cap) {
		b->cap = 2 * (b->len + n + 1);
		b->s = realloc(b->s, b->cap);
	}
	memcpy(b->s + b->len, s, n);
	b->len += n;
	b->s[b->len] = '\0';
}

static void addStr(Buf *b, const char *s)
{
	add(b, s, strlen(s));
}

/* <tag>text</tag>, with the text XML-escaped */
static void element(Buf *b, const char *tag, const char *s)
{
	addStr(b, "<"); addStr(b, tag); addStr(b, ">");
	for (; *s; s++) {
		switch (*s) {
		case '&': addStr(b, "&amp;"); break;
		case '<': addStr(b, "&lt;"); break;
		case '>': addStr(b, "&gt;"); break;
		case '"': addStr(b, "&quot;"); break;
		case '\'': addStr(b, "&apos;"); break;
		default: add(b, s, 1);
		}
	}
	addStr(b, "</"); addStr(b, tag); addStr(b, ">");
}

static void elementJ(JNIEnv *env, Buf *b, const char *tag, jstring s)
{
	const char *c = text(env, s);
	element(b, tag, c);
	release(env, s, c);
}

static void setValue(JNIEnv *env, jobject out, const char *s)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "setValue", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, m, (*env)->NewStringUTF(env, s));
}

/* Puts the fragment in b before the first closeTag of the XML that xml holds, and frees b. */
static jint insertBefore(JNIEnv *env, jobject xml, const char *closeTag, Buf *b)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, xml), "getValue", "()Ljava/lang/String;");
	jstring old = (*env)->CallObjectMethod(env, xml, m);
	const char *s = text(env, old), *at = strstr(s, closeTag);
	jint rc = 1;
	if (at) {
		Buf out = {0};
		add(&out, s, at - s);
		add(&out, b->s, b->len);
		addStr(&out, at);
		setValue(env, xml, out.s);
		free(out.s);
		rc = 0;
	}
	release(env, old, s);
	free(b->s);
	return rc;
}

/* The path of the file name in the work directory. */
static void workFile(const char *name, char *path, size_t size)
{
	char dir[PATH_MAX];
	envDir("AW_WORK_PATH", dir, sizeof dir);
	snprintf(path, size, "%s/%s", dir, name);
}

typedef struct Entry { char *caseId, *key, *value; struct Entry *next; } Entry;
static Entry *table = NULL;

static Entry *find(const char *caseId, const char *key, size_t keyLen)
{
	for (Entry *e = table; e; e = e->next)
		if (!strcmp(e->caseId, caseId) && strlen(e->key) == keyLen && !strncmp(e->key, key, keyLen))
			return e;
	return NULL;
}

JNIEXPORT jstring FUNC(GetActiveWorkPath)(JNIEnv *env, jclass cls)
{
	char dir[PATH_MAX];
	envDir("AW_WORK_PATH", dir, sizeof dir);
	return (*env)->NewStringUTF(env, dir);
}

JNIEXPORT jint FUNC(SetSharedData)(JNIEnv *env, jclass cls, jstring caseId, jstring key, jstring value)
{
	const char *c = text(env, caseId), *k = text(env, key), *v = text(env, value);
	Entry *e = find(c, k, strlen(k));
	if (!e) {
		e = calloc(1, sizeof *e);
		e->caseId = strdup(c);
		e->key = strdup(k);
		e->next = table;
		table = e;
	}
	free(e->value);
	e->value = strdup(v);
	release(env, caseId, c);
	release(env, key, k);
	release(env, value, v);
	return 0;
}

JNIEXPORT jint FUNC(GetSharedData)(JNIEnv *env, jclass cls, jstring caseId, jstring key, jobject out)
{
	const char *c = text(env, caseId), *k = text(env, key);
	Entry *e = find(c, k, strlen(k));
	if (e) setValue(env, out, e->value);
	release(env, caseId, c);
	release(env, key, k);
	return e ? 0 : 1;
}

JNIEXPORT jint FUNC(ClearCaseData)(JNIEnv *env, jclass cls, jstring caseId)
{
	const char *c = text(env, caseId);
	for (Entry **p = &table; *p;) {
		Entry *e = *p;
		if (strcmp(e->caseId, c)) { p = &e->next; continue; }
		*p = e->next;
		free(e->caseId); free(e->key); free(e->value); free(e);
	}
	release(env, caseId, c);
	return 0;
}

/* Each $name in msg becomes the case's shared value of that name; an unknown name stays. */
JNIEXPORT jstring FUNC(ReplacePara)(JNIEnv *env, jclass cls, jstring caseId, jstring msg)
{
	const char *c = text(env, caseId), *m = text(env, msg), *s = m;
	Buf b = {0};
	addStr(&b, "");
	while (*s) {
		size_t n = 0;
		if (*s == '$')
			while (isalnum((unsigned char) s[1 + n]) || s[1 + n] == '_') n++;
		Entry *e = n ? find(c, s + 1, n) : NULL;
		if (e) addStr(&b, e->value); else add(&b, s, n + 1);
		s += n + 1;
	}
	jstring result = (*env)->NewStringUTF(env, b.s);
	free(b.s);
	release(env, caseId, c);
	release(env, msg, m);
	return result;
}

JNIEXPORT jint FUNC(GetGlobalVarByName)(JNIEnv *env, jclass cls, jstring name, jobject out)
{
	const char *n = text(env, name), *v = getenv(n);
	if (v) setValue(env, out, v);
	release(env, name, n);
	return v ? 0 : 1;
}

JNIEXPORT jint FUNC(CreateMultiVaiablesField)(JNIEnv *env, jclass cls, jobject xml, jstring field,
	jstring name, jstring value, jint mode)
{
	static const char *nameTags[] = { "VariableName", "VarTagName", "XPath" };
	if (mode < 0 || mode > 2) return 1;
	Buf b = {0};
	addStr(&b, "<Variable>");
	elementJ(env, &b, "FieldName", field);
	elementJ(env, &b, nameTags[mode], name);
	elementJ(env, &b, "VariableValue", value);
	addStr(&b, "</Variable>");
	return insertBefore(env, xml, "</VariableList>", &b);
}

JNIEXPORT jint FUNC(SetServiceLog)(JNIEnv *env, jclass cls, jobject xml, jstring name, jstring path)
{
	Buf b = {0};
	addStr(&b, "<Item>");
	elementJ(env, &b, "LogName", name);
	elementJ(env, &b, "LogPath", path);
	addStr(&b, "</Item>");
	return insertBefore(env, xml, "</ServiceLog>", &b);
}

JNIEXPORT jint FUNC(SetAWLevelVariable)(JNIEnv *env, jclass cls, jobject xml, jstring name, jstring value)
{
	Buf b = {0};
	addStr(&b, "<AWLevelVariable>");
	elementJ(env, &b, "VariableName", name);
	elementJ(env, &b, "VariableValue", value);
	addStr(&b, "</AWLevelVariable>");
	return insertBefore(env, xml, "</VariableList>", &b);
}

JNIEXPORT jint FUNC(SetCheckPoint)(JNIEnv *env, jclass cls, jobject xml, jstring caseName, jint type,
	jstring name, jstring expected, jstring actual, jstring result)
{
	char typeText[16];
	snprintf(typeText, sizeof typeText, "%d", (int) type);
	Buf b = {0};
	addStr(&b, "<CheckPoint>");
	elementJ(env, &b, "Case", caseName);
	element(&b, "Type", typeText);
	elementJ(env, &b, "Name", name);
	elementJ(env, &b, "Expected", expected);
	elementJ(env, &b, "Actual", actual);
	elementJ(env, &b, "Result", result);
	addStr(&b, "</CheckPoint>");
	return insertBefore(env, xml, "</root>", &b);
}

JNIEXPORT jint FUNC(GetSeleniumMapsPath)(JNIEnv *env, jclass cls, jobject out)
{
	char path[PATH_MAX + 20];
	workFile("SeleniumMaps.xml", path, sizeof path);
	setValue(env, out, path);
	return 0;
}

/* The value of the field "attribute:" among the fields of the case URI, split by '|'. */
JNIEXPORT jint FUNC(GetCaseAttribute)(JNIEnv *env, jclass cls, jstring caseUri, jstring attribute, jobject out)
{
	const char *uri = text(env, caseUri), *a = text(env, attribute), *field = uri;
	size_t n = strlen(a);
	jint rc = 1;
	while (rc && field) {
		if (!strncmp(field, a, n) && field[n] == ':') {
			char *value = strndup(field + n + 1, strcspn(field + n + 1, "|"));
			setValue(env, out, value);
			free(value);
			rc = 0;
		}
		field = strchr(field, '|');
		if (field) field++;
	}
	release(env, caseUri, uri);
	release(env, attribute, a);
	return rc;
}

/* Appends "case URI<TAB>case name<TAB>result" to case_results.txt in the work directory. */
static jint appendResult(JNIEnv *env, jstring caseUri, const char *caseName, jint result)
{
	char path[PATH_MAX + 20];
	workFile("case_results.txt", path, sizeof path);
	FILE *f = fopen(path, "a");
	if (!f) return 1;
	const char *uri = text(env, caseUri);
	fprintf(f, "%s\t%s\t%d\n", uri, caseName, (int) result);
	fclose(f);
	release(env, caseUri, uri);
	return 0;
}

JNIEXPORT jint FUNC(SetAutoCaseResult)(JNIEnv *env, jclass cls, jstring caseUri, jint result)
{
	return appendResult(env, caseUri, "", result);
}

JNIEXPORT jint FUNC(SetAutoCaseResultByID)(JNIEnv *env, jclass cls, jstring caseUri, jstring caseName, jint result)
{
	const char *name = text(env, caseName);
	jint rc = appendResult(env, caseUri, name, result);
	release(env, caseName, name);
	return rc;
}
