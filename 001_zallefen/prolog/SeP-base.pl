% SeP-base: the planner SePSolver loads. A plain breadth-first search over the
% facts of a problem (see velbebex.PlanUtils):
%   state(Var, Min, Max, Init, s(N)).   goal(Var, Min, Max).
%   act(Id, a(N)).   cond(Id, Var, Min, Max).   eff(Id, Var, inc|dec|set, Value).
% plan(Plan) gives the shortest list of a(N) terms whose actions, applied in
% order from the initial state, meet every condition, keep each variable within
% its bounds and reach all goals. A state is the list of Var-Value pairs.

plan(Plan) :-
    findall(V-I, state(V, _, _, I, _), Start),
    retractall(seen(_)),
    assert(seen(Start)),
    search([Start-[]], Reversed),
    reverse(Reversed, Plan).

% search(+Layer, -Plan): Layer holds the states first reached after the same
% number of actions, each with its actions so far (latest first).
search(Layer, Plan) :-
    member(State-Plan, Layer),
    reached(State), !.
search(Layer, Plan) :-
    Layer \== [],
    findall(Next-[A|Done],
            ( member(State-Done, Layer),
              act(Id, A),
              applicable(Id, State),
              apply(Id, State, Next),
              \+ seen(Next),
              assert(seen(Next)) ),
            NextLayer),
    search(NextLayer, Plan).

reached(State) :-
    \+ ( goal(V, Min, Max), member(V-X, State), \+ within(X, Min, Max) ).

applicable(Id, State) :-
    \+ ( cond(Id, V, Min, Max), member(V-X, State), \+ within(X, Min, Max) ).

apply(_, [], []).
apply(Id, [V-X|State], [V-Y|Next]) :-
    findall(Type-Value, eff(Id, V, Type, Value), Effects),
    effects(Effects, X, Y),
    state(V, Min, Max, _, _),
    within(Y, Min, Max),
    apply(Id, State, Next).

effects([], X, X).
effects([inc-C|Effects], X, Y) :- X1 is X + C, effects(Effects, X1, Y).
effects([dec-C|Effects], X, Y) :- X1 is X - C, effects(Effects, X1, Y).
effects([set-C|Effects], _, Y) :- effects(Effects, C, Y).

within(X, Min, Max) :- X >= Min, X =< Max.
