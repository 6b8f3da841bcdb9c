/*
 * CD++ stand-in (CD++ itself is not available here): the atomic model interface
 * and the registry of the atomic model types that the engine knows.
 */
#ifndef ATOMIC_H
#define ATOMIC_H

#include <map>
#include <string>

class Atomic
{
public:
	Atomic(const std::string &name) : name(name) {}
	virtual ~Atomic() {}
	// the value that the model sends on its out port for a value it receives
	virtual double externalFunction(double value) { return value; }
	// true, with the value, where the model sends a value on its out port when the run starts
	virtual bool initFunction(double &value) { return false; }
	std::string name;
};

typedef Atomic *(*AtomicFunction)(const std::string &name);

template <class T> Atomic *newAtomic(const std::string &name) { return new T(name); }
template <class T> AtomicFunction NewAtomicFunction() { return &newAtomic<T>; }

class SingleModelAdm
{
public:
	static SingleModelAdm &Instance() { static SingleModelAdm adm; return adm; }
	void registerAtomic(AtomicFunction function, const std::string &type) { types[type] = function; }
	std::map<std::string, AtomicFunction> types;
};

// register.cpp
void registerNewAtomics();

#endif
