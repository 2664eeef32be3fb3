[when]the scenario is ready=cz.cuni.amis.pogamut.edu.Scenario(state == (cz.cuni.amis.pogamut.edu.Scenario.State.READY))
[when]act "{act}" is active=cz.cuni.amis.pogamut.edu.Act(name == "{act}", active == true)
[when]a player is in area "{area}"=$player: cz.cuni.amis.pogamut.edu.agent.Player() and cz.cuni.amis.pogamut.edu.map.areas.IArea(name == "{area}", agents contains $player)
[then]start the scenario=scenario.setState(cz.cuni.amis.pogamut.edu.Scenario.State.RUNNING);
[then]go to act "{act}"=scenario.setAct("{act}");
[then]report "{text}"=scenario.addReport(new cz.cuni.amis.pogamut.edu.logging.Report($player.getInGameName() + " {text}"));
[then]give the player {points} bonus points=$player.getScore().addBonus({points});
[then]give the player {points} penalty points=$player.getScore().addPenalty({points});
[then]finish the scenario=scenario.setState(cz.cuni.amis.pogamut.edu.Scenario.State.FINISHED);
