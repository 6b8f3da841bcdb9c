/*
 * CD++ stand-in (CD++ itself is not available here): the simulation engine, built as
 * simu (DCD++) and cd++ (PCD++). It reads a CD++ model file, handles its messages in
 * time order and hands each new message to the web service's native proxy, which sends
 * on those that another machine owns. Its behaviour is fixed and plain:
 * - a message on a port follows the links from that port;
 * - an atomic model sends what its type makes of a value on its out port, after its
 *   preparation time;
 * - a cell takes a value larger than its own, sends it on its out port and, after
 *   defaultDelayTime, sends one less to its neighbors while that stays above zero;
 * - a message on an output port of [top] is written to the output file.
 * Without -t, a run on one machine ends after IDLE_MS without messages; across machines a
 * slave waits for the master's stop, and the master ends once idle and settled().
 */
#include <cerrno>
#include <csignal>
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <fstream>
#include <iostream>
#include <map>
#include <queue>
#include <sstream>
#include <string>
#include <vector>
#include <sys/ipc.h>
#include <sys/msg.h>
#include <sys/time.h>
#include <unistd.h>
#include "atomic.h"
#include "cdppchannel.h"

using namespace std;

static const long PAUSE_MS = 50;	// the time each handled message takes
static const long IDLE_MS = 1000;	// without -t, the run ends after this long without messages

enum Kind { COUPLED, ATOMIC, CELL_MODEL, CELL };

struct Entity {
	string name;
	Kind kind;
	Atomic *atomic;
	long delay;
	double value;
	int model, x, y, width, height;
	vector<pair<int, int> > neighbors;
};

struct Msg {
	long time;
	int entity;
	string port;
	double value;
	bool remote;
	long seq;
};

struct Later {
	bool operator()(const Msg &a, const Msg &b) const { return a.time != b.time ? a.time > b.time : a.seq > b.seq; }
};

typedef vector<pair<string, string> > Settings;

static vector<pair<string, Settings> > sections;
static vector<Entity> entities;
static map<string, int> byName;
static vector<string> ports;
static multimap<pair<int, string>, pair<int, string> > links;
static vector<string> topOutputs;
static priority_queue<Msg, vector<Msg>, Later> pending;
static long seq = 0, clockTime = 0;
static int channel = -1;
static int machines = 0, probesOut = 0, probed = 0;	// the run's machines; probes sent, and received, not yet answered
static bool slave = false;
static long replied = 0, lastTotal = -1;	// the slaves' answers to this round of probes; the total of the last round
static volatile sig_atomic_t stopRequested = 0;
static ofstream logFile, outFile;

static void stopHandler(int) { stopRequested = 1; }

static string lower(string s)
{
	for (size_t i = 0; i < s.size(); i++)
		s[i] = tolower(s[i]);
	return s;
}

static string trim(const string &s)
{
	size_t b = s.find_first_not_of(" \t\r"), e = s.find_last_not_of(" \t\r");
	return b == string::npos ? "" : s.substr(b, e - b + 1);
}

static vector<string> words(const string &s)
{
	vector<string> result;
	istringstream in(s);
	string w;
	while (in >> w)
		result.push_back(w);
	return result;
}

static long parseTime(const string &s)
{
	long h = 0, m = 0, sec = 0, ms = 0;
	sscanf(s.c_str(), "%ld:%ld:%ld:%ld", &h, &m, &sec, &ms);
	return ((h * 60 + m) * 60 + sec) * 1000 + ms;
}

static string formatTime(long t)
{
	char buffer[32];
	snprintf(buffer, sizeof(buffer), "%02ld:%02ld:%02ld:%03ld", t / 3600000, t / 60000 % 60, t / 1000 % 60, t % 1000);
	return buffer;
}

static long nowMs()
{
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

/* tells the proxy that the run ended */
static void endRun()
{
	ChannelMsg m;
	memset(&m, 0, sizeof(m));
	m.mtype = CH_TO_PROXY;
	m.kind = CH_END;
	if (channel != -1)
		msgsnd(channel, &m, CH_SIZE, 0);
}

static void fail(const string &message)
{
	cerr << "Error: " << message << endl;
	endRun();
	exit(1);
}

static Settings *section(const string &name)
{
	for (size_t i = 0; i < sections.size(); i++)
		if (lower(sections[i].first) == lower(name))
			return &sections[i].second;
	return NULL;
}

static string setting(Settings *s, const string &key, const string &otherwise = "")
{
	for (size_t i = 0; s != NULL && i < s->size(); i++)
		if ((*s)[i].first == key)
			return (*s)[i].second;
	return otherwise;
}

static int portId(const string &port)
{
	for (size_t i = 0; i < ports.size(); i++)
		if (ports[i] == port)
			return i;
	ports.push_back(port);
	return ports.size() - 1;
}

static int addEntity(const string &name, Kind kind)
{
	Entity e;
	e.name = name;
	e.kind = kind;
	e.atomic = NULL;
	e.delay = 0;
	e.value = 0;
	e.model = e.x = e.y = e.width = e.height = 0;
	entities.push_back(e);
	return byName[name] = entities.size() - 1;
}

static string cellName(const string &model, int x, int y)
{
	ostringstream name;
	name << model << "(" << x << "," << y << ")";
	return name.str();
}

static void readModel(const string &file)
{
	ifstream in(file.c_str());
	if (!in)
		fail("cannot open the model file " + file);
	string line;
	while (getline(in, line)) {
		line = trim(line.substr(0, line.find('%')));
		if (line.empty())
			continue;
		if (line[0] == '[' && line.find(']') != string::npos)
			sections.push_back(make_pair(line.substr(1, line.find(']') - 1), Settings()));
		else if (line.find(':') != string::npos && !sections.empty())
			sections.back().second.push_back(make_pair(lower(trim(line.substr(0, line.find(':')))), trim(line.substr(line.find(':') + 1))));
	}
	if (section("top") == NULL)
		fail("the model file " + file + " has no [top] section");
}

static void addCoupled(const string &name, int id)
{
	Settings *s = section(name);
	vector<string> components = words(setting(s, "components"));
	for (size_t i = 0; i < components.size(); i++) {
		string component = components[i];
		size_t at = component.find('@');
		if (at != string::npos) {
			string type = component.substr(at + 1);
			map<string, AtomicFunction>::iterator f = SingleModelAdm::Instance().types.find(type);
			if (f == SingleModelAdm::Instance().types.end())
				fail("the atomic model type " + type + " is not registered");
			int a = addEntity(component.substr(0, at), ATOMIC);
			entities[a].atomic = f->second(entities[a].name);
			entities[a].delay = parseTime(setting(section(entities[a].name), "preparation", "0"));
			logFile << "Atomic model " << entities[a].name << " : " << type << endl;
			continue;
		}
		Settings *child = section(component);
		if (child == NULL)
			fail("the model " + component + " has no section");
		if (lower(setting(child, "type")) != "cell") {
			addCoupled(component, addEntity(component, COUPLED));
			continue;
		}
		int c = addEntity(component, CELL_MODEL);
		sscanf(setting(child, "dim", "(1,1)").c_str(), " (%d,%d)", &entities[c].width, &entities[c].height);
		entities[c].delay = atol(setting(child, "defaultdelaytime", "100").c_str());
		for (size_t k = 0; k < child->size(); k++)
			if ((*child)[k].first == "neighbors") {
				vector<string> n = words((*child)[k].second);
				for (size_t j = 0; j < n.size(); j++) {
					int dx, dy;
					if (sscanf(n[j].substr(n[j].find('(')).c_str(), "(%d,%d)", &dx, &dy) == 2)
						entities[c].neighbors.push_back(make_pair(dx, dy));
				}
			}
		double initial = atof(setting(child, "initialvalue", "0").c_str());
		for (int x = 0; x < entities[c].width; x++)
			for (int y = 0; y < entities[c].height; y++) {
				int cell = addEntity(cellName(component, x, y), CELL);
				entities[cell].model = c;
				entities[cell].x = x;
				entities[cell].y = y;
				entities[cell].value = initial;
			}
		addCoupled(component, c);
	}
	for (size_t i = 0; s != NULL && i < s->size(); i++) {
		if ((*s)[i].first != "link")
			continue;
		vector<string> ends = words((*s)[i].second);
		if (ends.size() != 2)
			fail("bad link in [" + name + "]: " + (*s)[i].second);
		pair<int, string> from, to;
		pair<int, string> *end[2] = { &from, &to };
		for (int k = 0; k < 2; k++) {
			size_t at = ends[k].find('@');
			string model = at == string::npos ? name : ends[k].substr(at + 1);
			if (byName.find(model) == byName.end())
				fail("unknown model " + model + " in link: " + (*s)[i].second);
			*end[k] = make_pair(byName[model], ends[k].substr(0, at));
			portId(end[k]->second);
		}
		links.insert(make_pair(from, to));
	}
}

static void push(long time, int entity, const string &port, double value, bool remote)
{
	Msg m = { time, entity, port, value, remote, seq++ };
	pending.push(m);
}

/* hands the proxy a request and takes its answer; false where there is none */
static bool askProxy(ChannelMsg &m)
{
	m.mtype = CH_TO_PROXY;
	if (channel == -1)
		return false;
	while (msgsnd(channel, &m, CH_SIZE, 0) == -1)
		if (errno != EINTR)
			return false;
	while (msgrcv(channel, &m, CH_SIZE, CH_ROUTE_REPLY, 0) == -1)
		if (errno != EINTR)
			return false;
	return true;
}

/* hands the message to the proxy, which tells whether it stays here */
static bool staysHere(long time, int entity, const string &port, double value, int sender, bool forward)
{
	ChannelMsg m;
	memset(&m, 0, sizeof(m));
	m.kind = CH_ROUTE;
	m.msgType = 1;
	snprintf(m.time, sizeof(m.time), "%s", formatTime(time).c_str());
	snprintf(m.nextTime, sizeof(m.nextTime), "%s", m.time);
	m.srcPort = m.portId = portId(port);
	m.value = value;
	m.senderModelId = sender;
	m.destPort = entity;
	m.forward = forward;
	snprintf(m.name, sizeof(m.name), "%s", entities[entity].name.c_str());
	return askProxy(m) ? m.forward : true;
}

/* asks the proxy about the run across machines and, with forward, sends the other machines a probe or a reply */
static void probe(int msgType, double value, bool forward)
{
	ChannelMsg m;
	memset(&m, 0, sizeof(m));
	m.kind = CH_PROBE;
	m.msgType = msgType;
	m.value = value;
	m.forward = forward;
	if (askProxy(m)) {
		machines = m.destPort;
		slave = m.isFromSlave;
	}
}

/*
 * Whether an idle run may end: on one machine, yes. Across machines, the master sends every
 * slave a probe, which an idle slave answers with the number of messages it handled; the run
 * ends once two rounds find the same total, so that no machine handled a message between them.
 */
static bool settled(long handled)
{
	if (machines < 2)
		return true;
	if (probesOut > 0)
		return false;
	if (handled + replied == lastTotal)
		return true;
	lastTotal = handled + replied;
	replied = 0;
	probesOut = machines - 1;
	probe(CH_MSG_PROBE, 0, true);
	return false;
}

static void send(long time, int entity, const string &port, double value, int sender)
{
	if (staysHere(time, entity, port, value, sender, true))
		push(time, entity, port, value, false);
}

static void handle(const Msg &m)
{
	Entity &e = entities[m.entity];
	logFile << (m.remote ? "R / " : "X / ") << formatTime(m.time) << " / " << e.name << " / " << m.port << " / " << m.value << endl;
	if (m.entity == 0)
		for (size_t i = 0; i < topOutputs.size(); i++)
			if (topOutputs[i] == m.port)
				outFile << formatTime(m.time) << " " << m.port << " " << m.value << endl;
	typedef multimap<pair<int, string>, pair<int, string> >::iterator Link;
	pair<Link, Link> range = links.equal_range(make_pair(m.entity, m.port));
	for (Link l = range.first; l != range.second; ++l)
		send(m.time, l->second.first, l->second.second, m.value, m.entity);
	if (e.kind == ATOMIC && m.port != "out")
		push(m.time + e.delay, m.entity, "out", e.atomic->externalFunction(m.value), false);
	if (e.kind == CELL && m.port != "out" && m.value > e.value) {
		e.value = m.value;
		push(m.time, m.entity, "out", m.value, false);
		Entity &model = entities[e.model];
		for (size_t i = 0; m.value - 1 > 0 && i < model.neighbors.size(); i++) {
			int x = e.x + model.neighbors[i].first, y = e.y + model.neighbors[i].second;
			if ((x != e.x || y != e.y) && x >= 0 && y >= 0 && x < model.width && y < model.height)
				send(m.time + model.delay, byName[cellName(model.name, x, y)], "in", m.value - 1, m.entity);
		}
	}
	usleep(PAUSE_MS * 1000);
}

/* takes the requests that the proxy handed over; true when there was one */
static bool readChannel()
{
	ChannelMsg m;
	bool any = false;
	while (channel != -1 && msgrcv(channel, &m, CH_SIZE, CH_TO_SIMULATOR, IPC_NOWAIT) != -1) {
		if (m.kind == CH_REMOTE && m.msgType == CH_MSG_PROBE) {
			probed++;
			continue;
		}
		if (m.kind == CH_REMOTE && m.msgType == CH_MSG_REPLY) {
			probesOut--;
			replied += (long) m.value;
			continue;
		}
		any = true;
		if (m.kind == CH_STOP)
			stopRequested = 1;
		else if (m.kind == CH_TIME) {
			m.mtype = CH_TIME_REPLY;
			snprintf(m.time, sizeof(m.time), "%s", formatTime(clockTime).c_str());
			msgsnd(channel, &m, CH_SIZE, 0);
		} else if (m.kind == CH_EVENT) {
			long time = max(parseTime(m.time), clockTime);
			if (staysHere(time, 0, m.name, m.value, 0, true))
				push(time, 0, m.name, m.value, false);
		} else if (m.kind == CH_REMOTE && m.destPort >= 0 && m.destPort < (int) entities.size()
				&& m.portId >= 0 && m.portId < (int) ports.size())
			push(parseTime(m.time), m.destPort, ports[m.portId], m.value, true);
	}
	return any;
}

static string xml(const string &s)
{
	string result;
	for (size_t i = 0; i < s.size(); i++)
		switch (s[i]) {
		case '&': result += "&amp;"; break;
		case '<': result += "&lt;"; break;
		case '>': result += "&gt;"; break;
		case '"': result += "&quot;"; break;
		default: result += s[i];
		}
	return result;
}

int main(int argc, char **argv)
{
	const char *rank = getenv("OMPI_COMM_WORLD_RANK");
	if (rank != NULL && atoi(rank) != 0)
		return 0;	// under mpirun, rank 0 does the work

	map<char, string> options;
	for (int i = 1; i < argc; i++)
		if (argv[i][0] == '-' && argv[i][1] != '\0') {
			char option = argv[i][1];
			options[option] = argv[i][2] != '\0' || i + 1 == argc ? string(argv[i] + 2) : string(argv[++i]);
		}

	signal(SIGTERM, stopHandler);
	if (options.count('z')) {
		key_t key = ftok(options['z'].c_str(), CH_PROJECT_ID);
		if (key != -1)
			channel = msgget(key, IPC_CREAT | 0600);
	}
	if (options.count('l'))
		logFile.open(options['l'].c_str());
	if (options.count('o'))
		outFile.open(options['o'].c_str());
	if (!options.count('m'))
		fail("no model file was given (-m)");

	cout << "CD++ stand-in engine: loading the model " << options['m'] << endl;
	registerNewAtomics();
	logFile << "Registered atomic models:";
	for (map<string, AtomicFunction>::iterator t = SingleModelAdm::Instance().types.begin(); t != SingleModelAdm::Instance().types.end(); ++t)
		logFile << " " << t->first;
	logFile << endl;
	if (options.count('P'))
		logFile << "Partition file: " << options['P'] << endl;

	readModel(options['m']);
	portId("in");
	portId("out");
	addEntity("top", COUPLED);
	topOutputs = words(setting(section("top"), "out"));
	addCoupled("top", 0);

	ofstream tmp("tmp.ma");
	for (size_t i = 0; i < sections.size(); i++) {
		tmp << "[" << sections[i].first << "]" << endl;
		for (size_t k = 0; k < sections[i].second.size(); k++)
			tmp << sections[i].second[k].first << " : " << sections[i].second[k].second << endl;
	}
	if (options.count('p')) {
		ofstream info(options['p'].c_str());
		info << "<?xml version=\"1.0\"?>" << endl << "<model file=\"" << xml(options['m']) << "\">" << endl;
		for (size_t i = 0; i < sections.size(); i++) {
			info << "\t<section name=\"" << xml(sections[i].first) << "\">" << endl;
			for (size_t k = 0; k < sections[i].second.size(); k++)
				info << "\t\t<setting name=\"" << xml(sections[i].second[k].first) << "\" value=\"" << xml(sections[i].second[k].second) << "\"/>" << endl;
			info << "\t</section>" << endl;
		}
		info << "</model>" << endl;
	}

	// the first outputs, the cell models' initial values and the event file, where this machine owns them
	for (size_t c = 0; c < entities.size(); c++) {
		double first;
		if (entities[c].kind == ATOMIC && entities[c].atomic->initFunction(first) && staysHere(0, c, "out", first, c, false))
			push(0, c, "out", first, false);
		if (entities[c].kind != CELL_MODEL)
			continue;
		string file = setting(section(entities[c].name), "initialcellsvalue");
		ifstream values(file.c_str());
		if (!file.empty() && !values)
			fail("cannot open the initial values file " + file);
		string line;
		while (getline(values, line)) {
			int x, y;
			double v;
			if (sscanf(line.c_str(), " (%d,%d) = %lf", &x, &y, &v) == 3 && byName.count(cellName(entities[c].name, x, y))) {
				int cell = byName[cellName(entities[c].name, x, y)];
				if (staysHere(0, cell, "in", v, cell, false))
					push(0, cell, "in", v, false);
			}
		}
	}
	if (options.count('e')) {
		ifstream events(options['e'].c_str());
		if (!events)
			fail("cannot open the event file " + options['e']);
		string time, port;
		double value;
		while (events >> time >> port >> value)
			if (staysHere(parseTime(time), 0, port, value, 0, false))
				push(parseTime(time), 0, port, value, false);
	}

	probe(0, 0, false);
	bool paced = options.count('t') > 0;
	long stopTime = paced ? parseTime(options['t']) : 0, start = nowMs(), idleSince = start, handled = 0;
	while (!stopRequested) {
		if (readChannel())
			idleSince = nowMs();
		if (stopRequested)
			break;
		long wall = nowMs() - start;
		if (paced && (pending.empty() || pending.top().time > wall)) {
			clockTime = min(max(clockTime, wall), stopTime);
			if (wall >= stopTime)
				break;
			usleep(10000);
			continue;
		}
		if (pending.empty()) {
			for (; probed > 0; probed--)
				probe(CH_MSG_REPLY, handled, true);
			if (!slave && nowMs() - idleSince >= IDLE_MS && settled(handled))
				break;
			usleep(10000);
			continue;
		}
		Msg m = pending.top();
		pending.pop();
		clockTime = max(clockTime, m.time);
		handle(m);
		handled++;
		idleSince = nowMs();
	}

	logFile << "Simulation ended at " << formatTime(clockTime) << (stopRequested ? " (stopped)" : "") << endl;
	cout << "Simulation ended at " << formatTime(clockTime) << " after " << handled << " messages" << endl;
	endRun();
	return 0;
}
