[when]the scenario is ready=cz.cuni.amis.pogamut.edu.Scenario(state == (cz.cuni.amis.pogamut.edu.Scenario.State.READY))
[then]report "{text}"=scenario.addReport(new cz.cuni.amis.pogamut.edu.logging.Report("{text}"));
