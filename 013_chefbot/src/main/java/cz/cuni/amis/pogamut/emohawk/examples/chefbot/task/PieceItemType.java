/*
 * Maps each kind of chopped food piece to its own item interface and to the whole item it is
 * chopped from, and maps an item class back to a piece kind. The two switch methods give the
 * forward mapping for each constant. classToType walks the constants in declaration order and
 * tests each piece interface against the given class.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ICountableItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IBeef;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IBeefBit;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IPork;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IPorkBit;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IBroccoli;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IBroccoliSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ICarrot;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ICarrotSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ICucumber;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ICucumberSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IPotato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IPotatoSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomatoSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepper;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepperSlice;

/**
 * Eight piece kinds: bits come from meats and slices from vegetables, as the precursor mapping
 * below shows.
 */
public enum PieceItemType {

    BEEF_BIT,
    PORK_BIT,
    BROCCOLI_SLICE,
    CARROT_SLICE,
    CUCUMBER_SLICE,
    POTATO_SLICE,
    TOMATO_SLICE,
    YELLOW_PEPPER_SLICE;


    /**
     * Returns the countable item interface that a piece of this kind implements. Every constant
     * has a case, so the default throws only if a constant is added without one.
     */
    public Class<? extends ICountableItem> getPieceItemClass() {
        switch (this) {
            case BEEF_BIT: return IBeefBit.class;
            case BROCCOLI_SLICE: return IBroccoliSlice.class;
            case CARROT_SLICE: return ICarrotSlice.class;
            case CUCUMBER_SLICE: return ICucumberSlice.class;
            case PORK_BIT: return IPorkBit.class;
            case POTATO_SLICE: return IPotatoSlice.class;
            case TOMATO_SLICE: return ITomatoSlice.class;
            case YELLOW_PEPPER_SLICE: return IYellowPepperSlice.class;
            default: throw new AssertionError("Unexpected type.");
        }
    }


    /**
     * Returns the choppable item interface the piece is made from, e.g. TOMATO_SLICE gives
     * ITomato. The default throws under the same condition as above.
     */
    public Class<? extends IChoppableItem> getPrecursorClass() {
        switch (this) {
            case BEEF_BIT: return IBeef.class;
            case BROCCOLI_SLICE: return IBroccoli.class;
            case CARROT_SLICE: return ICarrot.class;
            case CUCUMBER_SLICE: return ICucumber.class;
            case PORK_BIT: return IPork.class;
            case POTATO_SLICE: return IPotato.class;
            case TOMATO_SLICE: return ITomato.class;
            case YELLOW_PEPPER_SLICE: return IYellowPepper.class;
            default: throw new AssertionError("Unexpected type.");
        }
    }


    /**
     * Reverse lookup from an item class to a piece kind. For example, with ICarrotSlice.class the
     * loop reaches CARROT_SLICE, whose piece class is assignable from it, and returns
     * CARROT_SLICE.
     */
    public static PieceItemType classToType(Class<? extends IItem> iClass) {
        for (PieceItemType p : values()) {
            // isAssignableFrom accepts the piece interface itself or any subtype of it, so an
            // implementing class also matches. The first matching constant in declaration order
            // wins.
            if (p.getPieceItemClass().isAssignableFrom(iClass)) return p;
        }

        // Null means no piece interface is a supertype of the given class, so callers must check
        // for it.
        return null;
    }
}
