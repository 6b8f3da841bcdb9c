[top]
components : fire
in : in
out : out
link : in in@fire
link : out@fire out

[fire]
type : cell
dim : (10,10)
delay : transport
defaultDelayTime : 100
border : nowrapped
neighbors : fire(-1,0) fire(0,-1) fire(0,1) fire(1,0)
initialvalue : 0
initialCellsValue : fire.val
in : in
out : out
link : in in@fire(0,0)
link : out@fire(2,3) out
link : out@fire(2,6) out
