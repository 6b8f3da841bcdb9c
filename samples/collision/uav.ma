[top]
components : uav1@Generator uav2@Queue radar@Queue
out : out
link : out@uav1 in@uav2
link : out@uav2 in@radar
link : out@radar out

[uav2]
preparation : 00:00:00:500

[radar]
preparation : 00:00:00:500
