/*
 * Supplies random pirate-themed chat lines for a bot, chosen by event category and the listener's
 * gender, plus two fixed lines. The constructor fills one GenderLineMapping per category, and each
 * mapping gets its own Random with the same seed. A given seed therefore repeats the sequence of
 * picks within each category, independently of the other categories. getPirateLine(category,
 * gender) delegates to that category's mapping, while getPirateLine(SpecificLine) reads a fixed
 * map. Lines are added only during construction.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TalkLikeAPirate {

    // map of pirate random lines, sorted by specific event
    private Map<PirateTalkCategory, GenderLineMapping> pirateLineMap =
            new HashMap<PirateTalkCategory, TalkLikeAPirate.GenderLineMapping>();
    // map of single specific lines
    private Map<SpecificLine, String> specificLinesMap;

    /**
     * Holds, for one category, a list of lines for each gender and the random source used to
     * choose among them.
     */
    private class GenderLineMapping {

        private Map<Gender, List<String>> byGender;
        private final Random rnd;

        /**
         * Every gender gets an empty list up front, so setLines and getLine never meet a missing
         * key.
         */
        public GenderLineMapping(int seed) {
            rnd = new Random(seed);
            byGender = new HashMap<Gender, List<String>>();
            for (Gender gender : Gender.values()) {
                byGender.put(gender, new ArrayList<String>());
            }
        }

        /**
         * UNKNOWN draws only from the UNKNOWN lines; other genders draw from the UNKNOWN lines
         * plus their own. For example, FIGHT for FEMALE chooses from 7 + 5 = 12 lines. An empty
         * pool (AFTERDEATH has no lines) gives an empty string, as a specific line without text does.
         */
        public String getLine(Gender gender) {
            List<String> result;
            switch (gender) {
                case UNKNOWN:
                    result = byGender.get(gender);
                    break;
                default:
                    // Copies the UNKNOWN list before appending, so repeated calls do not grow the
                    // shared UNKNOWN pool.
                    result = new ArrayList<String>(byGender.get(Gender.UNKNOWN));
                    result.addAll(byGender.get(gender));
            }
            // A number is drawn from rnd only when the pool is non-empty, so an empty pool leaves
            // that category's random sequence where it was.
            return result.isEmpty() ? "" : result.get(rnd.nextInt(result.size()));
        }

        /**
         * Appends rather than replaces, so a second call for the same gender keeps both sets,
         * duplicates included.
         */
        public void setLines(Gender gender, String... lines) {
            byGender.get(gender).addAll(Arrays.asList(lines));
        }
    }

    public static enum SpecificLine {

        HICCUP, TOOMUCHRUM
    }

    public static enum PirateTalkCategory {

        GREET, CHILL, FIGHT, AFTERKILL, LAYLOW, AFTERDEATH, SAD, LONELY
    }

    public static enum Gender {

        UNKNOWN, MALE, FEMALE
    }

    /**
     * pirateName is joined into a CHILL line once, here at construction.
     */
    public TalkLikeAPirate(int seed, String pirateName) {
        for (PirateTalkCategory category : PirateTalkCategory.values()) {
            pirateLineMap.put(category, new GenderLineMapping(seed));
        }
        // fill single line map
        specificLinesMap = new HashMap<SpecificLine, String>();
        // Every SpecificLine constant gets an entry, so getPirateLine(SpecificLine) finds text for
        // each one.
        for (SpecificLine specificLine : SpecificLine.values()) {
            switch (specificLine) {
                case HICCUP:
                    specificLinesMap.put(specificLine, "...Hic!");
                    break;
                case TOOMUCHRUM:
                    specificLinesMap.put(specificLine, "Too much rum, I guess.");
                    break;
                default:
                    specificLinesMap.put(specificLine, "");
            }
        }

        // fill list of pirate lines
        pirateLineMap.get(PirateTalkCategory.GREET).setLines(Gender.UNKNOWN,
                "Ahoy!",
                "Ahoy, me Hearties!");
        pirateLineMap.get(PirateTalkCategory.FIGHT).setLines(Gender.UNKNOWN,
                "I’ve sailed the seven seas, and you’re the sleekest schooner I’ve ever sighted.",
                "That's a wonderful trick!",
                "Prepare to be boarded!",
                "I am going to become the Pirate King and if I die trying, at least I tried.",
                "Avast!",
                "Wanna shiver me timbers?",
                "I can beat you!");
        pirateLineMap.get(PirateTalkCategory.FIGHT).setLines(Gender.FEMALE,
                "Strike yer panties and prepare to be boarded, lassie!",
                "I'd love to drop anchor in your lagoon.",
                "Pardon me, but would ya mind if I fired me cannon through your porthole?",
                "That’s the finest pirate booty I’ve ever laid eyes on.",
                "Easy on the goods, darling!");
        // MALE draws from the seven UNKNOWN FIGHT lines plus this one, eight in all.
        pirateLineMap.get(PirateTalkCategory.FIGHT).setLines(Gender.MALE,
                "Blow the man down!");
        pirateLineMap.get(PirateTalkCategory.AFTERKILL).setLines(Gender.UNKNOWN,
                "RAMMING SPEED!",
                "Everybody stay calm, we’re taking over this ship!",
                "Bring me one noggin of rum, now, won't you, matey.",
                "Yosh!",
                "Savvy?",
                "I've crushed seventeen men's skulls between me thighs!");
        pirateLineMap.get(PirateTalkCategory.AFTERKILL).setLines(Gender.FEMALE,
                "Avast, me proud beauty! Wanna know why my Roger is so Jolly?",
                "Have ya ever met a man with a real yardarm?",
                "Ya know, darlin’, I’m 97 percent chum free.");
        pirateLineMap.get(PirateTalkCategory.AFTERKILL).setLines(Gender.MALE,
                "Dead men don't bite.");
        pirateLineMap.get(PirateTalkCategory.CHILL).setLines(Gender.UNKNOWN,
                "Yo ho! How 'bouts a bottle of rum?",
                "Drink up me harties, yo ho!",
                "A Wedding, I love weddings, drinks all around!",
                "I don't want to conquer anything. "
                + "I just think the guy with the most freedom in this whole ocean is... " + pirateName + "!");
        pirateLineMap.get(PirateTalkCategory.LAYLOW).setLines(Gender.UNKNOWN,
                "Stop blowing holes into my ship!",
                "No, not good! Stop, not good!",
                "If I die, well that's it.",
                "Blimey!",
                "Parley!");
        pirateLineMap.get(PirateTalkCategory.SAD).setLines(Gender.UNKNOWN,
                "Why's the rum gone?");
        pirateLineMap.get(PirateTalkCategory.LONELY).setLines(Gender.UNKNOWN,
                "Oh shoot, who left me on this god forsaken island?");
    }

    /**
     * The constructor maps every category, so the lookup always finds a mapping. Which lines are
     * possible depends on the gender rules in getLine.
     */
    public String getPirateLine(PirateTalkCategory category, Gender gender) {
        return pirateLineMap.get(category).getLine(gender);
    }

    public String getPirateLine(SpecificLine specificLine) {
        return specificLinesMap.get(specificLine);
    }

    private void singASong() {
    }
}
