// Stand-in for the maker's native DRM engine libmoadrm, which can't be had here.
// It parses IEBLs (text of NAME=value lines) and checks files for the marker MOADRM,
// and refuses every licence, so nothing is ever decrypted.
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MOADRM_ERR_INPUT	1	// bad input, or no IEBL processed
#define MOADRM_ERR_LICENSE	2	// licence refused

static const char *kFieldNames[] = { "UUID", "F_TYPE", "DOWN_URL", "DRM_ORD", "S_ORD" };
#define FIELD_COUNT 5

static int processed = 0;
static char *fieldValues[FIELD_COUNT]; // NULL when the IEBL had no line for the name

static void forgetFields(void)
{
	for (int i = 0; i < FIELD_COUNT; i++) {
		free(fieldValues[i]);
		fieldValues[i] = NULL;
	}
	processed = 0;
}

static int fieldIndex(const char *name, size_t len)
{
	for (int i = 0; i < FIELD_COUNT; i++)
		if (strlen(kFieldNames[i]) == len && strncmp(kFieldNames[i], name, len) == 0)
			return i;
	return -1;
}

JNIEXPORT void JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmFinalize(JNIEnv *env, jclass cls)
{
	forgetFields();
}

JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmProcess(JNIEnv *env, jclass cls, jstring strIEBL)
{
	if (strIEBL == NULL || (*env)->GetStringUTFLength(env, strIEBL) == 0)
		return MOADRM_ERR_INPUT;
	forgetFields();
	const char *iebl = (*env)->GetStringUTFChars(env, strIEBL, NULL);
	for (const char *line = iebl; *line; ) {
		size_t lineLen = strcspn(line, "\r\n");
		const char *eq = memchr(line, '=', lineLen);
		int index = eq ? fieldIndex(line, eq - line) : -1;
		if (index >= 0) {
			free(fieldValues[index]);
			fieldValues[index] = strndup(eq + 1, lineLen - (eq + 1 - line));
		}
		line += lineLen;
		line += strspn(line, "\r\n");
	}
	(*env)->ReleaseStringUTFChars(env, strIEBL, iebl);
	processed = 1;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmProcessResult(JNIEnv *env, jclass cls, jstring strFieldName, jobject rtn)
{
	if (!processed || strFieldName == NULL || rtn == NULL)
		return MOADRM_ERR_INPUT;
	const char *name = (*env)->GetStringUTFChars(env, strFieldName, NULL);
	int index = fieldIndex(name, strlen(name));
	(*env)->ReleaseStringUTFChars(env, strFieldName, name);
	if (index < 0)
		return MOADRM_ERR_INPUT;
	const char *value = fieldValues[index];
	if (value != NULL) {
		jsize len = (jsize) strlen(value);
		jbyteArray data = (*env)->NewByteArray(env, len);
		(*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) value);
		jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, rtn), "arrFieldData", "[B");
		(*env)->SetObjectField(env, rtn, field, data);
	}
	return 0;
}

// The licence check: every licence is refused.
JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmLicense(JNIEnv *env, jclass cls, jstring strDeviceId, jobject rtn)
{
	return MOADRM_ERR_LICENSE;
}

JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmInitializeForUse(JNIEnv *env, jclass cls, jstring strEncryptionInfo, jstring strDeviceId, jstring strLicenseInfo, jstring strFileType, jobject rtn)
{
	return MOADRM_ERR_LICENSE;
}

JNIEXPORT jboolean JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmIsEncrypt(JNIEnv *env, jclass cls, jstring strFilePath)
{
	if (strFilePath == NULL)
		return JNI_FALSE;
	const char *path = (*env)->GetStringUTFChars(env, strFilePath, NULL);
	FILE *file = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, strFilePath, path);
	if (file == NULL)
		return JNI_FALSE;
	char head[6];
	size_t read = fread(head, 1, sizeof(head), file);
	fclose(file);
	return read == sizeof(head) && memcmp(head, "MOADRM", sizeof(head)) == 0 ? JNI_TRUE : JNI_FALSE;
}

// Decryption needs a licence that moadrmInitializeForUse set up; it refuses them all.
JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmDecryptMem(JNIEnv *env, jclass cls, jbyteArray arrData, jobject rtn)
{
	return MOADRM_ERR_LICENSE;
}

JNIEXPORT jlong JNICALL Java_com_welvador_moadrmlib_MoaDrmJni_moadrmFileDecrypt(JNIEnv *env, jclass cls, jstring strSrcPath, jobject rtn)
{
	return MOADRM_ERR_LICENSE;
}
