package cz.cuni.amis.pogamut.edu.agent;

/**
 * A human player taking part in the scenario, with the score the rules give.
 */
public class Player extends Agent {
	
	/**
	 * Bonus and penalty points of a player.
	 */
	public static class Score {
		protected int bonuses;
		protected int penalties;
		
		public void addBonus(int points) {
			bonuses += points;
		}
		
		public void addPenalty(int points) {
			penalties += points;
		}
		
		public int getBonuses() {
			return bonuses;
		}
		
		public int getPenalties() {
			return penalties;
		}
		
		/**
		 * @return Bonuses less penalties.
		 */
		public int getTotal() {
			return bonuses - penalties;
		}
	}
	
	protected Score score = new Score();
	
	public Player(String name, String inGameName) {
		super(name, inGameName);
	}
	
	public Score getScore() {
		return score;
	}
	
	@Override
	public String toString() {
		return "Player " + super.toString();
	}
}
