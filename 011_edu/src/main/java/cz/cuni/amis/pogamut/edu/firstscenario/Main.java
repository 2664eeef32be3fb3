package cz.cuni.amis.pogamut.edu.firstscenario;

import cz.cuni.amis.pogamut.edu.Scenario;
import cz.cuni.amis.pogamut.edu.ut2004.UT2004Scenario;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Main {
	
	public static void main(String[] args) {
		
		Scenario sc = new UT2004Scenario("FirstScenario.xml"); // an instance of Scenario
		sc.setState(Scenario.State.READY);
		
		// Reports and scores below are written only after this call returns.
		sc.run(); // runs the Scenario
		
		// obtaining file name
		
		String time = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date());
		
		// storing the reports
		sc.storeReports("reports" + time + ".txt");
		sc.storeScores("scores" + time + ".txt");
		// Ends the JVM even if threads started by the scenario are still running.
		System.exit(0); // stops programs
	}
	
}
