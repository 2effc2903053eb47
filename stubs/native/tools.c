/* Stand-in for the studio's native library "tools" (a Windows DLL in the original: open a folder,
 * open a browser, bring a window to front). Each call prints one line naming the call and its
 * argument, and returns 0. */
#include <jni.h>
#include <stdio.h>

static jlong report(JNIEnv *env, const char *call, jstring arg) {
	const char *text = arg == NULL ? NULL : (*env)->GetStringUTFChars(env, arg, NULL);
	printf("tools.%s(%s)\n", call, text == NULL ? "null" : text);
	fflush(stdout);
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, arg, text);
	}
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_brivavia_designer_ExtTools_explorer(JNIEnv *env, jclass cls, jstring dir) {
	return report(env, "explorer", dir);
}

JNIEXPORT jlong JNICALL Java_com_brivavia_designer_ExtTools_browser(JNIEnv *env, jclass cls, jstring url) {
	return report(env, "browser", url);
}

JNIEXPORT jlong JNICALL Java_com_brivavia_designer_ExtTools_actionWindow(JNIEnv *env, jclass cls, jstring title) {
	return report(env, "actionWindow", title);
}
