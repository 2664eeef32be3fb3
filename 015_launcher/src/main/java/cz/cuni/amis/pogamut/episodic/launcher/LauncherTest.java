/*
 * Replays a serialized log of PogamutEndEvent objects into AgentMemory through
 * PogamutEndEventListener, then checks what the memory kept. Each experiment opens an
 * ObjectInputStream on a file in the working directory. It handles events in a do-while loop until
 * an event's time passes maxTime or an IOException ends the input, and then queries the memory
 * through QueryExecutor and prints the figures. AgentMemory.visualize and the Parameters fields
 * are static and are never reset here, so a value set in one test carries into any later test in
 * the same JVM. Only testEventData runs by default; the experiments are marked @Ignore.
 */
package cz.cuni.amis.pogamut.episodic.launcher;

import cz.cuni.amis.pogamut.episodic.decisions.Node;
import cz.cuni.amis.pogamut.episodic.episodes.Chronobag;
import cz.cuni.amis.pogamut.episodic.episodes.Episode;
import cz.cuni.amis.pogamut.episodic.memory.AgentMemory;
import cz.cuni.amis.pogamut.episodic.memory.Parameters;
import cz.cuni.amis.pogamut.episodic.query.ComboTexts;
import cz.cuni.amis.pogamut.episodic.query.QueryExecutor;

import decisionMakingSystem.GMTTime;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

import pogamutEndEvent.PogamutEndAffordanceUsed;
import pogamutEndEvent.PogamutEndEvent;
import pogamutEndEvent.PogamutEndEventType;

import utils.TimeUtils;

public class LauncherTest {

	@Test
	public void testEventData() {
		// This is a static flag, so it also stays false for tests that run after this one.
		AgentMemory.visualize = false;
		int maxTime = 10080;
		AgentMemory mem = new AgentMemory();
		PogamutEndEventListener listener = new PogamutEndEventListener(mem);
		try {
			FileInputStream evtLog = new FileInputStream("inputEvents");
			ObjectInputStream evtStream = new ObjectInputStream(evtLog);
			PogamutEndEvent evt = null;

			// The time check comes after the event is handled, so the first event past maxTime is
			// still processed. With maxTime 10080, an event at 10085 is handled and then the loop
			// stops. If the file ends first, readObject throws EOFException, an IOException, which
			// fails this test.
			do {
				evt = (PogamutEndEvent) evtStream.readObject();
				listener.handlePogamutEndEvent(evt);
			} while (evt.time <= maxTime);

		} catch (FileNotFoundException e) {
			System.err.println(e);
			System.out.println("Test testEventData skipped!");
			// Assert.fail throws, so the test is reported as failed even though "skipped" was
			// printed.
			Assert.fail("cannot find the input file");
		} catch (IOException e) {
			System.err.println(e);
			System.out.println("Test testEventData skipped!");
			Assert.fail("IO exception");
		} catch (ClassNotFoundException e) {
			System.err.println(e);
			System.out.println("Test testEventData skipped!");
			Assert.fail("class not found exception");
		}
	}

	@Ignore
	@Test
	public void testExperimentFalseMemories() {
		AgentMemory mem = new AgentMemory();
		System.out.println("Starting false memory experiment");

		performExperimentFalseMemories(mem, "inputEvents", 2890);
	}

	/**
	 * Use for generating the room schema experiment
	 */
	@Ignore
	@Test
	public void testExperimentRoomSchema() {
		AgentMemory mem = new AgentMemory();
		// These static settings stay in force for every later test in the same JVM, because
		// nothing restores them.
		Parameters.REMEMBER_SEEN_ITEMS = true;
		Parameters.MAX_OBJECT_SCORE = 42;
		Parameters.DEFAULT_OBJECT_SCORE = 22;
		Parameters.MIN_OBJECT_SCORE = 2;
		Parameters.PERCENTAGE_TO_DERIVE_OBJECT = 0.6;

		System.out.println("Starting room schema experiment (expected run time ~40s)");

		performExperimentRoomSchema(mem, "observeEvents", 32290);
		
	}

	/**
	 * Use for generating the forgetting curve experiment
	 */

	@Ignore
	@Test
	public void testExperimentForgettingCurve() {
		AgentMemory mem = new AgentMemory();

		System.out.println("Starting forgetting curve experiment (expected run time ~?s)");

		performExperimentForgettingCurve(mem, "inputEvents", 29410);
	}

	/**
	 * Use for generating the 7 days experiment
	 */
	@Ignore
	@Test
	public void Ignore_testExperiment7Days() {
		AgentMemory mem = new AgentMemory();
		// The three array slots match the three chronobag levels set above; each array must have
		// at least three entries or the writes throw ArrayIndexOutOfBoundsException.
		Parameters.MAX_CHRONOBAG_LEVELS = 3;
		Parameters.CHRONOBAG_INTERVAL_LENGHTS[0] = 1;
		Parameters.CHRONOBAG_INTERVAL_LENGHTS[1] = 10;
		Parameters.CHRONOBAG_INTERVAL_LENGHTS[2] = 20;
		Parameters.LANDMARK_AGE_THRESHOLDS[0] = 3;
		Parameters.LANDMARK_AGE_THRESHOLDS[1] = 7;
		Parameters.LANDMARK_AGE_THRESHOLDS[2] = 11;

		Parameters.MAX_OBJECT_SCORE = 80;

		System.out.print("Starting 7 days experiment (expected run time ~40s)");
		
		performExperiment7Days(mem, "inputEvents", 144610);
	}

	public void performExperimentFalseMemories(AgentMemory mem,
			String filename, int maxTime) {

		AgentMemory.visualize = false;
		PogamutEndEventListener listener = new PogamutEndEventListener(mem);
		QueryExecutor query = new QueryExecutor(mem);
		ObjectInputStream evtStream = null;

		ObjectInputStream evtStreamFull = null;

		try {
			// Two separate streams on the same file give the degraded memory and the full memory
			// identical event sequences, read in lockstep.
			FileInputStream evtLog = new FileInputStream(filename);
			evtStream = new ObjectInputStream(evtLog);
			FileInputStream evtLogFull = new FileInputStream(filename);
			evtStreamFull = new ObjectInputStream(evtLogFull);
		} catch (Exception e) {
			System.err.println(e);
			System.out.println("ExperimentFalseMemories skipped!");
			Assert.fail();
		}

		// These maps link an episode id in the degraded memory to the episode id in the full
		// memory created by the same event, and back again. A later put for the same key replaces
		// the earlier partner.
		Map<Integer, Integer> processed2full = new HashMap<Integer, Integer>();
		Map<Integer, Integer> full2processed = new HashMap<Integer, Integer>();
		AgentMemory memFull = new AgentMemory();
		PogamutEndEventListener listenerFull = new PogamutEndEventListener(
				memFull);
		QueryExecutor queryFull = new QueryExecutor(memFull);
		try {

			PogamutEndEvent evt = null;
			PogamutEndEvent evtFull = null;
			int maxDay = 0;

			do {
				// read the events
				evt = (PogamutEndEvent) evtStream.readObject();
				evtFull = (PogamutEndEvent) evtStreamFull.readObject();

				// process the events - unmodified

				Parameters.NO_FORGETTING = false;
				Parameters.NO_ABSTRACT_CHRONOBAGS = false;
				Parameters.NO_EPISODE_MERGING = false;
				listener.handlePogamutEndEvent(evt);

				// process the events - no degradation
				Parameters.NO_FORGETTING = true;
				Parameters.NO_ABSTRACT_CHRONOBAGS = true;
				Parameters.NO_EPISODE_MERGING = true;
				listenerFull.handlePogamutEndEvent(evtFull);

				// retrieve the associated episodes

				Integer id1 = mem.getLastEpisodeId();
				Integer id2 = memFull.getLastEpisodeId();

				// Before any episode exists, either id can be null, and no pair is recorded.
				if (id1 != null && id2 != null) {
					// store the association
					processed2full.put(id1, id2);
					full2processed.put(id2, id1);
				}
			} while (evt.time <= maxTime);

			System.out.println("Max time reached.");
		} catch (IOException e) {
			System.out.println("End of input.");

		} catch (NullPointerException e) {
			System.err.println(e);
		} catch (Exception e) {
			System.err.println(e);
			Assert.fail();
		}

		// calculate the values of interest

		int forgottenNodes = 0;
		int importedNodes = 0;
		int totalNodes = 0;

		// Forgotten counts go from each degraded episode to its full partner. Imported counts run
		// the other way with the two flags swapped. Total passes 0 as the first id with both flags
		// false, against the full episode only.
		for (Map.Entry<Integer, Integer> entry : processed2full.entrySet()) {
			forgottenNodes += query.getNumberOfForgottenNodes(entry.getKey(),
					memFull, entry.getValue(), true, false).intValue();
		}
		for (Map.Entry<Integer, Integer> entry : full2processed.entrySet()) {
			importedNodes += queryFull.getNumberOfForgottenNodes(entry.getKey(),
					mem, entry.getValue(), false, true).intValue();
		}
		for (Map.Entry<Integer, Integer> entry : processed2full.entrySet()) {
			totalNodes += query.getNumberOfForgottenNodes(0, memFull,
					entry.getValue(), false, false).intValue();
		}

		System.out.println("Forgotten: " + forgottenNodes);
		System.out.println("Imported: " + importedNodes);
		System.out.println("Total: " + totalNodes);

	}

	public void performExperimentForgettingCurve(AgentMemory mem,
			String filename, int maxTime) {
		AgentMemory.visualize = false;
		PogamutEndEventListener listener = new PogamutEndEventListener(mem);
		QueryExecutor query = new QueryExecutor(mem);
		ObjectInputStream evtStream = null;
		try {
			FileInputStream evtLog = new FileInputStream(filename);
			evtStream = new ObjectInputStream(evtLog);
		} catch (Exception e) {
			System.err.println(e);
			System.out.println("ExperimentForgettingCurve skipped!");
			Assert.fail();
		}

		HashMap<Integer, Integer> episodeAges = new HashMap<Integer, Integer>();
		try {
			PogamutEndEvent evt = null;

			do {
				evt = (PogamutEndEvent) evtStream.readObject();

				// The present chronobag and its episodes are captured before the event is handled.
				// If handling replaces the present chronobag, the captured episodes belong to the
				// bag that just closed.
				Chronobag last = mem.getPresentChronobag();
				Collection<Episode> episodes = mem.getPresentChronobag()
						.getEpisodes();

				listener.handlePogamutEndEvent(evt);
				// This compares object references, so only a new Chronobag instance counts as a
				// switch.
				if (mem.getPresentChronobag() != last) {
					// Increment all ages
					for (Map.Entry<Integer, Integer> e : episodeAges.entrySet()) {
						e.setValue(e.getValue() + 1);
					}
					// Add new episodes
					for (Episode e : episodes) {
						episodeAges.put(e.getIdEpisode(), 1);
					}
				}
			} while (evt.time <= maxTime);

			System.out.println("Max time reached.");
		} catch (IOException e) {
			System.out.println("End of input.");

		} catch (Exception e) {
			System.err.println(e);
			Assert.fail();
		}

		// Episodes still in the open chronobag get age 0, overwriting any earlier age.
		Collection<Episode> episodes = mem.getPresentChronobag().getEpisodes();
		for (Episode e : episodes) {
			episodeAges.put(e.getIdEpisode(), 0);
		}

		// The result holds one count of remembered nodes per episode id. Every id in episodeAges
		// must be present, or the summing below unboxes a null.
		Map<Integer, Integer> result = query
				.executeForgettingCurveQuery(episodeAges.keySet());
		Map<Integer, Integer> totalRemembered = new HashMap<Integer, Integer>();

		// Counts are summed per age. For example, two age-2 episodes with counts 3 and 4 produce
		// the entry 2=7.
		for (Integer i : episodeAges.keySet()) {
			if (!totalRemembered.containsKey(episodeAges.get(i))) {
				totalRemembered.put(episodeAges.get(i), result.get(i));
			} else {
				totalRemembered.put(episodeAges.get(i),
						totalRemembered.get(episodeAges.get(i)) + result.get(i));
			}
		}

		System.out.println("Number of nodes remembered by memory age (age = total):");
		System.out.println(totalRemembered);
	}

	public void performExperimentRoomSchema(AgentMemory mem, String filename,
			int maxTime) {

		AgentMemory.visualize = false;
		PogamutEndEventListener listener = new PogamutEndEventListener(mem);
		QueryExecutor query = new QueryExecutor(mem);
		ObjectInputStream evtStream = null;
		try {
			FileInputStream evtLog = new FileInputStream(filename);
			evtStream = new ObjectInputStream(evtLog);

		} catch (Exception e) {
			System.err.println(e);
			System.out.println("ExperimentRoomSchema skipped!");
			Assert.fail();
		}

		ArrayList<String> lastPerceived = new ArrayList<String>();
		try {
			PogamutEndEvent evt = null;

			do {
				evt = (PogamutEndEvent) evtStream.readObject();
				listener.handlePogamutEndEvent(evt);

				// Only OBSERVE events reset the list, so after the loop it holds the items from
				// the latest observation that used AObserve.
				if ((evt.atomic != null) && (evt.atomic.equals("OBSERVE"))) {
					lastPerceived.clear();
					for (PogamutEndAffordanceUsed aff : evt.affordances) {
						if (aff.usedOn.equals("AObserve")) {
							lastPerceived.add(aff.item);
						}
					}
				}

			} while (evt.time <= maxTime);

			System.out.println("Max time reached.");
		} catch (IOException e) {
			System.out.println("End of input.");

		} catch (Exception e) {
			System.err.println(e);
			Assert.fail();
		}

		// check what parts of the schema have been remembered correctly

		System.out.println("seen: " + lastPerceived);
		ArrayList<String> remembered = query.executeRoomSchemaQuery();
		System.out.println("remembered: " + remembered);
		System.out.print("forgotten: ");
		// Forgotten means seen in the last observation but not remembered. Added, below, means
		// remembered but not seen.
		for (String name : lastPerceived) {
			if (!remembered.contains(name))
				System.out.print(name + ";");
		}
		System.out.println();
		System.out.print("added: ");
		for (String name : remembered) {
			if (!lastPerceived.contains(name))
				System.out.print(name + ";");
		}
		System.out.println();
	}

	public Map<Integer, Double> performExperiment7Days(AgentMemory mem,
			String filename, int maxTime) {

		AgentMemory.visualize = false;
		PogamutEndEventListener listener = new PogamutEndEventListener(mem);
		QueryExecutor query = new QueryExecutor(mem);
		ObjectInputStream evtStream = null;
		try {
			FileInputStream evtLog = new FileInputStream(filename);
			evtStream = new ObjectInputStream(evtLog);

		} catch (Exception e) {
			System.err.println(e);
			System.out.println("Experiment7Days skipped!");
			Assert.fail();
		}

		Integer currentDayI = 0;
		String currentDayS = "";
		String currentTime = "";
		HashMap<String, Integer> lastExecutionsI = new HashMap<String, Integer>();
		HashMap<String, String> lastExecutionsS = new HashMap<String, String>();

		try {
			PogamutEndEvent evt = null;

			do {
				// read and process all events
				evt = (PogamutEndEvent) evtStream.readObject();
				listener.handlePogamutEndEvent(evt);

				// get the execution days and times
				if ((evt.type == PogamutEndEventType.ATOMIC_ACTION_EXECUTED)
						&& (evt.time > 0)) {
					// The parsing relies on the date text having a day number from index 15 up to
					// its last character, and a two-letter day name at the start that matches the
					// daysOfWeek entries.
					currentTime = TimeUtils.counterToDate(GMTTime.getRealTimeInTicks(evt.time));
					currentDayI = Integer.parseInt(currentTime.substring(15,
							currentTime.length() - 1));
					currentDayS = currentTime.substring(0, 2);
					lastExecutionsI.put(evt.trace.get(evt.trace.size() - 1),
							currentDayI);
					lastExecutionsS.put(evt.trace.get(evt.trace.size() - 1),
							currentDayS);
				}
			} while (evt.time <= maxTime);

		} catch (IOException e) {
			System.out.println("End of input.");

		} catch (ClassNotFoundException e) {
			System.err.println(e);
			Assert.fail();
		}

		// compare the retrieved dates of the goals with their real last executions

		System.out.println("Current day: " + currentDayI);
		String output = "";
		ArrayList<String> daysOfWeek = new ArrayList<String>();
		daysOfWeek.add("Mo");
		daysOfWeek.add("Tu");
		daysOfWeek.add("We");
		daysOfWeek.add("Th");
		daysOfWeek.add("Fr");
		daysOfWeek.add("Sa");
		daysOfWeek.add("Su");

		// This is the index of the current weekday in daysOfWeek. An unmatched name leaves -1 and
		// fails the test.
		int currentDOW = -1;
		for (int i = 0; i < 7; i++) {
			if (currentDayS.equals(daysOfWeek.get(i)))
				currentDOW = i;
		}
		if (currentDOW == -1)
			Assert.fail();

		int deviation = 0;
		HashMap<Integer, Double> errors = new HashMap<Integer, Double>();
		HashMap<Integer, Double> errorTotals = new HashMap<Integer, Double>();
		for (Node n : mem.getDecisionTree().topLevelGoals.values()) {
			output = "Goal: ";
			output += n.getName();
			output += ". Last executed: ";
			if (lastExecutionsI.containsKey(n.getName())) {
				output += lastExecutionsS.get(n.getName());
				output += ", "
						+ (currentDayI - lastExecutionsI.get(n.getName()))
						+ " day(s) ago.";
			} else {
				output += "never.";
			}

			output += "\n";

			output += "Retrieved memory: ";

			String retrieved = query.executeQuery(
					ComboTexts.ComboType.COMBO_ACTIVITY, false, n.getName());

			output += retrieved;

			output += "\n";
			System.out.println(output);

			// The answer must match this text exactly to be skipped, and so is a goal never executed,
			// which has no real day to compare with. Any other answer is parsed as a day range.
			if (retrieved.equals("Don't remember.") || !lastExecutionsI.containsKey(n.getName()))
				continue;

			// The range is parsed from the answer text. Take a text such as "2 - 4 days [Mo,Tu]":
			// minDay is "2", maxDay is the text between two characters after the dash and one
			// character before the first "d", which is "4", and the bracket content "Mo,Tu"
			// becomes the day list.
			Integer minDay = Integer.parseInt(retrieved.substring(0,
					retrieved.indexOf("-") - 1));
			Integer maxDay = Integer.parseInt(retrieved.substring(
					retrieved.indexOf("-") + 2, retrieved.indexOf("d") - 1));

			retrieved = retrieved.substring(retrieved.indexOf("[") + 1,
					retrieved.indexOf("]"));

			// Deviation and per-goal errors are reset so each goal is scored on its own.
			deviation = 0;
			errors.clear();
			// Each candidate age i in the range is tested. dow is lowered by 7 until it is no
			// greater than currentDOW, so that (currentDOW - dow) % 7 indexes the weekday i days
			// back. With currentDOW 1 (Tu) and i 3, dow becomes -4 and the index is 5, which is
			// Sa. An empty bracket accepts every day.
			for (int i = minDay; i <= maxDay; i += 1) {
				int dow = i;
				while (currentDOW - dow < 0) {
					dow -= 7;
				}
				if (retrieved.contains(daysOfWeek.get((currentDOW - dow) % 7))
						|| retrieved.equals("")) {
					deviation = Math.abs(i
							- (currentDayI - lastExecutionsI.get(n.getName())));
					if (errors.get(deviation) == null)
						errors.put(deviation, 0.0);
					errors.put(deviation, errors.get(deviation) + 1.0);
				}
			}
			// Each goal's deviation counts are normalized to sum to 1, so every dated goal adds
			// one unit to errorTotals. If no day matched, errors is empty and no division occurs.
			Double sum = 0.0;
			for (Double d : errors.values()) {
				sum += d;
			}
			for (Integer key : errors.keySet()) {
				errors.put(key, errors.get(key) / sum);
				if (!errorTotals.containsKey(key))
					errorTotals.put(key, 0.0);
				errorTotals.put(key, errorTotals.get(key) + errors.get(key));
			}

		}

		System.out.println("Frequency of errors in dating events: (n days = x times, ...) ");
		System.out.println(errorTotals);

		return errorTotals;

	}

}
