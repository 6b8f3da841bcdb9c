/*
 * CD++ stand-in: the built-in atomic models. A Queue passes on what it receives after
 * its preparation time; a Generator sends 1 on its out port when the run starts.
 */
#ifndef MODELS_H
#define MODELS_H

#include "atomic.h"

class Queue : public Atomic
{
public:
	Queue(const std::string &name = "Queue") : Atomic(name) {}
};

class Generator : public Atomic
{
public:
	Generator(const std::string &name = "Generator") : Atomic(name) {}
	bool initFunction(double &value) { value = 1; return true; }
};

#endif
