/*
 * libwrapperproxy.so: the native side of SimulationService.wrapper.JavaWrapper.
 * It talks with each session's simulator through the channel of cdppchannel.h and
 * routes the messages the simulator hands over to the machine that owns their cell
 * (zone partitions) or model (JavaWrapper.machineForModel), and the probes by which the
 * master of a run across machines learns that its slaves are idle.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/ipc.h>
#include <sys/msg.h>
#include "cdppchannel.h"

typedef struct Zone {
	int session, machine, x1, y1, x2, y2;
	char model[64];
	struct Zone *next;
} Zone;

static char parentPath[4096];
static Zone *zones = NULL;
static pthread_mutex_t zonesLock = PTHREAD_MUTEX_INITIALIZER;

/* the session's queue; a new session gets a fresh one */
static int queueOf(int session, int create)
{
	char path[4200];
	key_t key;
	int q;

	snprintf(path, sizeof(path), "%s/%d/ftok.dum", parentPath, session);
	if (create)
		close(open(path, O_CREAT | O_WRONLY, 0644));
	if ((key = ftok(path, CH_PROJECT_ID)) == -1)
		return -1;
	q = msgget(key, 0600);
	if (create) {
		if (q != -1)
			msgctl(q, IPC_RMID, NULL);
		q = msgget(key, IPC_CREAT | 0600);
	}
	return q;
}

static void sendToSimulator(int session, ChannelMsg *m)
{
	int q = queueOf(session, 0);

	m->mtype = CH_TO_SIMULATOR;
	if (q != -1)
		while (msgsnd(q, m, CH_SIZE, 0) == -1 && errno == EINTR);
}

static void copyString(JNIEnv *env, jstring s, char *to, size_t size)
{
	const char *chars;

	to[0] = '\0';
	if (s == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(to, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

/* the machine owning a cell such as fire(3,4), or -1 */
static int zoneOwner(int session, const char *cell)
{
	char model[64];
	int x, y, owner = -1;
	Zone *z;

	if (sscanf(cell, "%63[^(](%d,%d)", model, &x, &y) != 3)
		return -1;
	pthread_mutex_lock(&zonesLock);
	for (z = zones; z != NULL && owner == -1; z = z->next)
		if (z->session == session && strcmp(z->model, model) == 0
				&& x >= z->x1 && x <= z->x2 && y >= z->y1 && y <= z->y2)
			owner = z->machine;
	pthread_mutex_unlock(&zonesLock);
	return owner;
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_setCDppParentPath(JNIEnv *env, jclass cls, jstring path)
{
	copyString(env, path, parentPath, sizeof(parentPath));
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_initializeNewSession(JNIEnv *env, jclass cls, jint session)
{
	queueOf(session, 1);
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_addZonePartition(JNIEnv *env, jclass cls, jint session, jstring zone, jint machine)
{
	char text[256];
	Zone *z = calloc(1, sizeof(Zone));

	copyString(env, zone, text, sizeof(text));
	if (sscanf(text, "%63[^(](%d,%d)..(%d,%d)", z->model, &z->x1, &z->y1, &z->x2, &z->y2) != 5) {
		free(z);
		return;
	}
	z->session = session;
	z->machine = machine;
	pthread_mutex_lock(&zonesLock);
	z->next = zones;
	zones = z;
	pthread_mutex_unlock(&zonesLock);
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_insertExternalEvent(JNIEnv *env, jobject self, jint session, jstring time, jstring port, jdouble value)
{
	ChannelMsg m;

	memset(&m, 0, sizeof(m));
	m.kind = CH_EVENT;
	copyString(env, time, m.time, sizeof(m.time));
	copyString(env, port, m.name, sizeof(m.name));
	m.value = value;
	sendToSimulator(session, &m);
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_stopSimulationSession(JNIEnv *env, jclass cls, jint session)
{
	ChannelMsg m;

	memset(&m, 0, sizeof(m));
	m.kind = CH_STOP;
	sendToSimulator(session, &m);
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_receiveRemoteMessageByProxy(JNIEnv *env, jclass cls, jint session,
		jint msgType, jstring msgTime, jint srcPort, jstring nextTime, jint portId, jdouble value, jint senderModelId,
		jboolean isFromSlave, jint destPort)
{
	ChannelMsg m;

	memset(&m, 0, sizeof(m));
	m.kind = CH_REMOTE;
	m.msgType = msgType;
	copyString(env, msgTime, m.time, sizeof(m.time));
	m.srcPort = srcPort;
	copyString(env, nextTime, m.nextTime, sizeof(m.nextTime));
	m.portId = portId;
	m.value = value;
	m.senderModelId = senderModelId;
	m.isFromSlave = isFromSlave;
	m.destPort = destPort;
	sendToSimulator(session, &m);
}

JNIEXPORT jstring JNICALL Java_SimulationService_wrapper_JavaWrapper_getCurrentSimulationTime(JNIEnv *env, jobject self, jint session)
{
	ChannelMsg m;
	int q = queueOf(session, 0), wait;

	if (q == -1)
		return NULL;
	while (msgrcv(q, &m, CH_SIZE, CH_TIME_REPLY, IPC_NOWAIT) != -1);
	memset(&m, 0, sizeof(m));
	m.kind = CH_TIME;
	sendToSimulator(session, &m);
	for (wait = 0; wait < 200; wait++) {
		if (msgrcv(q, &m, CH_SIZE, CH_TIME_REPLY, IPC_NOWAIT) != -1)
			return (*env)->NewStringUTF(env, m.time);
		usleep(10000);
	}
	return NULL;
}

/* sends the message to that machine's session through JavaWrapper.sendRemoteMessage */
static void sendRemote(JNIEnv *env, jclass cls, jmethodID sendRemoteMessage, int session, ChannelMsg *m, int me, int machine)
{
	jstring time = (*env)->NewStringUTF(env, m->time);
	jstring nextTime = (*env)->NewStringUTF(env, m->nextTime);

	(*env)->CallStaticVoidMethod(env, cls, sendRemoteMessage, session, m->msgType, time, m->srcPort, nextTime,
			m->portId, m->value, m->senderModelId, (jboolean) (me != 0), machine, m->destPort);
	(*env)->DeleteLocalRef(env, time);
	(*env)->DeleteLocalRef(env, nextTime);
}

JNIEXPORT void JNICALL Java_SimulationService_wrapper_JavaWrapper_startMessageMonitor(JNIEnv *env, jobject self, jint session)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID machineForModel = (*env)->GetStaticMethodID(env, cls, "machineForModel", "(ILjava/lang/String;)I");
	jmethodID getMachineID = (*env)->GetStaticMethodID(env, cls, "getMachineID", "(I)I");
	jmethodID sendRemoteMessage = (*env)->GetStaticMethodID(env, cls, "sendRemoteMessage",
			"(IILjava/lang/String;ILjava/lang/String;IDIZII)V");
	jobject machineURIs = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, "machineURIs", "Ljava/util/Hashtable;"));
	int machines = (*env)->CallIntMethod(env, machineURIs,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, machineURIs), "size", "()I"));
	ChannelMsg m;
	int q = queueOf(session, 0), owner, me, local;

	while (q != -1) {
		if (msgrcv(q, &m, CH_SIZE, CH_TO_PROXY, 0) == -1) {
			if (errno == EINTR)
				continue;
			return;
		}
		if (m.kind == CH_END)
			return;
		me = (*env)->CallStaticIntMethod(env, cls, getMachineID, session);
		if (m.kind == CH_PROBE) {
			for (owner = 0; m.forward && me != -1 && owner < machines; owner++)
				if (owner != me && (me == 0 || owner == 0))
					sendRemote(env, cls, sendRemoteMessage, session, &m, me, owner);
			m.destPort = me == -1 ? 0 : machines;
			m.isFromSlave = me > 0;
		} else {
			owner = zoneOwner(session, m.name);
			if (owner == -1 && strchr(m.name, '(') == NULL) {
				jstring model = (*env)->NewStringUTF(env, m.name);
				owner = (*env)->CallStaticIntMethod(env, cls, machineForModel, session, model);
				(*env)->DeleteLocalRef(env, model);
			}
			local = owner == -1 || me == -1 || owner == me;
			if (!local && m.forward)
				sendRemote(env, cls, sendRemoteMessage, session, &m, me, owner);
			m.forward = local;
		}
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		m.mtype = CH_ROUTE_REPLY;
		while (msgsnd(q, &m, CH_SIZE, 0) == -1 && errno == EINTR);
	}
}
