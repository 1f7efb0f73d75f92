/* Stand-in for the app's native SlideMakerlib (an ffmpeg build not available here): vidMaker runs
 * Debian's ffmpeg with opts[1..] (opts[0] is the program's name) and returns its exit status. */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_photo_slideshow_musicc_PhotoSlideMakerCmd_vidMaker(JNIEnv *env, jclass cls, jobjectArray opts)
{
	jsize n = (*env)->GetArrayLength(env, opts);
	char **argv = calloc(n + 1, sizeof(char *));
	argv[0] = strdup("ffmpeg");
	for (jsize i = 1; i < n; i++) {
		jstring s = (jstring) (*env)->GetObjectArrayElement(env, opts, i);
		const char *c = (*env)->GetStringUTFChars(env, s, NULL);
		argv[i] = strdup(c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	int status = -1;
	pid_t pid = fork();
	if (pid == 0) {
		int in = open("/dev/null", O_RDONLY);
		dup2(in, 0);
		execvp("ffmpeg", argv);
		_exit(127);
	}
	if (pid > 0 && waitpid(pid, &status, 0) == pid)
		status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
	else
		status = -1;
	for (jsize i = 0; i < n; i++)
		free(argv[i]);
	free(argv);
	return status;
}
