package cz.cuni.amis.pogamut.emohawk.agent.module.action;

/** Stand-in for the game framework's action error printer: prints, under the request's label, why the game refused it. Not the original. */
public class ActionErrorPrinter {

	private final String label;

	public ActionErrorPrinter(String label) {
		this.label = label;
	}

	public void print(String error) {
		System.out.println(label + ": " + error);
	}
}
