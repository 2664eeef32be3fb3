/*
 * Keeps a decaying damage counter. Each PlayerDamaged event adds 4, or 8 under UDamage; a kill
 * resets it; every fourth tick takes off 1, never going below zero. Three plain hits give 12, so
 * isOtherDamageEnough is true; eight ticks later the counter is 10 and the check is false.
 */
package cz.fenlelin.pogamut.cup2014.modules;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

public class DeltDamageModule {

    FenlelinBotContext ctx;
    public DeltDamageModule(FenlelinBotContext ctx) {
        this.ctx = ctx;
     }
    
    protected int damage = 0;
    protected int tick = 0;

    public void notify(PlayerDamaged event) {
        System.out.println("Damaged by " + event.getWeaponName());
        damage += 4;
        if (ctx.getInfo().hasUDamage())
            damage += 4;
    }
    
    public void notify(PlayerKilled event) {
        damage = 0;
    }
    
    public void tick() {
        tick++;
        if (tick >= 4) {
            tick = 0;
            damage = damage == 0 ? 0 : damage - 1;
        }
    }
    
    public boolean isOtherDamageEnough() {
        return damage > 10;
    }

}
