/*
 * CD++ stand-in: registers the atomic model types that the engine knows.
 * The web service adds the DEVS models it receives under the control lines.
 */
#include "atomic.h"
#include "models.h"
//CONTROL LINE1 TO BE USED BY THE WRAPPER//

void registerNewAtomics()
{
	SingleModelAdm::Instance().registerAtomic( NewAtomicFunction<Queue>() , "Queue" ) ;
	SingleModelAdm::Instance().registerAtomic( NewAtomicFunction<Generator>() , "Generator" ) ;
//CONTROL LINE2 TO BE USED BY THE WRAPPER//
}
