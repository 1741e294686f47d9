/*
 * Stand-in for the Windows native library CWinUtil.dll: implements with JNI the natives that
 * com.valbetro.util.CWinUtil declares, on Linux. Results are handed back the way the Java side
 * reads them: text through RO.setByteArray1, numbers in RO's public fields.
 * Built by the stubs module into target/runenv/CWinUtil.dll and CWinUtil-64.dll.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <sys/statvfs.h>
#include <sys/sysinfo.h>

static char lastErr[512] = "";

/* ro.setByteArray1(bytes of s, strlen(s)) */
static void setStr1(JNIEnv *env, jobject ro, const char *s)
{
	jsize len = (jsize) strlen(s);
	jbyteArray a = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) s);
	jclass c = (*env)->GetObjectClass(env, ro);
	jmethodID m = (*env)->GetMethodID(env, c, "setByteArray1", "([BI)V");
	(*env)->CallVoidMethod(env, ro, m, a, len);
}

JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getWinPathC(JNIEnv *env, jobject self, jobject ro)
{
	const char *w = getenv("WINDIR");
	setStr1(env, ro, w ? w : "");
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getWinSystemPathC(JNIEnv *env, jobject self, jobject ro)
{
	char buf[1024] = "";
	const char *w = getenv("WINDIR");
	if (w)
		snprintf(buf, sizeof buf, "%s\\system32", w);
	setStr1(env, ro, buf);
	return 0;
}

/* "drive,type,free,total" (MB) for the root file system, the form DriveInfo.refreshW parses */
JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getAllDriveInfoC(JNIEnv *env, jobject self, jobject ro)
{
	struct statvfs st;
	char buf[256];
	if (statvfs("/", &st) != 0) {
		snprintf(lastErr, sizeof lastErr, "statvfs: %s", strerror(errno));
		setStr1(env, ro, "");
		return -1;
	}
	snprintf(buf, sizeof buf, "/,3,%llu,%llu",
		(unsigned long long) st.f_bavail * st.f_frsize / (1024 * 1024),
		(unsigned long long) st.f_blocks * st.f_frsize / (1024 * 1024));
	setStr1(env, ro, buf);
	return 0;
}

/* "prints" the file named by the zero-ended bytes: its content goes to c:\lcall_tmp.tif */
JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_sprintC(JNIEnv *env, jobject self, jbyteArray s)
{
	jsize len = (*env)->GetArrayLength(env, s);
	char name[1024];
	char data[4096];
	size_t n;
	FILE *in, *out;
	if (len >= (jsize) sizeof name)
		len = sizeof name - 1;
	(*env)->GetByteArrayRegion(env, s, 0, len, (jbyte *) name);
	name[len] = 0;
	in = fopen(name, "rb");
	if (!in) {
		snprintf(lastErr, sizeof lastErr, "%s: %s", name, strerror(errno));
		return -1;
	}
	out = fopen("c:\\lcall_tmp.tif", "wb");
	if (!out) {
		snprintf(lastErr, sizeof lastErr, "c:\\lcall_tmp.tif: %s", strerror(errno));
		fclose(in);
		return -1;
	}
	while ((n = fread(data, 1, sizeof data, in)) > 0)
		fwrite(data, 1, n, out);
	fclose(in);
	fclose(out);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getLastErrC(JNIEnv *env, jobject self, jobject ro)
{
	setStr1(env, ro, lastErr);
	return 0;
}

/* total and free memory in bytes into l1 and l2 */
JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getMemCPUC(JNIEnv *env, jobject self, jobject ro)
{
	struct sysinfo si;
	jclass c = (*env)->GetObjectClass(env, ro);
	if (sysinfo(&si) != 0)
		return -1;
	(*env)->SetLongField(env, ro, (*env)->GetFieldID(env, c, "l1", "J"), (jlong) si.totalram * si.mem_unit);
	(*env)->SetLongField(env, ro, (*env)->GetFieldID(env, c, "l2", "J"), (jlong) si.freeram * si.mem_unit);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valbetro_util_CWinUtil_getMachineIdC(JNIEnv *env, jobject self, jobject ro)
{
	char buf[128] = "";
	FILE *f = fopen("/etc/machine-id", "r");
	if (!f) {
		snprintf(lastErr, sizeof lastErr, "/etc/machine-id: %s", strerror(errno));
		setStr1(env, ro, "");
		return -1;
	}
	if (fgets(buf, sizeof buf, f))
		buf[strcspn(buf, "\r\n")] = 0;
	fclose(f);
	setStr1(env, ro, buf);
	return 0;
}
