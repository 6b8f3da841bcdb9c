/*
 * The channel between the wrapper's native proxy and a session's simulator:
 * a System V message queue keyed by ftok() of the session's ftok.dum file.
 * The build copies this header into the CD++ distributions beside the engine.
 */
#ifndef CDPP_CHANNEL_H
#define CDPP_CHANNEL_H

#define CH_TO_SIMULATOR 1	/* requests: CH_EVENT, CH_STOP, CH_TIME, CH_REMOTE */
#define CH_TIME_REPLY 2	/* the simulator's clock, in time */
#define CH_TO_PROXY 3	/* CH_ROUTE: a message for the proxy to route; CH_PROBE; CH_END: the run ended */
#define CH_ROUTE_REPLY 4	/* forward = 1 when the message stays on this machine; to a CH_PROBE,
	destPort = the number of machines of the run (0 on one machine) and isFromSlave = 1 on a slave */

#define CH_EVENT 1
#define CH_STOP 2
#define CH_TIME 3
#define CH_REMOTE 4
#define CH_ROUTE 5
#define CH_END 6
#define CH_PROBE 7	/* forward = 1 sends msgType and value on: the master's to every slave, a slave's to the master */

/* the msgType of a CH_REMOTE that is no model's message: the master asks whether a slave is idle,
   and the idle slave answers with the number of messages it handled in value */
#define CH_MSG_PROBE 2
#define CH_MSG_REPLY 3

#define CH_PROJECT_ID 'C'

typedef struct {
	long mtype;
	int kind;
	int msgType, srcPort, portId, senderModelId, isFromSlave, destPort;
	int forward;	/* CH_ROUTE: 1 sends it on where another machine owns it, 0 only asks */
	double value;
	char time[32], nextTime[32];
	char name[64];	/* CH_EVENT: the port; CH_ROUTE: the model or cell, as model(x,y) */
} ChannelMsg;

#define CH_SIZE (sizeof(ChannelMsg) - sizeof(long))

#endif
