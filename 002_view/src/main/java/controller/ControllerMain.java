package controller;

import SteeringProperties.SteeringProperties_2;

import Steerings.SteeringType;

import java.util.LinkedList;

import model.ModelChar;
import model.ModelMain;

import view.ViewCharacterPane;
import view.ViewCharacterProperties;
import view.ViewCharacters;
import view.ViewMain;
import view.ViewSteeringTabs;

public class ControllerMain {

	private ModelMain model;
	private ViewMain view;
	private ControllerServer server;
	private ControllerSaveAndLoad saveAndLoad;

	public ControllerMain(ViewMain view) {
		this.model = new ModelMain(this);
		this.view = view;
		this.server = new ControllerServer(this);
		this.saveAndLoad = new ControllerSaveAndLoad(this);
	}

	public void setView(ViewMain view) {
		this.view = view;
	}

	public ViewMain getView() {
		return view;
	}

	public int getCharacterCount() {
		return model.getCharacterCount();
	}

	public void setActiveCharacter(ModelChar character) {
		model.setActiveCharacter(character);
		((ViewSteeringTabs) this.view.getTabsPanel()).display();
		((ViewCharacterProperties) this.view.getCharacterPropertiesPanel()).display();
	}

	public ModelChar getActiveCharacter() {
		return model.getActiveCharacter();
	}

	public void setNameOfActiveCharacter(String name) {
		model.getActiveCharacter().setName(name);
	}

	/**
	 * Deletes all characters. Used when a new project is loaded.
	 */
	public void reset() {
		model.setCharacters(new LinkedList<ModelChar>());
		model.setCharacterCount(0);
		this.view.getCharacterPanel().removeAll();
		((ViewCharacterProperties) this.view.getCharacterPropertiesPanel()).displayEmpty();
		((ViewSteeringTabs) this.view.getTabsPanel()).displayEmpty();
		setActiveCharacter(null);
		this.saveAndLoad.setCurrentFileNull();
		view.getCharacterPanel().repaint();
		view.pack();
	}

	/**
	 * Creates panels for all existing characters.
	 */
	public void displayNewCharacters() {
		view.validate();
		for (ModelChar character : getAllCharacters()) {
			ViewCharacterPane newPanel = new ViewCharacterPane(this, character);
			((ViewCharacters) view.getCharacterPanel()).addCharPanel(newPanel);

			if (character.isActive()) {
				setActiveCharacter(character);
			}
		}
		view.getCharacterPanel().repaint();
		view.pack();
	}

	/**
	 * Adds a new character to the model and view.
	 */
	public void addNewCharacter() {
		ModelChar newCharacter = new ModelChar(this);
		model.addCharacter(newCharacter);
		ViewCharacterPane newPanel = new ViewCharacterPane(this, newCharacter);
		((ViewCharacters) view.getCharacterPanel()).addCharPanel(newPanel);
	}

	public SteeringProperties_2 getActiveProperties(SteeringType type) {
		return getActiveCharacter().getActiveProperties(type);
	}

	public LinkedList<ModelChar> getAllCharacters() {
		return model.getCharacters();
	}

	/**
	 * Sets characters from loaded file and adding missing parts("after
	 * deserialization" part) of all objects that are important for the
	 * mechanics of the program.
	 * 
	 * @param characters
	 *            Loaded characters.
	 */
	public void setCharacters(LinkedList<ModelChar> characters) {
		model.setCharacters(characters);
		model.setCharacterCount(getAllCharacters().size());
		for (ModelChar character : getAllCharacters()) {
			character.setAfterSerialization(this, null);
		}
	}

	/**
	 * Delegate command to ControllerServer.
	 */
	public void play() {
		server.play();
	}

	/**
	 * Delegate command to ControllerServer.
	 */
	public void stop() {
		server.stop();
	}

	/**
	 * Delegate command to ControllerServer.
	 */
	public void pause() {
		server.pause();
	}

	/**
	 * Delegate command to ControllerSaveAndLoad.
	 */
	public void save() {
		saveAndLoad.save();
	}

	/**
	 * Delegate command to ControllerSaveAndLoad.
	 */
	public void load() {
		saveAndLoad.load();
	}

	/**
	 * Removes character.
	 * 
	 * @param character
	 *            Character to delete.
	 */
	public void removeCharacter(ModelChar character) {
		if (getActiveCharacter() == character) {
			this.setActiveCharacter(null);
		}
		view.getCharacterPanel().remove(character.getViewCharacterPane());
		model.removeCharacter(character);
		view.getCharacterPanel().repaint();
		view.pack();
	}

	/**
	 * Delegate command to ControllerSaveAndLoad.
	 */
	public void saveAs() {
		saveAndLoad.saveAs();

	}

}
