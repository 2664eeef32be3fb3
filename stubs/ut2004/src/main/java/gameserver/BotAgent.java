package gameserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.IAgent;
import cz.cuni.amis.pogamut.base.agent.state.IAgentState;
import cz.cuni.amis.pogamut.base.agent.state.level2.IAgentStateStopped;
import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.bot.impl.BotName;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotController;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.flag.Flag;

/**
 * The bot agent of the in-process game (stand-in for the game framework's): one bot, with its body, world view, log
 * and controller. UT2004Bot is made of it, so that callers naming UT2004Bot raw keep these typed members.
 */
@SuppressWarnings("rawtypes")
public abstract class BotAgent implements ILocated, IAgent {

	private final String name;
	private final UT2004BotController<?> controller;
	private final WorldView worldView;
	private final LogCategory log;
	private final List<Runnable> tickHooks = new CopyOnWriteArrayList<Runnable>();
	private final BotName botName = new BotName((UT2004Bot) this);
	private Body body;
	private Self self;
	private UT2004BotParameters params;
	private volatile boolean running = true;
	private final Flag<IAgentState> state = new Flag<IAgentState>(new IAgentState() {
	});

	private final IAct act = new IAct() {
		@Override
		public void act(CommandMessage command) {
			GameServer.get().command((UT2004Bot) BotAgent.this, command);
		}
	};

	protected BotAgent(String name, UT2004BotController<?> controller, Level logLevel) {
		this(name, controller, logLevel, new WorldView());
	}

	/** A bot with the world view given (e.g. one made by injection before the bot). */
	protected BotAgent(String name, UT2004BotController<?> controller, Level logLevel, WorldView worldView) {
		this.worldView = worldView;
		this.name = name;
		this.controller = controller;
		this.log = new LogCategory(name);
		if (logLevel != null) log.setLevel(logLevel);
	}

	/** Set by the game when the bot joins it. */
	public void setBody(Body body) {
		this.body = body;
		this.self = new Self(body);
	}

	public Body getBody() {
		return body;
	}

	public Self getSelf() {
		return self;
	}

	public String getName() {
		return body == null ? name : body.getName();
	}

	/** The parameters a runner started the bot with, or null. */
	public UT2004BotParameters getParams() {
		return params;
	}

	public void setParams(UT2004BotParameters params) {
		this.params = params;
	}

	/** The bot's id as the framework's components know it: its agent id, else its first name. */
	public AgentId getComponentId() {
		return params != null && params.getAgentId() != null ? params.getAgentId() : new AgentId(name);
	}

	public BotName getBotName() {
		return botName;
	}

	public UnrealId getId() {
		return body == null ? null : body.getId();
	}

	@SuppressWarnings("unchecked")
	public <C extends UT2004BotController<?>> C getController() {
		return (C) controller;
	}

	public IVisionWorldView getWorldView() {
		return worldView;
	}

	public WorldView getWorldViewImpl() {
		return worldView;
	}

	public LogCategory getLog() {
		return log;
	}

	public LogCategory getLogger() {
		return log;
	}

	public IAct getAct() {
		return act;
	}

	@Override
	public Location getLocation() {
		return body.getLocation();
	}

	public Velocity getVelocity() {
		return body.getVelocity();
	}

	public Rotation getRotation() {
		return body.getRotation();
	}

	/** Something to run after each logic step (path executors, stuck detectors). */
	public void addTickHook(Runnable hook) {
		tickHooks.add(hook);
	}

	public void runTickHooks() {
		for (Runnable hook : tickHooks) hook.run();
	}

	/** One logic step; the game calls it each tick while the bot lives. */
	public void logic() {
		if (controller instanceof UT2004BotLogicController) ((UT2004BotLogicController<?>) controller).logic();
	}

	public boolean isRunning() {
		return running;
	}

	/** Leaves the game. */
	public void stop() {
		if (!running) return;
		running = false;
		GameServer.get().leave((UT2004Bot) this);
		state.setFlag(new IAgentStateStopped() {
		});
	}

	@Override
	public Flag<IAgentState> getState() {
		return state;
	}

	/** Dies at once and enters the game again at a spawn point. */
	public void respawn() {
		GameServer.get().respawn((UT2004Bot) this);
	}

	@Override
	public String toString() {
		return "UT2004Bot[" + getName() + "]";
	}
}
