package model;

import controller.ControllerMain;

import java.util.LinkedList;

/** The project: its characters, how many there are, and the one being edited. */
public class ModelMain {

	private ControllerMain controller;
	private LinkedList<ModelChar> characters = new LinkedList<ModelChar>();
	private int characterCount;
	private ModelChar activeCharacter;

	public ModelMain(ControllerMain controller) {
		this.controller = controller;
	}

	public int getCharacterCount() {
		return characterCount;
	}

	public void setCharacterCount(int characterCount) {
		this.characterCount = characterCount;
	}

	/** Makes the character the edited one (null for none); the flag is saved with the characters. */
	public void setActiveCharacter(ModelChar character) {
		if (activeCharacter != null) activeCharacter.setActive(false);
		activeCharacter = character;
		if (character != null) character.setActive(true);
	}

	public ModelChar getActiveCharacter() {
		return activeCharacter;
	}

	public void setCharacters(LinkedList<ModelChar> characters) {
		this.characters = characters;
	}

	public LinkedList<ModelChar> getCharacters() {
		return characters;
	}

	public void addCharacter(ModelChar character) {
		characters.add(character);
		characterCount++;
	}

	public void removeCharacter(ModelChar character) {
		if (characters.remove(character)) characterCount--;
	}
}
