package gameserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/**
 * The world of the in-process game (stand-in for the game server's map), read from a plain text file.
 *
 * One record a line, its fields split by blanks; '#' starts a comment, blank lines are skipped:
 * <pre>
 * navpoint ID X Y Z [LINKED_ID ...]   a navigation point and its outgoing links (each link one way; list both ends for two;
 *                                     LINKED_ID:FLAGS gives the link flags other than 1, a plain walk)
 * item ID TYPE NAVPOINT_ID            an item of that ItemType constant (e.g. HEALTH_PACK) lying at a navpoint
 * spawn NAVPOINT_ID [HEALTH]          a place where a bot enters the game (bots take them in turn), with its health
 * player ID NAME TEAM X Y Z           another player, moved by the script; TEAM 255 is no team
 * at TIME move PLAYER_ID X Y Z        from that game time on the player runs there
 * at TIME say PLAYER_ID TEXT ...      the player says a line of global chat
 * at TIME die PLAYER_ID               the player dies
 * water NAVPOINT_ID DAMAGE            water: a body coming within reach of the navpoint loses DAMAGE health, each time
 * tag IT [IMMUNE_SECONDS]             every player plays tag; IT (a player ID, or Bot1, Bot2... for the bots in the order
 *                                     they join) is "it" first; who passes the tag is immune to the new "it" a while (3 s)
 * flag TEAM NAVPOINT_ID               capture the flag: the team's flag and its base at the navpoint
 * vip VIP_ID SAFE_NAVPOINT_ID         the VIP game: VIP_ID (a player ID, or Bot1, Bot2...) is the VIP, of the counter-terrorists
 *                                     (team 1; the terrorists are team 0); the round ends when it reaches the navpoint or dies
 * walls MINX MINY MAXX MAXY           the walls of the map: no player leaves this rectangle (one running into it stands)
 * obstacle X1 Y1 X2 Y2                a wall from point to point, as high as the map: rays and sight hit it (bodies pass through)
 * hideandseek SEEKER X Y Z            hide-and-seek: SEEKER (a player ID, or Bot1...) seeks, the other players run; the
 *                                     safe area is at X Y Z
 * stove ID NAVPOINT_ID                kitchen world (stubs/emohawk, gameserver.KitchenWorld): a stove, its plates ID.0 to ID.3
 * barterer ID NAVPOINT_ID             a cook standing there; in a trade it gives the item whose number it hears in chat
 * thing ID KIND at NAVPOINT_ID [VOL]  a thing lying there, or held by a stove plate, container thing or barterer; KIND:
 * thing ID KIND in HOLDER_ID [VOL]    Pot Pan Board Plate Knife Scoop Turner Potato Beef Tomato YellowPepper TomatoSlice
 *                                     YellowPepperSlice Salt Water (VOL: food's volume); facts actionRange, cookSeconds
 * fact KEY VALUE ...                  a fact of the game the code reads (level, viewDistance, factoryLocation X Y Z,
 *                                     teams: how many teams keep a score that each bot's view updates every tick, ...)
 *                                     the factory: factoryRadius, factoryAdrenalineCount, disperserLocation X Y Z,
 *                                     disperserRadius (a FactoryUse within the radius trades that adrenaline for UDamage)
 *                                     a chasm: jumpDistance and doubleJumpDistance (twice that if not given), how far a
 *                                     jump and a double jump carry a body along its move; one ending short drops and dies
 * </pre>
 * Game modes read further record kinds of their own through {@link #getRecords(String)}.
 */
public class WorldFile {

	/** One line of the file: its kind (the first field) and the other fields. */
	public static class Record {
		public final String kind;
		public final String[] args;
		public final int line;

		Record(String kind, String[] args, int line) {
			this.kind = kind;
			this.args = args;
			this.line = line;
		}

		public Location location(int from) {
			return new Location(number(from), number(from + 1), number(from + 2));
		}

		public double number(int index) {
			try {
				return Double.parseDouble(args[index]);
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("line " + line + ": field " + (index + 2) + " of '" + kind + "' must be a number", e);
			}
		}

		/** The fields from this index on, joined by blanks. */
		public String rest(int from) {
			return String.join(" ", Arrays.asList(args).subList(from, args.length));
		}
	}

	private final String source;
	private final List<Record> records = new ArrayList<Record>();
	private final Map<String, String> facts = new LinkedHashMap<String, String>();

	public WorldFile(String source) {
		this.source = source;
	}

	/** The world the settings name, or the default world. */
	public static WorldFile load() {
		String path = Settings.world();
		try {
			if (path == null) {
				try (InputStream in = WorldFile.class.getResourceAsStream("/gameserver/default.world")) {
					return parse(in, "default.world");
				}
			}
			try (InputStream in = new FileInputStream(path)) {
				return parse(in, path);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read the world file " + path + ": " + e.getMessage(), e);
		}
	}

	public static WorldFile parse(InputStream in, String source) throws IOException {
		WorldFile world = new WorldFile(source);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		int number = 0;
		while ((line = reader.readLine()) != null) {
			number++;
			int hash = line.indexOf('#');
			if (hash >= 0) line = line.substring(0, hash);
			line = line.trim();
			if (line.isEmpty()) continue;
			String[] fields = line.split("\\s+");
			Record record = new Record(fields[0], Arrays.copyOfRange(fields, 1, fields.length), number);
			world.records.add(record);
			if (record.kind.equals("fact")) {
				if (record.args.length < 2) throw new IllegalArgumentException(source + " line " + number + ": a fact needs a key and a value");
				world.facts.put(record.args[0], record.rest(1));
			}
		}
		return world;
	}

	public String getSource() {
		return source;
	}

	public List<Record> getRecords(String kind) {
		List<Record> result = new ArrayList<Record>();
		for (Record record : records)
			if (record.kind.equals(kind)) result.add(record);
		return result;
	}

	public String getFact(String key, String otherwise) {
		String value = facts.get(key);
		return value == null ? otherwise : value;
	}

	public double getFact(String key, double otherwise) {
		String value = facts.get(key);
		return value == null ? otherwise : Double.parseDouble(value);
	}

	/** A fact given as X Y Z, or null. */
	public Location getFactLocation(String key) {
		String value = facts.get(key);
		if (value == null) return null;
		String[] xyz = value.split("\\s+");
		return new Location(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
	}
}
